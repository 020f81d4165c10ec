package ve.com.megasoft.olbpos.modelos;

import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.dao.BotonesDao;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.exceptions.OlbPosDaoException;

/**
 * Clase que actua como intermediario con la clase BotonesDao para obtener los botones activos para una seccion
 */
public class ModeloBotones extends ModeloBasico {
  private static final Logger log = Logger.getLogger(ModeloBotones.class);

  /**
   * Obtiene el listado de los botones activos de la seccion indicada
   * 
   * @param seccion
   *            seccion a consultar
   * @return Lista de botones
   * @throws Exception
   */
  public List obtenerBotonesActivos(String seccion) throws Exception {
    // Only DAO errors are logged here; any other exception propagates without a log entry.
    BotonesDao botonesDao = null;
    try {
      // The DAO is looked up by name, so the string must match a name FactoryDriver knows.
      botonesDao = (BotonesDao) FactoryDriver.getDao("BotonesDao");
      return botonesDao.obtenerBotonesActivos(seccion);
    } catch (OlbPosDaoException e) {
      log.error("Error consultando los botones activos del sistema", e);
      throw e;
    }
  }
}
