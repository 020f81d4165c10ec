/*
 * Holds services in a static list shared by all instances, filled from JSON by
 * obtenerServicios(JSONArray, int), which ProveedorRestDao calls once per provider. Lookups scan
 * that list and return the first match or null. Loads append until reiniciarLista clears the list.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

import ve.com.megasoft.olbpos.beans.Servicio;

public class ServicioRestDao extends ServicioDao {

	private final static Logger log = Logger.getLogger(ServicioRestDao.class);

	private static List lista = new ArrayList();

	public ServicioRestDao() {
		super("");
	}
	
	@Override
	public Servicio obtenerServicio(String nombre, boolean consultarPropiedades) throws Exception {
		// A null name is rejected with an exception rather than treated as no match; the
		// comparison below is exact and case-sensitive.
		if (nombre == null)
			throw new Exception("El nombre recibido es nulo");
		
		Iterator it = lista.iterator();
		
		while(it.hasNext()) {
			Servicio servicio = (Servicio) it.next();
			if (nombre.equals(servicio.getNombre())) {
				return servicio;
			}
		}
		
		return null;
	}
	
	@Override
	public List obtenerServicios(int codigoProveedor, boolean consultarPropiedades) throws Exception {
		// Sin implementar
		return null;
	}
	
	@Override
	public Servicio obtenerServicio(int codigo, boolean consultarPropiedades) throws Exception {
		Iterator it = lista.iterator();
		
		while(it.hasNext()) {
			Servicio servicio = (Servicio) it.next();
			if (codigo == servicio.getCodigo()) {
				return servicio;
			}
		}
		
		return null;
	}	

	@Override
	public List obtenerServiciosActivos(boolean consultarPropiedades) throws Exception {
		// Returns the whole shared list without checking each service's active flag, and
		// consultarPropiedades is not used.
		return lista;
	}
	

	public void obtenerServicios(JSONArray json, int codigoProveedor) throws JSONException {
		if (json != null) {
			for(int i = 0; i < json.length(); i++){	
				// Each JSON object is paired with the provider code the caller passes in.
				Servicio servicio = new Servicio(json.getJSONObject(i), codigoProveedor);
				log.info("Agregando a la lista de servicios "+servicio);
				lista.add(servicio);
			}				
		}	
	}		

	public void reiniciarLista() {
		lista.clear();
	}
}
