/*
 * Contract for parameter storage: read the whole list or save one parameter, on top of
 * DaoArchivo's path handling.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.List;

import ve.com.megasoft.olbpos.beans.Parametro;

public abstract class ParametrosDao extends DaoArchivo {

    public ParametrosDao(String nombreTabla) {
        super(nombreTabla);
    }

    public abstract List obtenerParametros() throws Exception;

    public abstract void guardar(Parametro parametro) throws Exception;
}
