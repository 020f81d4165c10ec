/*
 * Finds properties among the services ServicioRestDao keeps in its shared static list, so nothing
 * is found until that list is loaded.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Servicio;

public class ServicioPropiedadesRestDao extends ServicioPropiedadesDao {

	private final static Logger log = Logger.getLogger(ServicioPropiedadesRestDao.class);
	
	public ServicioPropiedadesRestDao() {
		super("");
	}

	@Override
	public List obtenerPropiedades(int codigoServicio) throws Exception {
		ServicioRestDao dao = new ServicioRestDao();					
		// The false flag has no effect, since the full list comes back; no matching code returns
		// null.
		List lista = dao.obtenerServiciosActivos(false);
		log.info("Recuperando propiedades del servicio con código "+codigoServicio);
		Servicio s;
		for (Iterator it = lista.iterator(); it.hasNext();) {
			s = (Servicio) it.next();
			if (s.getCodigo() == codigoServicio)
				return s.getListaPropiedades();
		}
		return null;
	}

}
