/*
 * Holds one property of a service as name, value and description, plus help text and a help-active
 * flag, built empty or from a JSON object. The JSON constructor never sets codigo or
 * codigoServicio, so both stay 0 unless their setters are called.
 */
package ve.com.megasoft.olbpos.beans;

import java.io.Serializable;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class ServicioPropiedad implements Serializable {

	private static final long serialVersionUID = 1475211826016548490L;

	/**
	 * Fields are package-private, so classes in this package can use them without the accessors.
	 */
	int codigo;
	String nombre;
	String valor;
	String descripcion;
	int codigoServicio;
	String textoAyuda;
	boolean ayudaActiva;

	public ServicioPropiedad() {

	}

	/**
	 * Constructor que recibe como parámetro un objeto JSON con el servicioPropiedad específico.
	 * @param json
	 * @throws JSONException
	 */
	public ServicioPropiedad(JSONObject json) throws JSONException {
		String NOMBRE           = "nombre";
		String DESCRIPCION      = "descripcion";
		String VALOR            = "valor";
		String AYUDA            = "ayuda";
		String AYUDA_ACTIVA     = "ayudaActiva";

		// With a null json, every string field stays null and ayudaActiva stays false.
		if (json != null) {
			if (json.has(NOMBRE)) {
				nombre= json.getString(NOMBRE);
			}
			if (json.has(DESCRIPCION)) {
				descripcion= json.getString(DESCRIPCION);
			}
			if (json.has(VALOR)) {
				valor= json.getString(VALOR);
			}
			// Help is turned on only when ayudaActiva reads as the string 1 and ayuda is present
			// and not empty. For example, ayudaActiva 1 with an empty ayuda leaves textoAyuda null
			// and ayudaActiva false. Each has check runs before its getString, so an absent key
			// ends the test instead of throwing.
			if (json.has(AYUDA_ACTIVA) && json.getString(AYUDA_ACTIVA).equals("1") && json.has(AYUDA) && !json.getString(AYUDA).equals("")) {
				textoAyuda= json.getString(AYUDA);
				ayudaActiva = true;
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

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public int getCodigoServicio() {
		return codigoServicio;
	}

	public void setCodigoServicio(int codigoServicio) {
		this.codigoServicio = codigoServicio;
	}

	public String getTextoAyuda() {
		return textoAyuda;
	}

	public void setTextoAyuda(String textoAyuda) {
		this.textoAyuda = textoAyuda;
	}

	public boolean isAyudaActiva() {
		return ayudaActiva;
	}

	public void setAyudaActiva(boolean ayudaActiva) {
		this.ayudaActiva = ayudaActiva;
	}

	@Override
	public String toString() {
		// Prints every field on one line, including the two codes that the JSON constructor leaves
		// at 0.
		StringBuffer sb = new StringBuffer();

		sb.append("Código [" + codigo + "] ");
		sb.append("Nombre [" + nombre + "] ");
		sb.append("Descripción [" + descripcion + "] ");
		sb.append("Valor [" + valor + "] ");
		sb.append("Código del servicio [" + codigoServicio + "] ");
		sb.append("Texto de Ayuda [" + textoAyuda + "] ");
		sb.append("Ayuda Activa [" + ayudaActiva + "] ");

		return sb.toString();
	}

}
