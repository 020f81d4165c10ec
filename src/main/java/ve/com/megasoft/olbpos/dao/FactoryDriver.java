/*
 * Creates a new DAO on each request, by name, picking the implementation from the static
 * tipoAcceso mode. Names match the constants ignoring case, and the result is typed DaoGenerico,
 * so callers cast it to the abstract DAO they asked for. In "rest" mode only parameters,
 * providers, services and service properties get REST classes; buttons, sequences, transactions
 * and plugins still read files.
 */
package ve.com.megasoft.olbpos.dao;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.exceptions.OlbPosDaoException;

public class FactoryDriver {
    private static final Logger log = Logger.getLogger(FactoryDriver.class);
    
    /**
     * Values such as "BotonesDao" and "PluginsDao" equal the simple names of the abstract DAO
     * classes, which lets ProveedorArchivoDao ask for ServicioDao.class.getSimpleName().
     */
    public static final String BOTONES_DAO = "BotonesDao";
    public static final String PARAMETROS_DAO = "ParametrosDao";
    public static final String SECUENCIA_DAO = "SecuenciaDao";
    public static final String TRANSACCION_DAO = "TransaccionDao";
    public static final String PROVEEDOR_DAO = "ProveedorDao";
    public static final String SERVICIO_DAO = "ServicioDao";
    public static final String SERVICIO_PROPIEDADES_DAO = "ServicioPropiedadesDao";
    public static final String SERVICIO_PLUGINS_DAO = "PluginsDao";
    
    public static final String TIPO_DAO_ARCHIVO = "archivo";
    public static final String TIPO_DAO_BD = "bd";
    public static final String TIPO_DAO_REST = "rest";
    
    /**
     * Public and static, so a change applies to every later getDao call in the JVM, while DAOs
     * already created keep their type; "bd" has no branch in getDao and ends in the unknown-mode
     * error.
     */
    public static String tipoAcceso = "archivo";
    
    
    public FactoryDriver() {
    }

    /**
     * dao must not be null in either known mode. BotonesArchivoDao and the DaoArchivo subclasses
     * read ruta_tablas in their constructors, so the path is fixed when getDao runs;
     * getDao("proveedordao") in "archivo" mode yields a new ProveedorArchivoDao.
     */
    public static DaoGenerico getDao(String dao) throws OlbPosDaoException {
        DaoGenerico daoGenerico = null;
        
        if (tipoAcceso.equals(TIPO_DAO_ARCHIVO)) {
            if (dao.equalsIgnoreCase(BOTONES_DAO)) {
                daoGenerico = new BotonesArchivoDao();
            } else if (dao.equalsIgnoreCase(PARAMETROS_DAO)) {
                daoGenerico = new ParametrosArchivoDao();
            } else if (dao.equalsIgnoreCase(SECUENCIA_DAO)) {
                daoGenerico = new SecuenciaArchivoDao();    
            } else if (dao.equalsIgnoreCase(TRANSACCION_DAO)) {
                daoGenerico = new TransaccionArchivoDao();
            } else if (dao.equalsIgnoreCase(PROVEEDOR_DAO)) {
                daoGenerico = new ProveedorArchivoDao();
            } else if (dao.equalsIgnoreCase(SERVICIO_DAO)) {
                daoGenerico = new ServicioArchivoDao();
            } else if (dao.equalsIgnoreCase(SERVICIO_PROPIEDADES_DAO)) {
                daoGenerico = new ServicioPropiedadesArchivoDao();
            } else if (dao.equalsIgnoreCase(SERVICIO_PLUGINS_DAO)) {
                daoGenerico = new PluginsArchivoDao();
            } else {
                // An unknown name throws without logging; only an unknown mode is logged first.
                throw new OlbPosDaoException("No se reconoce el dao solicitado[" + dao + "].");
            }
        } else if (tipoAcceso.equals(TIPO_DAO_REST)) {
            if (dao.equalsIgnoreCase(BOTONES_DAO)) {
                daoGenerico = new BotonesArchivoDao();
            } else if (dao.equalsIgnoreCase(PARAMETROS_DAO)) {
                daoGenerico = new ParametrosRestDao();
            } else if (dao.equalsIgnoreCase(SECUENCIA_DAO)) {
                daoGenerico = new SecuenciaArchivoDao();    
            } else if (dao.equalsIgnoreCase(TRANSACCION_DAO)) {
                daoGenerico = new TransaccionArchivoDao();
            } else if (dao.equalsIgnoreCase(PROVEEDOR_DAO)) {
                daoGenerico = new ProveedorRestDao();
            } else if (dao.equalsIgnoreCase(SERVICIO_DAO)) {
                daoGenerico = new ServicioRestDao();
            } else if (dao.equalsIgnoreCase(SERVICIO_PROPIEDADES_DAO)) {
                daoGenerico = new ServicioPropiedadesRestDao();
            } else if (dao.equalsIgnoreCase(SERVICIO_PLUGINS_DAO)) {
                daoGenerico = new PluginsArchivoDao();
            } else {
                throw new OlbPosDaoException("No se reconoce el dao solicitado[" + dao + "].");
            }        
        } else {
            String msj = "No se reconoce el tipo de acceso [" + tipoAcceso + 
                  "], por favor verifique que cuenta con el tipo de DAO adecuado (archivo o bd).";
            log.error(msj);
            throw new OlbPosDaoException(msj);
        }
        return daoGenerico;
    }
    
}
