/*
 * Runs the integrated flow against a local ServidorOlb loaded from stubs/servidor-olb.json. The
 * main window is shown on the event thread, and the test waits until the controller reports
 * integrated mode before storing one recharge of 50 in the cart. The processing screen is then
 * opened with an account type and a client id supplied by the host. Clicking Procesar must end in
 * the success message and an approved total of 50.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import servidorolb.ServidorOlb;
import ve.com.megasoft.olbpos.ConfPrueba;
import ve.com.megasoft.olbpos.beans.CamposAdicionales;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

/**
 * Modo integrado: la aplicación anfitriona llena el carrito y entrega los datos adicionales a la
 * pantalla que procesa.
 */
public class IntegradaTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Static so that the AfterClass method can stop it after the test.
	 */
	private static ServidorOlb servidor;

	@AfterClass
	public static void detener() {
		servidor.detener();
	}

	@Test
	public void laPantallaDeProcesoUsaLosDatosDelAnfitrion() throws Exception {
		// Port 0 lets the system pick a free port; getPuerto reads it back to fill SERVER_PORT.
		servidor = new ServidorOlb(0, "stubs/servidor-olb.json");
		servidor.iniciar();
		ControladorOlb controlador = ControladorOlb.getInstance(ConfPrueba.preparar(carpeta.getRoot(), "INTEGRADA=1",
				"SERVER_PORT=" + servidor.getPuerto()));
		// invokeLater returns at once, so this thread can go on polling even if the call does not
		// return while the window is open.
		SwingUtilities.invokeLater(() -> {
			try {
				controlador.mostrarVentanaPrincipal();
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so any failure is rethrown unchecked
				// on the event thread.
				throw new IllegalStateException(e);
			}
		});
		PantallasTest.esperar(controlador::isIntegrada);
		controlador.almacenarTransaccion(ConfPrueba.transaccion(1, "04121234567", "50"));
		CamposAdicionales campos = new CamposAdicionales();
		campos.put(CamposAdicionales.TIPO_CUENTA, "00");
		campos.put(CamposAdicionales.CEDULA_CLIENTE, "V-12345678");
		SwingUtilities.invokeLater(() -> {
			try {
				controlador.mostrarVentanaProceso((JDialog) null, campos, 0, 0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The processing screen counts as present only once it is showing.
		PantallasTest.esperar(() -> proceso() != null);
		PantallaCarritoFinalizar p = proceso();
		PantallasTest.enEdt(() -> ((AbstractButton) PantallasTest.buscar(p, AbstractButton.class, "Procesar")).doClick());
		// Processing is finished when the notification no longer starts with "Procesando".
		PantallasTest.esperar(() -> !PantallasTest.notificacion(p).startsWith("Procesando"));
		assertEquals("Las transacciones han sido procesadas exitosamente.", PantallasTest.notificacion(p));
		// compareTo ignores scale, so an approved total of 50.00 also equals 50.
		assertEquals(0, controlador.getMontoAprobadas().compareTo(new java.math.BigDecimal("50")));
	}

	/**
	 * Gives the first showing PantallaCarritoFinalizar among all open windows, or null if none is
	 * showing.
	 */
	private static PantallaCarritoFinalizar proceso() {
		for (Window w : Window.getWindows()) {
			if (w instanceof PantallaCarritoFinalizar && w.isShowing()) {
				return (PantallaCarritoFinalizar) w;
			}
		}
		return null;
	}
}
