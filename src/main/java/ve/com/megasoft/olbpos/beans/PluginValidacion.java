package ve.com.megasoft.olbpos.beans;

/**
 * Plugin de validación asignado a un servicio (tabla OLB_009_SERVICIO_PLUGINS). Se ordena por su
 * orden de ejecución.
 */
public class PluginValidacion implements Comparable {

	private int codigo;
	/**
	 * Clase que extiende ClaseValidacion.
	 */
	private String nombreClase;
	private String descripcion;
	private int orden;
	private boolean activo;
	private int codigoServicio;

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getNombreClase() {
		return nombreClase;
	}

	public void setNombreClase(String nombreClase) {
		this.nombreClase = nombreClase;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public void setCodigoServicio(int codigoServicio) {
		this.codigoServicio = codigoServicio;
	}

	@Override
	public int compareTo(Object o) {
		// Integer.compare avoids the overflow that subtracting the orders would cause for values
		// near the int limits. A non-PluginValidacion argument throws ClassCastException, and
		// equal orders give 0.
		return Integer.compare(orden, ((PluginValidacion) o).orden);
	}
}
