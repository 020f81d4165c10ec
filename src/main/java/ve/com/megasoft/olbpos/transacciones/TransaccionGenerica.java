package ve.com.megasoft.olbpos.transacciones;

/**
 * Transaccion Generica
 * Se usa para representar transacciones  de informacion general
 * que no indica un servicio especifico o transaccion especifica
 * en el sistema
 */

public class TransaccionGenerica extends TransaccionServicio {

	/**
	 * Constructor
	 */
	public TransaccionGenerica() {
		// Code 0 still runs the service lookups in the parent constructor; if no service is
		// found, the error is logged and ignored.
		super(0);
	}
	
	/**
	 * Constructor
	 * @param codigoServicio codigo del servicio
	 */
	public TransaccionGenerica(int codigoServicio) {
		super(codigoServicio);
	}

	public String validar(boolean validarMonto) throws Exception {
		String mensaje = null;
		mensaje = super.validar(validarMonto);
		
		return mensaje;
	}
	
	public String ayudaServicio() {
		return super.ayudaServicio();
	}
}
