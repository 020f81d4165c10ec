package ve.com.megasoft.olbpos.forms.modificados;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class JBotonCancelar extends AppJButton {

	private static final long serialVersionUID = 1L;

	JDialog ventanaContenedora = null;

	/**
	 * Stores the dialog that cerrarVentana closes; a null dialog throws when the button is
	 * pressed.
	 */
	public JBotonCancelar(JDialog ventanaContenedora, String texto) {
		/**
		 * Constructor encargado de fijar visualmente el boton y ademas agg el
		 * listener correspondiente
		 */
		this.ventanaContenedora = ventanaContenedora;
		this.setText(texto);
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cerrarVentana();
			}
		});
	}

	/**
	 * Disposes the containing dialog and then hides it.
	 */
	protected void cerrarVentana() {
		/**
		 * metodo utilizado para cerrar la ventana o formulario que contiene el
		 * boton
		 */

		this.ventanaContenedora.dispose();
		this.ventanaContenedora.setVisible(false);

	}

	/**
	 * Programmatic clicks close the dialog directly without firing action listeners.
	 */
	public void doClick() {
		cerrarVentana();
	}
}
