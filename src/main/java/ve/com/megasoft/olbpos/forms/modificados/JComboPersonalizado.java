package ve.com.megasoft.olbpos.forms.modificados;

import javax.swing.JComboBox;

/**
 * Lista desplegable de la aplicación.
 */
public class JComboPersonalizado extends JComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with no items; callers fill it with addItem.
	 */
	public JComboPersonalizado() {
		super();
	}

	/**
	 * @param elementos
	 *            opciones de la lista, en el orden en que se muestran
	 */
	public JComboPersonalizado(Object[] elementos) {
		super(elementos);
	}
}
