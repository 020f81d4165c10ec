/*
 * Button that only passes its text to AppJButton.
 */
package ve.com.megasoft.olbpos.forms.modificados;

public class JBotonAceptar extends AppJButton {

	private static final long serialVersionUID = 1L;

	public JBotonAceptar(String texto) {
		super(texto);
	}
}
