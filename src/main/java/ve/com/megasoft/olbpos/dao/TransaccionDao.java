/*
 * Abstract contract for transaction storage on top of DaoArchivo; the no-argument
 * limpiarArchivoTransacciones clears all records, and the vtid overload clears only one terminal's
 * records.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.ArrayList;

import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

public abstract class TransaccionDao extends DaoArchivo {
	
	public TransaccionDao(String nombreTabla) {
		super(nombreTabla);
	}

	public abstract void guardar(TransaccionServicio transaccion) throws Exception;
	public abstract ArrayList obtenerTransacciones() throws Exception;
	public abstract void limpiarArchivoTransacciones() throws Exception;
	public abstract void limpiarArchivoTransacciones(String vtid)throws Exception;
}
