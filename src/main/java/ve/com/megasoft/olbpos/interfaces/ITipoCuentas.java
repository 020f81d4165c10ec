package ve.com.megasoft.olbpos.interfaces;

/**
 * Definicion de constantes relacionadas a los tipos de cuentas bancarias
 */
public interface ITipoCuentas {
	  /**
	   * Transaccion en efectivo
	   */
	  public static final String EFECTIVO = "00";

	  /**
	   * Cuenta de ahorro
	   */
	  public static final String CTA_AHORRO = "10";

	  /**
	   * Cuenta corriente
	   */
	  public static final String CTA_CORRIENTE = "20";

	  /**
	   * Cuenta de crédito
	   */
	  public static final String CTA_CREDITO = "30";

	  /**
	   * Cheque
	   */
	  public static final String CHEQUE = "40";

	  /**
	   * Tarjeta de debito
	   */
	  public static final String TD_DEBITO = "50";
}
