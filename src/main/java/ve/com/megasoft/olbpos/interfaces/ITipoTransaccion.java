package ve.com.megasoft.olbpos.interfaces;

/**
 * Definicion de constantes relacionadas a los tipos de transaccion soportados por este sistema
 */
public interface ITipoTransaccion {
	/**
	 * Tipo de transaccion para una transaccion de pago
	 */
	  public static final String TIPO_PAGO = "OLB_PAYMENT";
	  /**
	   * Tipo de transaccion para una anulacion sincrona
	   */
	  public static final String TIPO_REVERSO_SINCRONO = "OLB_REVERSE_S";
	  
	  /**
	   * Tipo de transaccion para una anulacion asincrona
	   */
	  public static final String TIPO_REVERSO_ASINCRONO = "OLB_REVERSE_A";
	  
	  /**
	   * Tipo de transaccion para una consulta
	   */
	  public static final String TIPO_CONSULTA = "OLB_BALANCE";
	  
	  /**
	   * Tipo de transaccion para un ajuste
	   */
	  public static final String TIPO_AJUSTE = "OLB_ADJUSTMENT";
}
