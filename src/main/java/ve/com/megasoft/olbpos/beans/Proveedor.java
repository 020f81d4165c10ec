/*
 * Holds a provider's id, code, name and list of services, built empty or from a JSON object. The
 * JSON constructor fills only id, code and name; the service list stays null until
 * setListaServicios is called. toString then prints each element of that list as a Servicio.
 */
package ve.com.megasoft.olbpos.beans;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class Proveedor implements Serializable {

	private static final long serialVersionUID = 1475211826016548490L;

	/**
	 * Fields are package-private, so other classes in this package can read and write them without
	 * the accessors.
	 */
	int id;
	int codigo;
	String nombre;
	List listaServicios;


	public Proveedor() {

	}

	/**
	 * Constructor que recibe como parámetro un objeto JSON con el proveedor específico.
	 * @param json
	 * @throws JSONException
	 */
	public Proveedor(JSONObject json) throws JSONException {
		String ID     = "id";
		String CODIGO = "codigo";
		String NOMBRE = "nombre";

		// A null json leaves id and codigo at 0 and nombre null; id and codigo are read with
		// getInt, which may throw JSONException when a present value is not numeric.
		if (json != null) {
			if (json.has(ID)) {
				id = json.getInt(ID);
			}
			if (json.has(CODIGO)) {
				codigo = json.getInt(CODIGO);
			}
			if (json.has(NOMBRE)) {
				nombre = json.getString(NOMBRE);
			}
		}
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public List getListaServicios() {
		return listaServicios;
	}
	public void setListaServicios(List listaServicios) {
		this.listaServicios = listaServicios;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Código [" + codigo + "] ");
		sb.append("Nombre [" + nombre + "] ");
		sb.append("---Servicios Asociados---");

		// Each element is cast to Servicio; a null list adds nothing after the header. The id is
		// not printed.
		if (listaServicios != null) {
			Iterator it = listaServicios.iterator();
			while (it.hasNext()) {
				Servicio s = (Servicio) it.next();
				sb.append(s.toString());
			}
		}

		return sb.toString();
	}
}
