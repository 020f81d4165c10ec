package ve.com.megasoft.olbpos.dao;

import java.util.List;

import ve.com.megasoft.olbpos.beans.Servicio;

/**
 * Lookups of services by name, code, provider or active state. consultarPropiedades asks for each
 * service's property list as well.
 */
public abstract class ServicioDao extends DaoArchivo {

	public ServicioDao(String nombreTabla) {
		super(nombreTabla);
	}

	/**
	 * Devuelve el servicio con el nombre recibido.
	 * @param nombre
	 * @param consultarPropiedades
	 * @return
	 * @throws Exception
	 */
	public abstract Servicio obtenerServicio(String nombre, boolean consultarPropiedades) throws Exception;
	
	/**
	 * Devuelve la lista de servicios del proveedor recibido.
	 * @param codigoProveedor
	 * @param consultarPropiedades
	 * @return
	 * @throws Exception
	 */
	public abstract List obtenerServicios(int codigoProveedor, boolean consultarPropiedades) throws Exception;
	
	
	/**
	 * Devuelve el servicio con el código recibido.
	 * @param codigo
	 * @param consultarPropiedades
	 * @return
	 * @throws Exception
	 */
	public abstract Servicio obtenerServicio(int codigo, boolean consultarPropiedades) throws Exception;
	
	
	/**
	 * Devuelve la lista de servicios activos.
	 * @param consultarPropiedades
	 * @return
	 * @throws Exception
	 */
	public abstract List obtenerServiciosActivos(boolean consultarPropiedades) throws Exception;

}
