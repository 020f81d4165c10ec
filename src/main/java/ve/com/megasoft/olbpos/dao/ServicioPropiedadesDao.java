package ve.com.megasoft.olbpos.dao;

import java.util.List;

/**
 * Loads the properties of a service from the table named by the subclass.
 */
public abstract class ServicioPropiedadesDao extends DaoArchivo {

	public ServicioPropiedadesDao(String nombreTabla) {
		super(nombreTabla);
	}

	/**
	 * Devuelve la lista de propiedades de un servicio
	
	 * @param codigoServicio
	 * @return
	 * @throws Exception
	 */	
	public abstract List obtenerPropiedades(int codigoServicio) throws Exception;


}
