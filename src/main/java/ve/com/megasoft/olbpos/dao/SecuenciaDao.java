package ve.com.megasoft.olbpos.dao;

/**
 * Acceso a los datos de la secuencia
 */
public abstract class SecuenciaDao extends DaoGenerico {

	/**
	 * Devuelve la secuencia siguiente.
	 * @return
	 * @throws Exception
	 */
	public abstract int obtenerSecuencia() throws Exception;	
	
	/**
	 * Guarda la secuencia en la tabla
	 * @throws Exception
	 */
	public abstract void guardar() throws Exception;
		
	
}
