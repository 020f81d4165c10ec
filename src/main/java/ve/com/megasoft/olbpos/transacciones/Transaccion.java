package ve.com.megasoft.olbpos.transacciones;

import java.util.Date;

/**
 * Datos comunes de toda transacción.
 */
public class Transaccion {

	/**
	 * Identificador de la transacción (la secuencia del envío al servidor OLB).
	 */
	protected int id;
	/**
	 * Tipo de la transacción (la descripción del servicio).
	 */
	protected String tipo;
	/**
	 * Date is mutable, and the setter and getter keep the same reference, so a caller that later
	 * changes its Date also changes this transaction.
	 */
	protected Date fecha;
	/**
	 * There is only a setter here; clone copies the value through setDescripcion.
	 */
	protected String descripcion;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
