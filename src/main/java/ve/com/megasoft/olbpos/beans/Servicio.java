/*
 * Describes one service of a provider: code, name, description, class name, query and reversal
 * flags, provider code and a list of ServicioPropiedad. The JSON constructor reads scalar fields
 * when present and takes the provider code from its argument. It then builds one ServicioPropiedad
 * for each element of the parametros array, followed by one for each element of the validaciones
 * array, all in a single list. getListaPropiedadesAsMap flattens that list into name-to-value
 * pairs.
 */
package ve.com.megasoft.olbpos.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class Servicio implements Serializable {

	/**
	 * Bean que almacena los datos de un servicio
	 */
	private static final long serialVersionUID = 1475211826016548490L;

	/**
	 * Nombre del parámetro "Consultar Deuda".
	 */
	public static final String CONSULTAR_DEUDA = "CONSULTAR_DEUDA";

	public static final String REQUIERE_CEDULA = "REQUIERE_CEDULA";   //indica si al usuario se le debe pedir su cedula o no

	public static final String TEXTO_SERVICIO = "TEXTO_SERVICIO";


	int codigo;
	String nombre;
	String descripcion;
	String nombreClase;
	/**
	 * Not read from JSON, so a service built by the JSON constructor starts with activo false
	 * until setActivo(true) is called.
	 */
	boolean activo;
	boolean consulta;
	boolean reverso;
	int codigoProveedor;
	List listaPropiedades;

	public Servicio() {

	}

	/**
	 * Constructor que recibe como parámetro un objeto JSON con el servicio específico.
	 * @param json
	 * @param codigoProveedor codigo del proveedor al que pertenece el servicio
	 * @throws JSONException
	 */
	public Servicio(JSONObject json, int codigoProveedor) throws JSONException {
		String ID               = "id";
		String NOMBRE           = "nombre";
		String DESCRIPCION      = "descripcion";
		String NOMBRE_CLASE     = "clase";
		String CONSULTA         = "consulta";
		String REVERSO          = "reverso";
		String PARAMETROS       = "parametros";
		String VALIDACIONES     = "validaciones";

		// The list is created before the null check, so even a null json gives an empty list,
		// whereas the no-argument constructor leaves it null.
		listaPropiedades = new ArrayList();

		if (json != null) {
			if (json.has(ID)) {
				codigo = json.getInt(ID);
			}
			if (json.has(NOMBRE)) {
				nombre = json.getString(NOMBRE);
			}
			if (json.has(DESCRIPCION)) {
				descripcion= json.getString(DESCRIPCION);
			}
			if (json.has(NOMBRE_CLASE)) {
				nombreClase= json.getString(NOMBRE_CLASE);
			}
			if (json.has(CONSULTA)) {
				// Only the integer 1 gives true; 0, 2 or any other number gives false, and a
				// missing key keeps the default false.
				consulta=  (json.getInt(CONSULTA) == 1);
			}
			if (json.has(REVERSO)) {
				reverso=  (json.getInt(REVERSO) == 1);
			}

			// Assigned only inside the null check, so with a null json codigoProveedor stays 0
			// whatever argument was passed.
			this.codigoProveedor = codigoProveedor;

			// Unlike the scalar keys, parametros and validaciones are required: getJSONArray
			// throws JSONException when either is absent, and the exception leaves the
			// constructor.
			JSONArray parametros = json.getJSONArray(PARAMETROS);

			for (int i = 0; i < parametros.length() ; i++) {
				ServicioPropiedad propiedad = new ServicioPropiedad(parametros.getJSONObject(i));

				listaPropiedades.add(propiedad);
			}

			// Validation entries go into the same list after the parameters; with two parameters
			// and one validation the list holds three entries in that order.
			JSONArray validaciones = json.getJSONArray(VALIDACIONES);

			for (int i = 0; i < validaciones.length() ; i++) {
				ServicioPropiedad propiedad = new ServicioPropiedad(validaciones.getJSONObject(i));

				listaPropiedades.add(propiedad);
			}
		}

	}

	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	public String getDescripcion() {
		return descripcion;
	}

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public boolean isActivo() {
		return activo;
	}
	public void setActivo(boolean activo) {
		this.activo = activo;
	}
	public int getCodigoProveedor() {
		return codigoProveedor;
	}
	public void setCodigoProveedor(int codigoProveedor) {
		this.codigoProveedor = codigoProveedor;
	}
	public List getListaPropiedades() {
		return listaPropiedades;
	}

	/**
	 * Builds a new HashMap on each call. When two properties share a name the later one wins, so a
	 * validation overrides a parameter with the same name; a null list gives an empty map.
	 */
	public Map getListaPropiedadesAsMap() {
		Map parametros = new HashMap();

		if (listaPropiedades != null) {
			// Obtenemos los pares nombre/valor de las propiedades del servicio
			Iterator it = listaPropiedades.iterator();
			while (it.hasNext()) {
				ServicioPropiedad sp = (ServicioPropiedad)it.next();
				parametros.put(sp.getNombre(), sp.getValor());
			}
		}

		return parametros;

	}

	public void setListaPropiedades(List listaPropiedades) {
		this.listaPropiedades = listaPropiedades;
	}


	public String getNombreClase() {
		return nombreClase;
	}


	public void setNombreClase(String nombreClase) {
		this.nombreClase = nombreClase;
	}

	public boolean isConsulta() {
		return consulta;
	}

	public void setConsulta(boolean consulta) {
		this.consulta = consulta;
	}

	public boolean isReverso() {
		return reverso;
	}

	public void setReverso(boolean reverso) {
		this.reverso = reverso;
	}

	@Override
	public String toString() {
		// Includes code, description, the activo and consulta flags and the provider code, but not
		// nombre, nombreClase or reverso, followed by each property's own toString.
		StringBuffer sb = new StringBuffer();

		sb.append("Código [" + codigo + "] ");
		sb.append("Descripción [" + descripcion + "] ");
		sb.append("Activo [" + activo + "] ");
		sb.append("Consulta [" + consulta + "] ");
		sb.append("Código del proveedor [" + codigoProveedor + "] ");

		sb.append("---Propiedades asociadas---");
		if (listaPropiedades != null) {
			Iterator it = listaPropiedades.iterator();
			while (it.hasNext()) {
				ServicioPropiedad sp = (ServicioPropiedad) it.next();
				sb.append(sp.toString());
			}
		}

		return sb.toString();
	}
}
