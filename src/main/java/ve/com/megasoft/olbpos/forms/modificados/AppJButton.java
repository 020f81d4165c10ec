/*
 * Application base button; each constructor only delegates to JButton, with or without a caption.
 */
package ve.com.megasoft.olbpos.forms.modificados;

import javax.swing.JButton;

/**
 * Botón base de la aplicación.
 */
public class AppJButton extends JButton {

	private static final long serialVersionUID = 1L;

	public AppJButton() {
		super();
	}

	public AppJButton(String texto) {
		super(texto);
	}
}
