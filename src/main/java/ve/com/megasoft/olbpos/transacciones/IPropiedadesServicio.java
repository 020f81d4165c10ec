/*
 * Names of service properties that TransaccionServicio.validar reads to check amount limits,
 * amount steps and service-number prefixes.
 */
package ve.com.megasoft.olbpos.transacciones;

public interface IPropiedadesServicio {
	
	String MONTO_MINIMO = "MTO_MINIMO";
	String MONTO_MAXIMO = "MTO_MAXIMO";
	String INTERVALO_RECARGA = "MTO_INTERVALO";
	String PREFIJOS_VALIDOS = "PREFIJOS_VALIDOS";
	
}
