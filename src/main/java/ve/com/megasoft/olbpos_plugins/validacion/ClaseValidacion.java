/*
 * Declares the contract for validators that check a map of transaction fields and return a message
 * string, with shared key names under which subclasses look up those fields.
 */
package ve.com.megasoft.olbpos_plugins.validacion;

import java.util.Map;

public abstract class ClaseValidacion {
	
	protected final String MONTO = "MONTO";
	protected final String CODIGO_SERVICIO = "CODIGO_SERVICIO"; 
	protected final String LETRA_CEDULA_RIF = "LETRA_CEDULA_RIF"; 
	protected final String CEDULA_RIF = "CEDULA_RIF";
	protected final String VTID = "VTID";
	protected final String CODIGO_ENTIDAD = "CODIGO_ENTIDAD";
	protected final String NUMERO_SERVICIO = "NUMERO_SERVICIO";
	
	public abstract String validar(Map campos)throws Exception;
	
}
