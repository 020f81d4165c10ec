/*
 * Reads and saves system parameters through the DAO that FactoryDriver.getDao returns for
 * "ParametrosDao", logging failures and rethrowing them unchanged. obtenerParametrosHashMap builds
 * on obtenerParametros, turning its list of Parametro beans into a name-to-value map.
 */
package ve.com.megasoft.olbpos.modelos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Parametro;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.ParametrosDao;
import ve.com.megasoft.olbpos.exceptions.OlbPosDaoException;

public class ModeloParametros extends ModeloBasico {
    private static final Logger log = Logger.getLogger(ModeloParametros.class);

    /**
     * Only OlbPosDaoException is logged here; any other exception from the factory or the DAO
     * passes up without a log entry.
     */
    public List obtenerParametros() throws Exception {
        ParametrosDao parametrosDao = null;
        try {
            parametrosDao = (ParametrosDao) FactoryDriver.getDao("ParametrosDao");
            return parametrosDao.obtenerParametros();
        } catch (OlbPosDaoException e) {
            log.error("Error consultando los parámetros del sistema", e);
            throw e;
        }
    }

    /**
     * Retorna un hashmap con los parámetros del sistema (nombre -> valor)
     */
    public HashMap obtenerParametrosHashMap() throws Exception {
        // The cast requires the DAO to return an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList parametros = (ArrayList) obtenerParametros();
        HashMap mapaParametros = new HashMap();
        // A null list yields an empty map, not null.
        if (parametros != null) {
            for (Iterator it = parametros.iterator(); it.hasNext();) {
                Parametro param = (Parametro) it.next();
                // When two parameters share a name, the later one in list order overwrites the
                // earlier value.
                mapaParametros.put(param.getNombre(), param.getValor());
            }
        }
        return mapaParametros;
    }

    
    
    public void guardarParametro(Parametro param) throws Exception{
        ParametrosDao parametrosDao = null;
        try {
            parametrosDao = (ParametrosDao) FactoryDriver.getDao("ParametrosDao");
            parametrosDao.guardar(param);
        } catch (Exception e) {
            // Any exception is caught here, not only DAO ones; the parameter object is logged
            // first, then the same exception is rethrown.
            log.error(param);
            log.error("Error guardando el parámetro indicado", e);
            throw e;
        }
    }

}
