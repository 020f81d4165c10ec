/*
 * Keys read from the product properties file, which ControladorOlb loads at startup, writes
 * ultimo_recibo back to after each processing run, and may override vtid in.
 */
package ve.com.megasoft.olbpos.interfaces;

/**
 * Definicion de los atributos para el archivo de propiedades
 */
public interface IPropiedades {

    public static final String RUTA_TABLAS = "ruta_tablas";  
    public static final String TIPO_ACCESO = "tipo_acceso";
    public static final String RUTA_CONFIGURACION = "ruta_configuracion";
    public static final String ULTIMO_RECIBO = "ultimo_recibo";
    public static final String URL_OLBCONFIG = "url_olbconfig";
    public static final String OLBCONFIG_TIMEOUT = "olbconfig_timeout";
    public static final String VTID = "vtid";
    
}
