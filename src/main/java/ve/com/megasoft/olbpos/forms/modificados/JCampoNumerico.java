package ve.com.megasoft.olbpos.forms.modificados;

import java.awt.event.KeyEvent;

/**
 * Campo que solo admite cifras, como los números de cédula o RIF.
 */
public class JCampoNumerico extends JCampoGenerico {

	private static final long serialVersionUID = 1L;

	public JCampoNumerico() {
		super();
		// El tipo 4 es el teclado virtual numérico sin teclas de letras.
		tipoTecladoVirtual = 4;
	}

	/**
	 * Descarta toda tecla que no sea una cifra.
	 */
	public void keyTyped(KeyEvent e) {
		// Only typed keys pass through here; text set with setText is not filtered.
		if (!Character.isDigit(e.getKeyChar())) {
			e.consume();
		}
	}
}
