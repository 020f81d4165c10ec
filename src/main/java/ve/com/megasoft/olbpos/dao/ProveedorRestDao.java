/*
 * Keeps providers in a static in-memory list that every instance shares, filled from a JSON array
 * rather than a table file. obtenerProveedores(JSONArray) builds each Proveedor and adds it to
 * that list. When a provider's object holds a "servicios" array, it passes that array with the
 * provider's code to ServicioRestDao, which stores the services in its own static list. The
 * lookups scan the list in order and return the first match, or null. Loads append, so
 * reiniciarLista must run before a reload or every entry is added twice.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

import ve.com.megasoft.olbpos.beans.Proveedor;

public class ProveedorRestDao extends ProveedorDao {

	private final static Logger log = Logger.getLogger(ProveedorRestDao.class);

	/**
	 * Static, so a provider loaded through one instance is seen by every other; it grows until
	 * reiniciarLista clears it.
	 */
	private static List lista = new ArrayList();


	private final String POR_NOMBRE = "nombre";
	private final String POR_CODIGO = "codigo";
	
	public ProveedorRestDao() {
		super("");
	}

	/**
	 * Both service flags are ignored; the provider comes back exactly as it was loaded.
	 */
	@Override
	public Proveedor obtenerProveedor(int codigo, boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception {
		return getProveedor(POR_CODIGO, null, codigo, consultarServicios, consultarServiciosPropiedades);
	}
	
	@Override
	public Proveedor obtenerProveedor(String nombre, boolean consultarServicios, boolean consultarServiciosPropiedades) throws Exception {
		return getProveedor(POR_NOMBRE, nombre, 0, consultarServicios, consultarServiciosPropiedades);
	}

	@Override
	public List obtenerProveedores(boolean consultarServicios,
			boolean consultarServiciosPropiedades) throws Exception {
		// Hands back the shared list itself, so a caller that changes it also changes what later
		// lookups find.
		return lista;
	}

	public void obtenerProveedores(JSONArray json) throws JSONException {
		String SERVICIOS = "servicios";
		ServicioRestDao daoServicios = new ServicioRestDao();
		
		if (json != null) {
			
			for(int i = 0; i < json.length(); i++){			
				Proveedor proveedor = new Proveedor(json.getJSONObject(i));		
				log.info("Agregando a la lista de proveedores "+proveedor);
				lista.add(proveedor);
				
				// An object without a "servicios" key adds the provider with no services in
				// ServicioRestDao.
				if (json.getJSONObject(i).has(SERVICIOS))
					daoServicios.obtenerServicios(json.getJSONObject(i).getJSONArray(SERVICIOS), proveedor.getCodigo());
			}
		}	
	}		

	/**
	 * Only the branch for the chosen key can match; with the name key, nombre must not be null or
	 * the equals call throws.
	 */
	private Proveedor getProveedor(String tipo, String nombre, int codigo, boolean consultarServicios, boolean consultarServiciosPropiedades) 
			throws Exception {
		Proveedor proveedor = null;

		for (int i = 0; i < lista.size(); i++) {
			Proveedor proveedorTmp = (Proveedor) lista.get(i);			
			
			if (tipo.equals(POR_NOMBRE) && nombre.equals(proveedorTmp.getNombre())) {
				proveedor = proveedorTmp;
				break;
			} else if (tipo.equals(POR_CODIGO) && codigo == proveedorTmp.getCodigo()) {
				proveedor = proveedorTmp;
				break;
			}
		}
		
		return proveedor;
	}
	
	public void reiniciarLista() {
		lista.clear();
	}
	
}
