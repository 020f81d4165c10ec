package ve.com.megasoft.olbpos.transacciones;

/**
 * Datos que devuelve el servidor OLB en la consulta de un servicio; la anulación de esa consulta
 * los envía como referencias originales.
 */
public class TransaccionData {

	/**
	 * Defaults to 0 until it is set; there is no -1 "unassigned" marker like olbid in
	 * TransaccionServicio.
	 */
	private long olbIdConsulta;
	private String codigoAprobacionConsulta;
	/**
	 * Date and time are kept as separate strings and are never parsed in this class.
	 */
	private String fecha;
	private String hora;
	private String secuencia;

	public long getOlbIdConsulta() {
		return olbIdConsulta;
	}

	public void setOlbIdConsulta(long olbIdConsulta) {
		this.olbIdConsulta = olbIdConsulta;
	}

	public void setCodigoAprobacionConsulta(String codigoAprobacionConsulta) {
		this.codigoAprobacionConsulta = codigoAprobacionConsulta;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getSecuencia() {
		return secuencia;
	}

	public void setSecuencia(String secuencia) {
		this.secuencia = secuencia;
	}
}
