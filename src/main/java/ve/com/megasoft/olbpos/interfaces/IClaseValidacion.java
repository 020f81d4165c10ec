/*
 * Holds the string keys for validation classes. Two logical names say what is checked: the service
 * number or the amount. The parameter names cover amount limits and interval, valid prefixes,
 * service length bounds, allowed amounts and the service data type.
 */
package ve.com.megasoft.olbpos.interfaces;

/**
 * Definicion de las constantes pertenecientes a la tabla CLASE_VALIDACION
 */
public interface IClaseValidacion {
    // Nombre logico
    public static final String NUMERO_SERVICIO = "NUMERO_SERVICIO"; 
    public static final String MONTO = "MONTO";
    
    // Parametro
    public static final String MONTO_MINIMO = "MTO_MINIMO";
    public static final String MONTO_INTERVALO = "MTO_INTERVALO";
    public static final String MONTO_MAXIMO = "MTO_MAXIMO";
    public static final String PREFIJOS_VALIDOS = "PREFIJOS_VALIDOS";
    /**
     * These key strings drop the SERVICIO part, so they resolve to LONGITUD_MINIMA and
     * LONGITUD_MAXIMA.
     */
    public static final String LONGITUD_SERVICIO_MINIMA = "LONGITUD_MINIMA";
    public static final String LONGITUD_SERVICIO_MAXIMA = "LONGITUD_MAXIMA";  
    public static final String MONTOS_PERMITIDOS = "MONTOS_PERMITIDOS";
    public static final String TIPO_DATO_SERVICIO = "TIPO_DATO_SERVICIO";
    public static final String DATO_NUMERICO = "NUMERICO";
   
}
