/*
 * Drives real Swing screens from the test thread. abrir shows a screen through invokeLater and
 * polls until it is visible, enEdt runs an action on the event thread and waits for it, and
 * esperar polls a condition every 100 ms. buscar walks a component tree depth first, matching by
 * class and by name or button text. notificacion reads a screen's message text through buscar, and
 * InactividadTest and IntegradaTest reuse these package-private helpers. All tests share one
 * configuration folder and the controller set up in iniciar.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.ConfPrueba;
import ve.com.megasoft.olbpos.beans.DatosTeclado;
import ve.com.megasoft.olbpos.forms.JNotificacion;
import ve.com.megasoft.olbpos.forms.PantallaSecundaria;
import ve.com.megasoft.olbpos.forms.TecladoVirtual;
import ve.com.megasoft.olbpos.forms.modificados.JCampoTexto;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

/**
 * Lo que vive solo en las pantallas, con ventanas reales (bajo Xvfb).
 */
public class PantallasTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Kept so that a test can read the saved tables back from disk.
	 */
	private static String ruta;

	@BeforeClass
	public static void iniciar() throws Exception {
		ruta = ConfPrueba.preparar(carpeta.getRoot());
		ControladorOlb.getInstance(ruta);
	}

	@Test
	public void laRecargaPideNumerosIgualesYLuegoEntraAlCarrito() throws Exception {
		PantallaRecarga p = new PantallaRecarga((JDialog) null, "", true);
		abrir(p);
		enEdt(() -> {
			p.txtNroServicio.setText("04121234567");
			p.txtNroServicioConfirmacion.setText("04121234568");
			p.txtMonto.setText("50.00");
			p.botonAceptar.doClick();
		});
		// The two numbers differ only in the last digit, so the screen rejects them before
		// anything reaches the cart.
		assertEquals("El número de servicio y el servicio de confirmación deben coincidir", notificacion(p));
		enEdt(() -> {
			p.txtNroServicioConfirmacion.setText("04121234567");
			p.botonAceptar.doClick();
		});
		// Once the confirmation matches, the same click records the transaction.
		assertEquals("Transacción registrada", notificacion(p));
		assertEquals(1, ControladorOlb.getInstance().verCarrito().size());
		enEdt(p::dispose);
	}

	@Test
	public void elTecladoVirtualEscribeEnElCampoAlAceptar() throws Exception {
		// parametros is a static map, and nothing here removes the key, so the virtual keyboard
		// stays on for the rest of this JVM.
		ControladorOlb.parametros.put("TECLADO_VIRTUAL", "1");
		JCampoTexto campo = new JCampoTexto();
		campo.setName("Servicio");
		// Runs through invokeLater so this thread can poll for the keyboard window while the click
		// handler runs.
		SwingUtilities.invokeLater(() -> campo.mouseClicked(null));
		esperar(() -> teclado() != null);
		// Tras cambiar de teclado se sigue escribiendo al final
		for (String tecla : new String[] { "A", "123", "0", "4", "1", "Aceptar" }) {
			// "A" is typed first, "123" switches to the numeric keys, and 0, 4 and 1 follow at the
			// end, so Aceptar writes "A041" into the field.
			enEdt(() -> ((AbstractButton) buscar(teclado(), AbstractButton.class, tecla)).doClick());
		}
		assertEquals("A041", campo.getText());
	}

	@Test
	public void elTecladoCanceladoSeCreaDeNuevoYSuTiempoSoloCorreMientrasSeMuestra() throws Exception {
		JCampoTexto campo = new JCampoTexto();
		DatosTeclado datos = new DatosTeclado(true, true, true, null, 0);
		datos.setTimeoutDatos(300);
		TecladoVirtual[] tv = new TecladoVirtual[1];
		enEdt(() -> {
			// The first keyboard is cancelled before a second getInstance call, which must give a
			// window that can be shown and used again.
			TecladoVirtual.getInstance(false, datos, "Servicio", 6, campo, null).windowAction(TecladoVirtual.CMD_CANCEL);
			tv[0] = TecladoVirtual.getInstance(false, datos, "Servicio", 6, campo, null);
			tv[0].setVisible(true);
			((AbstractButton) buscar(tv[0], AbstractButton.class, "Aceptar")).doClick();
		});
		// The wait is twice the 300 ms timeout, and after Aceptar the window must still exist, so
		// the timeout must not close it once it is no longer shown.
		Thread.sleep(600);
		assertTrue(tv[0].isDisplayable());
		enEdt(() -> tv[0].windowAction(TecladoVirtual.CMD_CANCEL));
	}

	@Test
	public void laPestanaDeImpresorasGuardaLaClaseDeLaImpresoraElegida() throws Exception {
		PantallaConfiguracion p = new PantallaConfiguracion(new JDialog(), "Configuración", true);
		abrir(p);
		enEdt(() -> {
			p.cboImpresoras.setSelectedItem("BMC");
			p.tabbedPane.setSelectedIndex(3);
		});
		// invokeAndWait would not return until the click handler did, which it may not do while
		// the confirmation is waiting, so the click is queued and the confirmation is found by
		// polling.
		SwingUtilities.invokeLater(() -> ((AbstractButton) buscar(p, AbstractButton.class, "Aceptar")).doClick());
		// Takes the Yes button's label from Swing's own resources, so the search matches whatever
		// language the look and feel uses.
		String si = UIManager.getString("OptionPane.yesButtonText");
		esperar(() -> confirmacion(si) != null);
		enEdt(() -> confirmacion(si).doClick());
		esperar(() -> notificacion(p).equals("Los cambios han sido guardados"));
		enEdt(() -> { }); // El aviso sale con el primer parámetro: se espera a que se guarden los demás
		// The saved parameter table is read directly from the shared folder to prove the values
		// reached disk.
		String tabla = new String(Files.readAllBytes(new File(ruta, "tablas/OLBP_001_PARAMETROS").toPath()));
		assertTrue(tabla, tabla.contains("NOMBRE_IMPRESORA|BMC|"));
		assertTrue(tabla, tabla.contains("CLASE_IMPRESORA|com.oms.printer.bmc.BMCCamel|"));
		// The running controller must also report the new printer class, not only the file.
		assertEquals("com.oms.printer.bmc.BMCCamel", ControladorOlb.getInstance().getImpresora().getClase());
		enEdt(p::dispose);
	}

	/** Muestra la pantalla modal desde el hilo de eventos y espera a que aparezca. */
	static void abrir(PantallaSecundaria p) throws Exception {
		SwingUtilities.invokeLater(() -> {
			try {
				p.mostrar();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		esperar(p::isShowing);
	}

	/**
	 * Allows up to 100 tries 100 ms apart, about 10 seconds, and then checks once more so that a
	 * timeout fails with its message.
	 */
	static void esperar(BooleanSupplier condicion) throws Exception {
		for (int i = 0; i < 100 && !condicion.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue("No se cumplió a tiempo", condicion.getAsBoolean());
	}

	static void enEdt(Runnable accion) throws Exception {
		// invokeAndWait rethrows a failure of the action wrapped in InvocationTargetException, so
		// it fails the test.
		SwingUtilities.invokeAndWait(accion);
	}

	static String notificacion(Container pantalla) {
		// Takes the first JNotificacion on the screen and returns the trimmed text of its first
		// text field.
		JNotificacion barra = (JNotificacion) buscar(pantalla, JNotificacion.class, null);
		return ((JTextField) buscar(barra, JTextField.class, null)).getText().trim();
	}

	private static TecladoVirtual teclado() {
		for (Window w : Window.getWindows()) {
			if (w instanceof TecladoVirtual && w.isShowing()) {
				return (TecladoVirtual) w;
			}
		}
		return null;
	}

	/**
	 * Searches every showing window and returns the first button with the given text, following
	 * the order of Window.getWindows.
	 */
	private static AbstractButton confirmacion(String texto) {
		for (Window w : Window.getWindows()) {
			Component boton = w.isShowing() ? buscar(w, AbstractButton.class, texto) : null;
			if (boton != null) {
				return (AbstractButton) boton;
			}
		}
		return null;
	}

	/** El primer componente de la clase dada cuyo nombre o texto sea el indicado (null: cualquiera). */
	static Component buscar(Container contenedor, Class clase, String texto) {
		// Each component is checked before its children. A name match counts for any class, button
		// text counts only for buttons, and a null text matches on class alone.
		for (Component c : contenedor.getComponents()) {
			if (clase.isInstance(c) && (texto == null || texto.equals(c.getName())
					|| (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())))) {
				return c;
			}
			if (c instanceof Container) {
				Component encontrado = buscar((Container) c, clase, texto);
				if (encontrado != null) {
					return encontrado;
				}
			}
		}
		return null;
	}
}
