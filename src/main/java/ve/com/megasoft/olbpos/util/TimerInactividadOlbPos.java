package ve.com.megasoft.olbpos.util;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;

import ve.com.megasoft.olbpos.forms.PantallaSecundaria;
import ve.com.megasoft.olbpos.forms.TecladoVirtual;

public class TimerInactividadOlbPos {

	public static final String COD_ERROR = "AM";
	public static final boolean indicaValidar = true;
	protected static final String CMD_CANCEL = "cmd.cancel";

	/**
	 * Esta bandera indica si se cumplio el tiempo de inactividad.
	 */
	private static volatile boolean indTimeInactividad = false;
	private static PantallaSecundaria formaAppl;
	private static JDialog dialogo;
	private static Timer timerFormaAppl;
	private static Timer timerDialogo;
	private static Timer timer;
	private static Timer timerDialogoTV;

	/**
	 * Initial delay in milliseconds for every schedule call; start overwrites it with valSistema
	 * whenever that is nonzero.
	 */
	private static int valInicial = 500;
	private static int valSistema = 0;

	public static void setValSistema(int valSistemaInput) {
		valSistema = valSistemaInput;
	}

	public static int getValSistema() {
		return valSistema;
	}

	public static void setValInicial(int valInicialInput) {
		valInicial = valInicialInput;
	}

	// start
	public static void start() {
		// A zero valSistema leaves valInicial unchanged, and the init methods then schedule
		// nothing at all.
		if (valSistema != 0) {
			valInicial = valSistema;
		}
		// Clears the inactivity flag so a previous timeout does not leak into the new screen.
		indTimeInactividad = false;
	}

	public static void start(PantallaSecundaria formaBase) {
		formaAppl = formaBase;
		if (valSistema != 0) {
			valInicial = valSistema;
		}
		indTimeInactividad = false;
	}

	// start
	public static void start(JDialog dialogoBase) {
		dialogo = dialogoBase;
		if (valSistema != 0) {
			valInicial = valSistema;
		}
		indTimeInactividad = false;
	}

	// start
	public static void startTV(TecladoVirtual dialogoBase) {
		if (valSistema != 0) {
			valInicial = valSistema;
		}
		indTimeInactividad = false;
	}

	public static void init() {
		// With no system timeout configured, no timer is created and the flag can only become true
		// through another timer.
		if (valSistema == 0)
			return;

		// Cancelling the previous Timer before replacing it stops its thread, so only one pending
		// task exists per timer slot.
		if (timer != null) {
			// Parar el timer
			timer.cancel();
		}
		timer = new Timer();

		// One-shot task: fires once after valInicial ms and only sets the flag; nothing is closed.
		timer.schedule(new RemindTask(), valInicial);

	}

	public static void initFormaAppl() {
		if (valSistema == 0)
			return;

		if (timerFormaAppl != null) {
			// Parar el timer
			timerFormaAppl.cancel();
		}
		timerFormaAppl = new Timer();

		// On expiry the task also disposes formaAppl, whichever form was last passed to
		// start(PantallaSecundaria).
		timerFormaAppl.schedule(new RemindTaskFormaAppl(), valInicial);

	}

	public static void initDialogo() {
		if (valSistema == 0)
			return;

		if (timerDialogo != null) {
			timerDialogo.cancel();
		}
		timerDialogo = new Timer();
		timerDialogo.schedule(new RemindTaskDialogo(), valInicial);

	}

	public static void initDialogoTV() {
		if (valSistema == 0)
			return;

		if (timerDialogoTV != null) {
			timerDialogoTV.cancel();
		}
		// Unlike the other init methods, nothing is scheduled on this timer, so it never fires.
		timerDialogoTV = new Timer();
	}

	// cancel
	public static void cancel() {

		if (timer != null) {
			// Parar el timer
			timer.cancel();
			timer = null;
		}
	}

	// cancel
	public static void cancelFormaAppl() {

		if (timerFormaAppl != null) {
			// Parar el timer
			timerFormaAppl.cancel();
			timerFormaAppl = null;
		}
	}

	// cancel
	public static void cancelDialogo() {

		if (timerDialogo != null) {
			// Parar el timer
			timerDialogo.cancel();
			// borrarlo de los escombros de la memoria
			timerDialogo = null;
		}
	}

	public static void cancelDialogoTV() {

		if (timerDialogoTV != null) {
			// Parar el timer
			timerDialogoTV.cancel();
			// borrarlo de los escombros de la memoria
			timerDialogoTV = null;
		}
	}

	/**
	 * Marca que se cumplio el tiempo de inactividad.
	 */
	static class RemindTask extends TimerTask {

		public void run() {
			indTimeInactividad = true;
		}
	}

	/**
	 * Marca la inactividad y cierra la forma de la aplicacion.
	 */
	static class RemindTaskFormaAppl extends TimerTask {
		/**
		 * Runs on the Timer thread, not the Swing event thread, and disposes the form from there.
		 */
		public void run() {
			indTimeInactividad = true;
			if (formaAppl != null) {
				formaAppl.dispose();
			}
		}
	}

	/**
	 * Marca la inactividad y cierra el dialogo.
	 */
	static class RemindTaskDialogo extends TimerTask {
		public void run() {
			indTimeInactividad = true;
			if (dialogo != null) {
				dialogo.dispose();
			}
		}
	}

	public static boolean isIndTimeInactividad() {
		return indTimeInactividad;
	}

}
