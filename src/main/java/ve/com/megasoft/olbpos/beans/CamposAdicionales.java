/*
 * Raw HashMap subclass for extra transaction fields; the constants supply key names, each equal to
 * its own identifier, under which values are stored.
 */
package ve.com.megasoft.olbpos.beans;

import java.util.HashMap;

public class CamposAdicionales extends HashMap {

	private static final long serialVersionUID = 1L;

	public static final String CEDULA_CLIENTE       = "CEDULA_CLIENTE";
	public static final String CODIGO_AUTORIZACION  = "CODIGO_AUTORIZACION";
	public static final String CODIGO_SECUENCIA     = "CODIGO_SECUENCIA";
	public static final String SECUENCIA_POS_OLB    = "SECUENCIA_POS_OLB";
	public static final String TIPO_CUENTA          = "TIPO_CUENTA";

}
