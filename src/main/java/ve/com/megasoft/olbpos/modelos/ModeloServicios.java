/*
 * Fetches the active services through the DAO that FactoryDriver.getDao returns for "ServicioDao"
 * and hands back its list as given.
 */
package ve.com.megasoft.olbpos.modelos;

import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.ServicioDao;
import ve.com.megasoft.olbpos.exceptions.OlbPosDaoException;

public class ModeloServicios extends ModeloBasico {
    private static final Logger log = Logger.getLogger(ModeloServicios.class);

    public ModeloServicios() {
    }


    public List obtenerServiciosActivos() throws Exception {
        ServicioDao serviciosDao = null;
        try {
            serviciosDao = (ServicioDao) FactoryDriver.getDao("ServicioDao");
            // Only OlbPosDaoException is logged before being rethrown; other exceptions from the
            // factory or the DAO pass up unlogged.
            return serviciosDao.obtenerServiciosActivos(true);
        } catch (OlbPosDaoException e) {
            log.error("Error consultando los servicios disponibles", e);
            throw e;
        }
    }


}
