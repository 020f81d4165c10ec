/*
 * Reads the provider table file, whose rows hold id, provider code and name, into Proveedor
 * objects. Lookups by code or by name share one private scan that stops at the first match, while
 * obtenerProveedores returns every row in file order. On request, each provider's services come
 * from a ServicioDao fetched through FactoryDriver, which also receives the flag for loading
 * service properties. Every read skips the header and stops at the first blank line.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Proveedor;
import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;

public class ProveedorArchivoDao extends ProveedorDao {
    
    private static final Logger log = Logger.getLogger(ProveedorArchivoDao.class);
    
    /**
     * Selectors for getProveedor, compared with equals; any other value matches no branch and the
     * lookup returns null.
     */
    private final String POR_NOMBRE = "nombre";
    private final String POR_CODIGO = "codigo";
    
    public ProveedorArchivoDao() {
        super("OLBP_006_PROVEEDOR");
    }
    
    /**
     * Searches on field 1, the provider's code.
     */
    public Proveedor obtenerProveedor(int codigo, boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception {
        return getProveedor(POR_CODIGO, null, codigo, consultarServicios, consultarServiciosPropiedades);
    }

    /**
     * Matches field 2 exactly and case-sensitively; a null name becomes the text "null" through
     * String.valueOf.
     */
    public Proveedor obtenerProveedor(String nombre, boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception {
        return getProveedor(POR_NOMBRE, nombre, 0, consultarServicios, consultarServiciosPropiedades);
    }
    
    public List obtenerProveedores(boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception {
        ArrayList lista = new ArrayList();
        // Fetched before the file is opened, even when services are not wanted, so an unknown
        // access mode fails with OlbPosDaoException before any read; in "rest" mode this is a
        // ServicioRestDao.
        ServicioDao serviciosDao = (ServicioDao)FactoryDriver.getDao(ServicioDao.class.getSimpleName());
        File tabla = new File(fileTabla);
        ArchivoRecepcion ar  = new ArchivoRecepcion(tabla);
        String linea = "";
        String[] registro = null;
        
        try {
            numeroLinea = 0;
            linea = ar.leerLinea();            
            while(linea != null && !linea.trim().equals("")) {
                numeroLinea++;
                if (numeroLinea > 1) {
                    registro = linea.split(SEPARADOR_CAMPO);
                    Proveedor proveedor = new Proveedor();
                    // A non-numeric id or code throws NumberFormatException, which is not caught
                    // and passes up unwrapped once the file is closed.
                    proveedor.setId(Integer.parseInt(registro[0]));
                    proveedor.setCodigo(Integer.parseInt(registro[1]));
                    proveedor.setNombre(registro[2]);
                    if (consultarServicios) {
                        // One services lookup per provider row, made while this file is still
                        // open.
                        proveedor.setListaServicios(serviciosDao.obtenerServicios(proveedor.getCodigo(), consultarServiciosPropiedades));
                    }                    
                    lista.add(proveedor);
                }
                linea = ar.leerLinea();
            }
        } catch(IOException e) {
            log.error("Error en la consulta de lista de proveedores.", e);
            // Unlike the buttons and plugins readers, the IOException is wrapped in a plain
            // Exception that keeps it as the cause.
            throw new Exception("Error en la consulta de lista de proveedores.", e);
        } finally {
            if (ar != null) {
                try {
                    ar.cerrar();
                }
                catch (IOException e) {
                    log.error("Error cerrando el archivo [" + fileTabla +"]", e);
                }
            }
        }        
        return lista;
    }
    
    /**
     * Returns the first matching row, or null if no row matches. numeroLinea starts again on each
     * lookup, so the header line is never a candidate row.
     */
    private Proveedor getProveedor(String tipo, String nombre, int codigo, boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception {
        Proveedor proveedor = null;
        ServicioDao serviciosDao = (ServicioDao)FactoryDriver.getDao(ServicioDao.class.getSimpleName());
        File tabla = new File(fileTabla);
        ArchivoRecepcion ar  = new ArchivoRecepcion(tabla);
        String linea = "";
        String[] registro = null;
        
        try {
            numeroLinea = 0;
            linea = ar.leerLinea();
            while(linea != null && !linea.trim().equals("")) {
                numeroLinea++;
                if (numeroLinea > 1) {
                    registro = linea.split(SEPARADOR_CAMPO);
                    if (tipo.equals(POR_NOMBRE)) {
                        if (registro[2].equals(String.valueOf(nombre))) {
                            proveedor = new Proveedor();
                            proveedor.setId(Integer.parseInt(registro[0]));
                            proveedor.setCodigo(Integer.parseInt(registro[1]));
                            proveedor.setNombre(registro[2]);
                            if (consultarServicios) {
                                proveedor.setListaServicios(serviciosDao.obtenerServicios(proveedor.getCodigo(), consultarServiciosPropiedades));
                            }
                            // Stops at the first match, so later rows with the same name are never
                            // returned; finally still closes the file.
                            break;
                        }
                    } else if (tipo.equals(POR_CODIGO)) {
                        // The code is matched against field 1, as name lookups read it, so the
                        // code set and the services looked up are the provider's own.
                        if (registro[1].equalsIgnoreCase(String.valueOf(codigo))) {
                            proveedor = new Proveedor();
                            proveedor.setId(Integer.parseInt(registro[0]));
                            proveedor.setCodigo(codigo);
                            proveedor.setNombre(registro[2]);
                            if (consultarServicios) {
                                proveedor.setListaServicios(serviciosDao.obtenerServicios(codigo, consultarServiciosPropiedades));
                            }
                            break;
                        }
                    }
                }
                linea = ar.leerLinea();
            }
        } catch(IOException e) {
            log.error("Error en la consulta de proveedor. Tipo [" + tipo + "], código [" + codigo + "], nombre [" + nombre + "]", e);
            // Logs the selector, code and name before wrapping the IOException, so the failing
            // lookup can be told apart.
            throw new Exception("Error en la consulta del proveedor.", e);
        } finally {
            if (ar != null) {
                try {
                    ar.cerrar();
                }
                catch (IOException e) {
                    log.error("Error cerrando el archivo [" + fileTabla +"]", e);
                }
            }
        }
        return proveedor;
    }
}
