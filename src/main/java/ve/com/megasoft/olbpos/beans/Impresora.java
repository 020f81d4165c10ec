package ve.com.megasoft.olbpos.beans;

import java.io.File;

/**
 * Datos de la impresora configurada (parámetros NOMBRE_IMPRESORA, CLASE_IMPRESORA, TIPO_IMPRESORA,
 * PUERTO_IMPRESORA, UBICACION_IMPRESORA y ESTADO_IMPRESORA).
 */
public class Impresora {

	/**
	 * Nombre de la impresora: el de la cola de impresión para el tipo "Normal".
	 */
	private String nombre;
	/**
	 * Clase que implementa la impresora fiscal o el archivo fiscal.
	 */
	private String clase;
	/**
	 * Tipo: "Normal", "Fiscal" o "Fiscal Archivo".
	 */
	private String tipo;
	/**
	 * Puerto serial de la impresora fiscal, o carpeta del archivo fiscal.
	 */
	private String puerto;
	private boolean conexionLocal;
	private boolean activa;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getPuerto() {
		return puerto;
	}

	public void setPuerto(String puerto) {
		this.puerto = puerto;
	}

	public boolean isConexionLocal() {
		return conexionLocal;
	}

	public void setConexionLocal(boolean conexionLocal) {
		this.conexionLocal = conexionLocal;
	}

	public boolean isActiva() {
		return activa;
	}

	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	/**
	 * Ruta base del archivo fiscal: la carpeta del puerto terminada en separador, donde la interfaz
	 * fiscal crea su carpeta temporal.
	 */
	public String getPath() {
		// puerto must be set, because a null puerto throws NullPointerException. Only the platform
		// separator is checked. With "/" as the separator, "/var/fiscal" becomes "/var/fiscal/"
		// and "/var/fiscal/" is returned unchanged. On Windows, a value ending in "/" still gets
		// "\" appended.
		return puerto.endsWith(File.separator) ? puerto : puerto + File.separator;
	}
}
