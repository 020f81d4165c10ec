/*
 * Contract for provider lookups by numeric code, by name, or all at once; the two flags say
 * whether services, and their properties, are loaded too, and DaoArchivo supplies the table path.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.List;

import ve.com.megasoft.olbpos.beans.Proveedor;

public abstract class ProveedorDao extends DaoArchivo {
    
    public ProveedorDao(String nombreTabla) {
        super(nombreTabla);
    }
            
    public abstract Proveedor obtenerProveedor(int codigo, boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception;
    
    public abstract Proveedor obtenerProveedor(String nombre, boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception;
    
    public abstract List obtenerProveedores(boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception;
}
