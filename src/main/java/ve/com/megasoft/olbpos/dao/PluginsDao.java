/*
 * Contract for reading a service's active plugins, built on DaoArchivo's table path.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.ArrayList;

public abstract class PluginsDao extends DaoArchivo {

    public PluginsDao(String nombreTabla) {
        super(nombreTabla);
    }

    public abstract ArrayList obtenerPluginsActivos(int codigoServicio) throws Exception;
}
