/*
 * Serializable record of one reversal: sequence number, date and vtid, plus a file name that
 * defaults to reverso.dat.
 */
package ve.com.megasoft.olbpos.beans;

import java.io.Serializable;
import java.util.Date;

public class DatosTransaccionReverso implements Serializable {

	private static final long serialVersionUID = 5496414440692157519L;

	private int numeroSecuencia;
	private Date fecha;
	private String vtid;
	/**
	 * Has no setter, so an instance built in code always reports reverso.dat.
	 */
	private String nombreArchivo = "reverso.dat";

	public int getNumeroSecuencia() {
		return numeroSecuencia;
	}

	public void setNumeroSecuencia(int numeroSecuencia) {
		this.numeroSecuencia = numeroSecuencia;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getVtid() {
		return vtid;
	}

	public void setVtid(String vtid) {
		this.vtid = vtid;
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	/**
	 * Puts each field on its own line and leaves out the file name.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();

		sb.append("Número de secuencia [" + numeroSecuencia + "]\n");
		sb.append("Fecha [" + fecha + "]\n");
		sb.append("Vtid [" + vtid + "]\n");

		return sb.toString();
	}
}
