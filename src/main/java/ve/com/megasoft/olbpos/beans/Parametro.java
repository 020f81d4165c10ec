/*
 * Carries one configuration parameter as name, value, description and field name, filled either
 * through setters or from a JSON object. The public constants are parameter names, among them
 * server protocol, host, port and timeout, receipt paths, printer settings, retry counts and
 * transaction types; each constant's value is the same text as its identifier. The class holds no
 * logic beyond the JSON mapping and toString, and it keeps no link between a parameter and a
 * constant.
 */
package ve.com.megasoft.olbpos.beans;

import java.io.Serializable;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class Parametro implements Serializable {

	/**
	 * Bean que almacena los datos referentes a un parámetro
	 */
	private static final long serialVersionUID = 3228106201302653232L;

	/**
	 * Each constant's value equals its identifier, so for example SERVER_PORT is the string
	 * SERVER_PORT and can be compared directly with a nombre.
	 */
	public static final String MAXIMO_RECARGAS      = "MAXIMO_RECARGAS";
	public static final String TECLADO_VIRTUAL      = "TECLADO_VIRTUAL";
	public static final String COMPANIA             = "COMPANIA";
	public static final String ADQUIRIENTE          = "ADQUIRIENTE";
	public static final String RIF_ENTIDAD          = "RIF_ENTIDAD";
	public static final String CODIGO_VTID          = "CODIGO_VTID";
	public static final String SERVER_PROTOCOLO     = "SERVER_PROTOCOLO";
	public static final String SERVER_HOST          = "SERVER_HOST";
	public static final String SERVER_PORT          = "SERVER_PORT";
	public static final String SERVER_REST_SERVICE  = "SERVER_REST_SERVICE";
	public static final String SERVER_TIMEOUT       = "SERVER_TIMEOUT";
	public static final String COLUMNAS_RECIBO      = "COLUMNAS_RECIBO";
	public static final String RUTA_RECIBO          = "RUTA_RECIBO";
	public static final String RUTA_RECIBO_CIERRE   = "RUTA_RECIBO_CIERRE";
	public static final String INTEGRADA            = "INTEGRADA";
	public static final String IMPRIMIR_RECIBO      = "IMPRIMIR_RECIBO";
	public static final String MAXIMO_COLUMNAS      = "MAXIMO_COLUMNAS";
	public static final String TRANSACCION_CANAL    = "TRANSACCION_CANAL";
	public static final String TRANSACCION_TIPO     = "TRANSACCION_TIPO";
	public static final String TRANSACCION_CONSULTA = "TRANSACCION_CONSULTA";
	public static final String TRANSACCION_REVERSO  = "TRANSACCION_REVERSO";
	public static final String TRANSACCION_ANULACION= "TRANSACCION_ANULACION";
	public static final String TIPOS_PERSONAS  	    = "TIPOS_PERSONAS";
	public static final String TIPOS_CUENTAS        = "TIPOS_CUENTAS";
	public static final String TIEMPO_ESPERA        = "TIEMPO_ESPERA";
	public static final String NOMBRE_IMPRESORA     = "NOMBRE_IMPRESORA";
	public static final String CLASE_IMPRESORA      = "CLASE_IMPRESORA";
	public static final String PUERTO_IMPRESORA     = "PUERTO_IMPRESORA";
	public static final String ESTADO_IMPRESORA     = "ESTADO_IMPRESORA";
	public static final String UBICACION_IMPRESORA  = "UBICACION_IMPRESORA";
	public static final String TIPO_IMPRESORA       = "TIPO_IMPRESORA";

	public static final String EJEX                 = "EJEX";
	public static final String EJEY                 = "EJEY";

	public static final String REINTENTOS           = "REINTENTOS";
	public static final String REINTENTOS_ESPERA    = "REINTENTOS_ESPERA";
	public static final String MINUTOS_ACTUALIZACION= "MINUTOS_ACTUALIZACION";
	public static final String ACQ_INICIO_FIN       = "ACQ_INICIO_FIN";

	/**
	 * Atributo que almacena el nombre del parámetro.
	 */
	private String nombre;

	/**
	 * Atributo que almacena el valor establecido para el parámetro.
	 */
	private String valor;

	/**
	 * Atributo que almacena la descripción del parámetro.
	 */
	private String descripcion;

	/**
	 * Atributo que almacena la descripción del campo al cual pertenece el parámetro.
	 */
	private String nombreCampo;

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

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getNombreCampo() {
		return nombreCampo;
	}

	public void setNombreCampo(String nombreCampo) {
		this.nombreCampo = nombreCampo;
	}

	/**
	 * Leaves all four fields null; fill them through the setters.
	 */
	public Parametro() {

	}

	/**
	 * Constructor que recibe como parámetro un objeto JSON con el parámetro específico.
	 * @param json
	 * @throws JSONException
	 */
	public Parametro(JSONObject json) throws JSONException {
		// JSON key names for this constructor: nombre is filled from the key parametro, not
		// nombre, and nombreCampo is filled from descripcion_campo.
		String VALOR             = "valor";
		String DESCRIPCION       = "descripcion";
		String DESCRIPCION_CAMPO = "descripcion_campo";
		String PARAMETRO		 = "parametro";

		// A null json gives the same all-null object as the no-argument constructor.
		if (json != null) {
			// Each key is read only when present, so a missing key leaves its field null instead
			// of making getString throw.
			if (json.has(PARAMETRO)) {
				nombre = json.getString(PARAMETRO);
			}
			if (json.has(VALOR)) {
				valor = json.getString(VALOR);
			}
			if (json.has(DESCRIPCION)) {
				descripcion = json.getString(DESCRIPCION);
			}
			if (json.has(DESCRIPCION_CAMPO)) {
				nombreCampo = json.getString(DESCRIPCION_CAMPO);
			}
		}
	}

	@Override
	public String toString() {
		// Prints every field with its label in one line; unset fields show as null.
		StringBuffer sb = new StringBuffer();

		sb.append("Nombre [" + nombre + "] ");
		sb.append("Valor [" + valor + "] ");
		sb.append("Descripción [" + descripcion + "] ");
		sb.append("Campo [" + nombreCampo + "] ");

		return sb.toString();
	}
}
