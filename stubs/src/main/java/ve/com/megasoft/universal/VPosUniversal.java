/*
 * STAND-IN for the card terminal library that VposUniversalBridge drives (a device; outside code
 * that no registry serves). No terminal is attached: every operation answers not approved, and
 * the getters report what the operation was given (amount, invoice or reference, sequence number,
 * date and time of the call); the other getters return "".
 */
package ve.com.megasoft.universal;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import ve.com.megasoft.universal.error.VposUniversalException;

public class VPosUniversal {

	private static final String NO_APROBADA = "99";

	private String codRespuesta = "";
	private String mensajeRespuesta = "";
	private String montoTransaccion = "";
	private String numeroReferencia = "";
	private int numSeq = 0;
	private String fechaTransaccion = "";
	private String horaTransaccion = "";

	/**
	 * @param directorioConfiguracion
	 *            folder with the terminal's configuration; it must exist
	 */
	public VPosUniversal(String directorioConfiguracion) throws VposUniversalException {
		if (!new File(directorioConfiguracion).isDirectory()) {
			throw new VposUniversalException("No existe el directorio de configuracion [" + directorioConfiguracion + "]");
		}
	}

	/** Records the call and answers not approved. */
	private void operar(String monto, String referencia, int secuencia) throws VposUniversalException {
		if (monto != null) {
			try {
				new BigDecimal(monto);
			} catch (NumberFormatException e) {
				throw new VposUniversalException("Monto invalido [" + monto + "]");
			}
			montoTransaccion = monto;
		}
		numeroReferencia = referencia == null ? "" : referencia;
		numSeq = secuencia;
		Date ahora = new Date();
		fechaTransaccion = new SimpleDateFormat("yyyyMMdd").format(ahora);
		horaTransaccion = new SimpleDateFormat("HHmmss").format(ahora);
		codRespuesta = NO_APROBADA;
		mensajeRespuesta = "NO APROBADA: NO HAY TERMINAL CONECTADO";
	}

	public void tarjeta(String monto, String factura) throws VposUniversalException { operar(monto, factura, 0); }
	public void tecladoAbierto(String monto, String factura) throws VposUniversalException { operar(monto, factura, 0); }
	public void cheque(String monto, String factura) throws VposUniversalException { operar(monto, factura, 0); }
	public void recargaServicios(String monto, String factura) throws VposUniversalException { operar(monto, factura, 0); }
	public void preautorizacionCompletitud(String monto, String factura) throws VposUniversalException { operar(monto, factura, 0); }
	public void anulacion() throws VposUniversalException { operar(null, null, 0); }
	public void anulacion(int secuencia) throws VposUniversalException { operar(null, null, secuencia); }
	public void anulacion(int secuencia, String referencia) throws VposUniversalException { operar(null, referencia, secuencia); }
	public void cierre() throws VposUniversalException { operar(null, null, 0); }
	public void precierre() throws VposUniversalException { operar(null, null, 0); }
	public void ultimaTransaccion() throws VposUniversalException { operar(null, null, 0); }
	public void miscelaneos() throws VposUniversalException { operar(null, null, 0); }
	public void devolucion(String monto, String factura) throws VposUniversalException { operar(monto, factura, 0); }
	public void avanceEfectivo(String monto, String factura, String cuenta) throws VposUniversalException { operar(monto, factura, 0); }
	public void pagoOtrosMedios(String medio, String monto, String factura, String banco, String numero) throws VposUniversalException { operar(monto, factura, 0); }
	public void consumoAjuste(String monto, String factura) throws VposUniversalException { operar(monto, factura, 0); }
	public void testMerchant(String factura) throws VposUniversalException { operar(null, factura, 0); }
	public void reverso(int secuencia, String referencia) throws VposUniversalException { operar(null, referencia, secuencia); }

	public String getCodRespuesta() { return codRespuesta; }
	public String getMensajeRespuesta() { return mensajeRespuesta; }
	public String getMontoTransaccion() { return montoTransaccion; }
	public String getNumeroReferencia() { return numeroReferencia; }
	public int getNumSeq() { return numSeq; }
	public String getFechaTransaccion() { return fechaTransaccion; }
	public String getHoraTransaccion() { return horaTransaccion; }

	public String getBin() { return ""; }
	public String getNombreAutorizador() { return ""; }
	public String getNombreVoucher() { return ""; }
	public String getNumeroAutorizacion() { return ""; }
	public String getTerminalVirtual() { return ""; }
	public String getTipoProducto() { return ""; }
	public int getTipoTarjeta() { return 0; }
	public boolean existeCopiaVoucher() { return false; }
	public String getBancoEmisorCheque() { return ""; }
	public String getNumeroCheque() { return ""; }
	public String getNumeroCuenta() { return ""; }
	public String getArchivoCierre() { return ""; }
	public String getNumeroLote() { return ""; }
	public String getTID() { return ""; }
	public int getTipoTransaccion() { return 0; }
	public String getCodigoAfiliacion() { return ""; }
	public String getNumeroTarjeta() { return ""; }
	public String getCodRespuestaAvance() { return ""; }
	public String getCodigoAdquiriente() { return ""; }
}
