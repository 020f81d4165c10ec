package ve.com.megasoft.olbpos.forms.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Utilidades para armar las formas.
 */
public class UtilFormas {

	/**
	 * Construye las restricciones de un GridBagLayout a partir de un texto "clave=valor,clave=valor"
	 * con las claves gridx, gridy, gridwidth, gridheight, fill, weightx, weighty, ipadx e ipady.
	 * Las claves ausentes conservan su valor por defecto.
	 * 
	 * @param restricciones
	 *            texto con las restricciones, por ejemplo "gridx=0,gridy=1,fill=2"
	 * @param anchor
	 *            anclaje del componente
	 * @param insets
	 *            márgenes del componente
	 * @return restricciones armadas
	 */
	public static GridBagConstraints setGridConstraints(String restricciones, int anchor, Insets insets) {
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = anchor;
		// The Insets object is stored as given, so one instance passed to several calls is shared
		// by all the constraints built from it.
		c.insets = insets;
		// Every pair needs an "=". A pair without one, including the single pair from an empty
		// string, throws ArrayIndexOutOfBoundsException. Non-numeric values throw
		// NumberFormatException, and unknown keys are ignored. fill takes the numeric value of a
		// GridBagConstraints constant.
		String[] pares = restricciones.split(",");
		for (int i = 0; i < pares.length; i++) {
			String[] par = pares[i].split("=");
			String clave = par[0].trim();
			String valor = par[1].trim();
			if (clave.equals("gridx")) {
				c.gridx = Integer.parseInt(valor);
			} else if (clave.equals("gridy")) {
				c.gridy = Integer.parseInt(valor);
			} else if (clave.equals("gridwidth")) {
				c.gridwidth = Integer.parseInt(valor);
			} else if (clave.equals("gridheight")) {
				c.gridheight = Integer.parseInt(valor);
			} else if (clave.equals("fill")) {
				c.fill = Integer.parseInt(valor);
			} else if (clave.equals("weightx")) {
				c.weightx = Double.parseDouble(valor);
			} else if (clave.equals("weighty")) {
				c.weighty = Double.parseDouble(valor);
			} else if (clave.equals("ipadx")) {
				c.ipadx = Integer.parseInt(valor);
			} else if (clave.equals("ipady")) {
				c.ipady = Integer.parseInt(valor);
			}
		}
		return c;
	}
}
