package ve.com.megasoft.olbpos.forms;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * WRAPPER DE PANTALLAS
 */
public abstract class PantallaGenerica extends JDialog {

	/**
	 * Common dialog base: ESCAPE and the window close button both go through cerrar(), so
	 * subclasses change closing behavior by overriding it.
	 */
	public PantallaGenerica() throws Exception{

		// Permite salir de la aplicación al marcar ESCAPE
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				PantallaGenerica.this.cerrar();
			}
		});

		// Comportamiento al cerrar una ventana
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				PantallaGenerica.this.cerrar();
			}
		});
		this.setOnTop(true);
	}	

	public abstract void mostrar();
		
	/**
	 * Me permite cerrar y salir de la pantalla
	 */
	protected void cerrar() {
		this.dispose();
	}


	/**
	 * Metodos para mantener la ventana al tope de las demás
	 */
	public void setOnTop(boolean booleanValue) {
		// setAlwaysOnTop is looked up by reflection so the code still loads on 1.4 runtimes, which
		// lack it; any failure is ignored and leaves the window unpinned.
		String version = System.getProperty("java.version");
		if (version.indexOf("1.4.") == -1) {
			try {
				Method method = this.getClass().getMethod("setAlwaysOnTop",	new Class[] { boolean.class });
				method.invoke(this, new Object[] { Boolean.valueOf(booleanValue) });
			} catch (NoSuchMethodException ex) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
}
