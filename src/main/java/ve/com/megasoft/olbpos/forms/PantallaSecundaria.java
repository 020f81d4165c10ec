package ve.com.megasoft.olbpos.forms;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.util.TimerInactividadOlbPos;

/**
 * Esta clase es usada como base para otras ventanas secundarias o modales
 */
public abstract class PantallaSecundaria extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Este atributo es para guardar la ventana principal, no la frame como tal
	 */
	protected Window ventanaPadre = null;

	/**
	 * Barra de notificacion, para mostrar mensajes de usuario.
	 */
	private JNotificacion notificacion = null;


	/**
	 * Panel base para que se le añada funcionalidad particular a cada ventana
	 */
	protected JPanel panelPrincipal = null;
	
	/**
	 * Cursor que identifica que la aplicacion esta en espera.
	 */
	protected Cursor curEspera = new Cursor(Cursor.WAIT_CURSOR);
	
	/**
	 * Constructor de la clase
	 * 
	 * @param ventanaPadre
	 * @param titulo
	 * @param modal
	 */
	public PantallaSecundaria(JFrame ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
		this.ventanaPadre = ventanaPadre;
		armarVentana();
	}
	
	/**
	 * Constructor de la clase
	 * 
	 * @param ventanaPadre
	 * @param titulo
	 * @param modal
	 */
	public PantallaSecundaria(JDialog ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
		this.ventanaPadre = ventanaPadre;
		armarVentana();
	}

	/**
	 * Armo la ventana con todos sus componentes.
	 * Instancia notificacion y paneles
	 */
	private void armarVentana() {
		// Panel principal
		panelPrincipal = new JPanel();
		// Notificacion de usuario
		notificacion = new JNotificacion();
		panelPrincipal.setLayout(new BorderLayout());
		// Añado la notificacion al panel
		panelPrincipal.add(notificacion, BorderLayout.NORTH);
		// Inserto al panel al content pane de la ventana.
		getContentPane().add(panelPrincipal);
		// Notificacion nula
		escribirNotificacion("");
		// Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it reaches cerrar()
		// from whichever child has focus, not only from the dialog itself.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				cerrar();
			}
		});

		// Evito que cierre de un solo click
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// La formas se cierran por igual
		this.addWindowListener(new WindowAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
			 */
			public void windowClosing(WindowEvent evt) {
				// The window's close button and Escape both end in cerrar(), so an override of
				// cerrar() covers every way the dialog is closed.
				cerrar();
			}
		});
		// The dialog's own setOnTop is called here, so a subclass that overrides it changes this
		// behavior while the subclass constructor has not yet run.
		setOnTop(true);

		// Ubico esta ventana en la posición relativa a la ventana padre
		if (ventanaPadre != null) {
			// Width and height are 0 at this point; only the position is set, 25 pixels right and
			// down from the parent. A parent at (100, 200) puts the dialog at (125, 225).
			// Subclasses are expected to size it afterwards, for example with pack().
			this.setBounds(ventanaPadre.getX() + 25, ventanaPadre.getY() + 25, 0,
					0);
		}
	}

	/**
	 * Muestro la ventana
	 */
	public abstract void mostrar() throws Exception;
	
	/**
	 * Oculto la ventana
	 */
	public abstract void ocultar();
	
	/**
	 * Escribo un mensaje en la notificacion.
	 * 
	 * @param mensaje
	 */
	protected void escribirNotificacion(String mensaje) {
		notificacion.setNotificacion(mensaje);
		
	}


	/**
	 * Metodo para la limpiera de todos los campos del formulario.
	 *
	 */
	protected abstract void limpiarFormulario();

	/**
	 * Cierro la ventana y elimino la forma.
	 *
	 */
	protected void cerrar() {
		this.dispose();
	}
	
	/**
	 * Muestro la ventana siempre encima de todas las demás.
	 * 
	 * @param booleanValue
	 *            <code>true</code> muestra la ventana siempre encima de todas
	 *            las demás, <code>false</code> no la muestra encima de todas
	 *            las demás.
	 */
	public void setOnTop(boolean booleanValue) {
		String version = System.getProperty("java.version");
		// El metodo setAlwaysOnTop no existe en Java 1.4. Asi que lo uso
		// por reflexion
		if (version.indexOf("1.4.") == -1) {
			try {
				Method method = this.getClass().getMethod("setAlwaysOnTop",
						boolean.class);
				method.invoke(this, Boolean.valueOf(booleanValue));
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	protected void establecerTiempoEspera(){
		//Obtengo el valor del parametro del tiempo de espera del sistema
		int tiempoEspera = Integer.parseInt(ControladorOlb.getValorParametro("TIEMPO_ESPERA"));
		
		//Si el tiempo de espera es mayor a 0 entonces si voy a inicializar el 
		//timer de inactividad
		if(tiempoEspera > 0){
			TimerInactividadOlbPos.setValSistema(tiempoEspera);
			// The timer is told the value first, then started against this window, then the form
			// is initialised; keep this order.
			TimerInactividadOlbPos.start(this);
			TimerInactividadOlbPos.initFormaAppl();			
		}		
	}
	
	protected void setSizeNotificacion(int ancho, int alto) {
		// This only sets the preferred size, so it has no visible effect until the layout is
		// validated again, for example by pack().
		notificacion.setPreferredSize(new Dimension(ancho, alto));
	}
}
