/*
 * Response codes of the platform: 00 means approved, and every other code is OB followed by a
 * number from 1 to 20, each naming a failure cause.
 */
package ve.com.megasoft.olbpos.interfaces;

/**
 * Clase que contiene los codigos de respuesta posibles de la plataforma
 */
public interface IRespuestaMensaje {

  /**
   * ControladorOlb.getMontoAprobadas adds a transaction's amount to the total only when its
   * response code equals this value.
   */
  public static final String APROBADA = "00";
  public static final String MENSAJE_INTERFAZ_INCORRECTO = "OB1";
  public static final String ADQUIRIENTE_NO_AUTORIZADO = "OB2";
  public static final String TRANSACCION_NO_ACTIVA = "OB3";
  public static final String TRANSACCION_NO_PROCESADA = "OB4";
  public static final String MENSAJE_INTERFAZ_DATO_INCORRECTO = "OB5";
  public static final String OPERACION_NO_SATISFACTORIA = "OB6";
  public static final String FACTURADOR_NO_DEFINIDO = "OB7";
  public static final String FACTURADOR_NO_CONFIGURADO = "OB8";
  /**
   * A second code for an unprocessed transaction, kept distinct from OB4.
   */
  public static final String TRANSACCION_NO_PROCESADA_B = "OB9";
  public static final String FACTURADOR_INCORRECTO = "OB10";
  public static final String ERROR_COM_PRO_FACTURADOR = "OB11";
  public static final String TRANSACCION_DESCONOCIDA = "OB12";
  public static final String SERVICIO_FACTURADOR_NO_ACTIVO = "OB13";
  public static final String REVERSO_NO_PROCESADO = "OB14";
  public static final String PAGO_REVERSAR_NO_ENCONTRADO = "OB15";
  public static final String REDIRECCION_TRANSACCION_NO_COMPLETADA = "OB16";
  public static final String CODIGO_APROBACION_NO_ENCONTRADO = "OB17";
  public static final String CODIGO_FACTURADOR_SIN_ESPECIFICAR = "OB18";
  public static final String EXCEPCION_CONECTOR = "OB19";
  public static final String TRANSACCION_NO_ENCONTRADA= "OB20";
}
