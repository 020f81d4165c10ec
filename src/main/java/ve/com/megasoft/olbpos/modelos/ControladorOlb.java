package ve.com.megasoft.olbpos.modelos;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.CamposAdicionales;
import ve.com.megasoft.olbpos.beans.Impresora;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.exceptions.OlbPosException;
import ve.com.megasoft.olbpos.forms.PantallaPrincipal;
import ve.com.megasoft.olbpos.forms.secundarias.PantallaCarritoFinalizar;
import ve.com.megasoft.olbpos.forms.secundarias.PantallaConfiguracion;
import ve.com.megasoft.olbpos.interfaces.IPropiedades;
import ve.com.megasoft.olbpos.interfaces.IRespuestaMensaje;
import ve.com.megasoft.olbpos.transacciones.Transaccion;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.Log4JConfigurator;

/**
 * Clase controladora del sistema. Permite mostrar las distintas pantallas de la aplicación, manejar el log de eventos y procesar las transacciones en general
 */
public class ControladorOlb {
  /**
   * Static state is shared by every instance, including ones built with the public constructor.
   */
  private static final Logger log = Logger.getLogger(ControladorOlb.class);
  private final static int DEFAULT_MINUTOS_ACTUALIZACION = 5;
  private static ControladorOlb instance = null;
  /**
   * Optional VTID; it only takes effect if set before the first successful getInstance call.
   */
  private static String vtid;
  /**
   * Parámetros del sistema almacenados en un hashmap
   */
  public static HashMap parametros = null;
  /**
   * Propiedades leídas del archivo de propiedades del producto
   */
  private static Properties propiedades = new Properties();
  /**
   * Fecha en el que se le actualizaron los parámetros al hashmap
   */
  private static Calendar lastUpdate;
  /**
   * Indica si la aplicación se ejecuta integrada
   */
  private boolean integrada;
  /**
   * Objetos de campos adicionales necesarios para las operaciones
   */
  public static CamposAdicionales camposAdicionales = null;
  /**
   * Pantalla principal del sistema
   */
  private PantallaPrincipal pantalla = null;
  /**
   * Holds the result of the last procesarTransacciones run; getMontoAprobadas sums only these.
   */
  private static ArrayList ultimasTransacciones = null;
  /**
   * Ruta donde se incluye el archivo de propiedades
   */
  public String rutaProperties = null;
  private final String ARCHIVO_PROPIEDADES = "olbpos.properties";

  /**
   * Constructor privado que inicializa la ruta donde se busca el archivo de propiedades. Si no se indica se usa "conf/"
   */
  private ControladorOlb(String rutaProperties) {
    log.info("Buscando archivo de propiedades en la ruta [" + rutaProperties + "]");
    // The path is concatenated directly with the file name, so it must end with a separator, as in
    // "conf/" + "olbpos.properties".
    this.rutaProperties = rutaProperties == null ? "conf/" : rutaProperties;
  }

  /**
   * Constructor que asigna la ruta por defecto del archivo de propiedades
   */
  public ControladorOlb() {
    // The field is still null here, so this constructor always uses "conf/" and does not call
    // inicializar.
    this.rutaProperties = rutaProperties == null ? "conf/" : rutaProperties;
  }

  /**
   * 
   * Método deprecado
   * getInstance(String rutaProperties) debe ser utilizado. 
   * 
   * 
   * Obtiene el objeto singleton que controla las operaciones del sistema
   * 
   * @return objeto singleton encargado de las operaciones y eventos de esta librería
   * @throws Exception
   *             si falla la inicialización del sistema
   */
  @Deprecated
  public static ControladorOlb getInstance() throws Exception {
    // Once an instance exists, later calls ignore their arguments, including a different path or
    // VTID.
    if (instance == null) {
      instance = new ControladorOlb(null);
      instance.inicializar();
    }
    return instance;
  }
  
  /**
   * Obtiene el objeto singleton que controla las operaciones del sistema
   * 
   * @return objeto singleton encargado de las operaciones y eventos de esta librería
   * @throws Exception
   *             si falla la inicialización del sistema
   */
  public static ControladorOlb getInstance(String rutaProperties) throws Exception {
    if (instance == null) {
      instance = new ControladorOlb(rutaProperties);
      instance.inicializar();
    }
    return instance;
  }

  
  /**
   * Obtiene el objeto singleton que controla las operaciones del sistema
   * 
   * @return objeto singleton encargado de las operaciones y eventos de esta librería
   * @throws Exception
   *             si falla la inicialización del sistema
   */
  public static ControladorOlb getInstance(String rutaProperties, String vtidParam) throws Exception {
    if (instance == null) {
      // The VTID is set before construction so that inicializar can copy it into the properties.
      vtid = vtidParam;
      instance = new ControladorOlb(rutaProperties);
      instance.inicializar();
    }
    return instance;
  }
  
  /**
   * Verifica hace un tiempo la ultima actualizacion del los parametros Si la ultima actualizacion es superior al tiempo indicado en MINUTOS_ACTULIZACION entonces se solicita actualizar los parametros nuevamente
   * 
   * @throws Exception
   */
  public static void checkUpdateParams() throws Exception {
    String minutosString = getValorParametro("MINUTOS_ACTUALIZACION");
    // An empty or missing MINUTOS_ACTUALIZACION falls back to 5 minutes; a non-numeric value
    // throws NumberFormatException.
    int minutos = (minutosString != null && !minutosString.equals("")) ? Integer.parseInt(minutosString) : DEFAULT_MINUTOS_ACTUALIZACION;
    Calendar now = Calendar.getInstance();
    // Moving "now" back by the interval and comparing it with lastUpdate: with 5 minutes and an
    // update at 10:00, a check at 10:06 compares 10:01 with 10:00 and reloads.
    now.add(Calendar.MINUTE, minutos * -1);
    if (now.after(lastUpdate)) {
      log.info("Actualizando parametros de la plataforma");
      // REST mode must fetch the remote configuration before ModeloParametros reads the parameters
      // it provides.
      if (FactoryDriver.tipoAcceso.equals("rest")) {
		ModeloConfiguracionRest mcr = new ModeloConfiguracionRest();
		mcr.prepararConfiguracion();
	  }
      ModeloParametros modelo = new ModeloParametros();
      parametros = modelo.obtenerParametrosHashMap();
      // CODIGO_VTID is re-added after each reload because the new map replaces the old one.
      parametros.put("CODIGO_VTID", propiedades.get(IPropiedades.VTID));
      lastUpdate = Calendar.getInstance();
      log.info("Parametros actualizados");
    }
  }

  /**
   * Carga el archivo de propiedades, configura log4j y el tipo de acceso, y obtiene los parametros del sistema
   * 
   * @throws Exception
   *             si falla la inicialización del sistema
   */
  private void inicializar() throws Exception {
    try {
      inicializarArchivoConfiguracion();
      // A VTID passed to getInstance takes precedence over the value in the properties file.
      if (vtid != null && !vtid.equals("")) {
        log.info("Estableciendo el VTID [" + vtid + "]");
        propiedades.put(IPropiedades.VTID, vtid);
      }
      // RUTA_CONFIGURACION is concatenated with the file name, so it must end with a separator.
      Log4JConfigurator.configure(propiedades.getProperty(IPropiedades.RUTA_CONFIGURACION) + "log4j.xml");
      log.info("Inicializando log4j");
      log.debug("timezone: " + System.getProperty("user.timezone"));
      // Only the system property is changed; a default time zone the JVM has already resolved may
      // not pick it up.
      if (!System.getProperty("user.timezone").equals("America/Caracas"))
        System.setProperty("user.timezone", "America/Caracas");
      // tipoAcceso must be set before inicializarParametros, which branches on it and would throw
      // NullPointerException if it were missing.
      FactoryDriver.tipoAcceso = propiedades.getProperty(IPropiedades.TIPO_ACCESO);
      log.info("Tipo de acceso obtenido [" + FactoryDriver.tipoAcceso + "]");
      inicializarParametros();
      camposAdicionales = new CamposAdicionales();
      // The list starts empty so getMontoAprobadas returns zero before any processing.
      ultimasTransacciones = new ArrayList();     
    } catch (Exception e) {
      log.error("Error inicializando el controlador del sistema", e);
      throw new Exception("Error inicializando el controlador del sistema", e);
    }
  }

  /**
   * obtiene los parametros del sistema
   * 
   * @throws Exception
   *             si falla la inicialización del sistema
   */
  private void inicializarParametros() throws Exception {
    log.info("Inicializando los parámetros del sistema...");
    if (FactoryDriver.tipoAcceso.equals("rest")) {
      ModeloConfiguracionRest mcr = new ModeloConfiguracionRest();
      mcr.prepararConfiguracion();
    }
    ModeloParametros modelo = new ModeloParametros();
    parametros = modelo.obtenerParametrosHashMap();
    log.info("Parámetros inicializados");
    // CODIGO_VTID is added before comprobarParametros because it is one of the required keys.
    parametros.put("CODIGO_VTID", propiedades.get("vtid"));
    comprobarParametros();
    lastUpdate = Calendar.getInstance();
  }

  /**
   * Verifica que todos los parametros necesarios para el sistema estén disponibles
   * 
   * @throws Exception
   *             si no se encuentra algún parámetro requerido por el sistema
   */
  private void comprobarParametros() throws Exception {
    log.info("Comprobando parámetros del sistema...");
    // Only the presence of each key is checked; a key with a null or empty value still passes.
    String[] parametrosNecesarios = { "MAXIMO_RECARGAS", "TECLADO_VIRTUAL", "ADQUIRIENTE", "CODIGO_VTID", "SERVER_PROTOCOLO", "SERVER_HOST", "SERVER_PORT", "SERVER_REST_SERVICE", "SERVER_TIMEOUT", "COLUMNAS_RECIBO", "RUTA_RECIBO", "RUTA_RECIBO_CIERRE", "INTEGRADA",
        "IMPRIMIR_RECIBO", "MAXIMO_COLUMNAS", "TRANSACCION_CANAL", "TRANSACCION_CONSULTA", "TRANSACCION_REVERSO", "TRANSACCION_ANULACION", "TRANSACCION_TIPO", "TIPOS_PERSONAS", "TIPOS_CUENTAS", "RIF_ENTIDAD", "TIEMPO_ESPERA", "EJEX", "EJEY",
        "MINUTOS_ACTUALIZACION", "ACQ_INICIO_FIN", };
    for (int i = 0; i < parametrosNecesarios.length; i++) {
      if (!parametros.containsKey(parametrosNecesarios[i]))
        throw new Exception("El parámetro [" + parametrosNecesarios[i] + "] es necesario para el correcto funcionamiento del producto. Agregarlo en la tabla de parámetros.");
    }
    log.info("Parámetros comprobados");
  }

  /**
   * Carga el archivo de propiedades del producto si aún no ha sido cargado
   * 
   * @throws Exception
   *             si falla la lectura del archivo de propiedades
   */
  public void inicializarArchivoConfiguracion() throws Exception {
    InputStream entrada = null;
    try {
      // Properties are loaded only once per JVM; later instances reuse them even if their path
      // differs.
      if (propiedades.isEmpty()) {
        System.out.println("Inicializando la carga de propiedades del archivo [" + rutaProperties + ARCHIVO_PROPIEDADES + "]");
        entrada = new FileInputStream(rutaProperties + ARCHIVO_PROPIEDADES);
        propiedades.load(entrada);
      }
    } catch (IOException ex) {
      log.error("Error al intentar procesar el archivo de propiedades [" + rutaProperties + ARCHIVO_PROPIEDADES + "]", ex);
      throw ex;
    } finally {
      if (entrada != null) {
        try {
          entrada.close();
        } catch (IOException e) {
          log.error("Error cerrando el archivo de propiedades");
        }
      }
    }
  }

  /**
   * Permite mostrar la ventana principal del sistema
   * 
   * @throws Exception
   *             si falla la construcción de la ventana
   */
  public void mostrarVentanaPrincipal() throws Exception {
    // Position 0,0 is passed when no position is given.
    armarVentana(null, 0, 0);
  }

  /**
   * Muestra la pantalla principal de olbPos asignando el parametro de ventanaPadre como el frame de la ventana padre.
   * 
   * Para poder ser utilizado se debe haber ejecutado previamente el método getInstance()
   * 
   * @param ventanaPadre
   *            Frame de la ventana principal
   */
  public void mostrarVentanaPrincipal(JFrame ventanaPadre) throws Exception {
    armarVentana(ventanaPadre, 0, 0);
  }

  /**
   * Permite mostrar la ventana principal del sistema ubicada en una posición específica dentro de la pantalla
   * 
   * Para poder ser utilizado se debe haber ejecutado previamente el método getInstance()
   * 
   * @throws Exception
   *             si falla la construcción de la ventana
   */
  public void mostrarVentanaPrincipal(int ejeX, int ejeY) throws Exception {
    armarVentana(null, ejeX, ejeY);
  }

  /**
   * Muestra la pantalla que procesa las transacciones que se encuentren en el carrito de servicios
   * 
   * 
   * Para poder ser utilizado se debe haber ejecutado previamente el método getInstance()
   * 
   * @param ventanaPadre
   *            Dialogo de la ventana principal
   * @param valoresAdicionales
   *            objeto que contiene los valores adicionales para el procesamiento de las transacciones
   * @throws Exception
   *             Si falla el proceso
   */
  public void mostrarVentanaProceso(JDialog ventanaPadre, CamposAdicionales valoresAdicionales, int ejeX, int ejeY) throws Exception {
    // The static fields are replaced, so the values affect every later processing run.
    camposAdicionales = valoresAdicionales;
    PantallaCarritoFinalizar pcf = new PantallaCarritoFinalizar(ventanaPadre, ejeX, ejeY);
    pcf.mostrar();
  }

  /**
   * Muestra la pantalla que procesa las transacciones que se encuentren en el carrito de servicios
   *  
   * Para poder ser utilizado se debe haber ejecutado previamente el método getInstance()
   * 
   * 
   * @param ventanaPadre
   *            Frame de la ventana principal
   * @param valoresAdicionales
   *            objeto que contiene los valores adicionales para el procesamiento de las transacciones
   *@throws Exception
   *             Si falla el proceso
   */
  public void mostrarVentanaProceso(JFrame ventanaPadre, CamposAdicionales valoresAdicionales, int ejeX, int ejeY) throws Exception {
    camposAdicionales = valoresAdicionales;
    PantallaCarritoFinalizar pcf = new PantallaCarritoFinalizar(ventanaPadre, ejeX, ejeY);
    pcf.mostrar();
  }

  /**
   * Cierra la ventana principal
   */
  public void cerrarPantallaPrincipal() {
    if (pantalla != null)
      pantalla.dispose();
  }

  /**
   * Crea la ventana principal de la aplicacion la primera vez que se invoca, indicando si se ejecuta integrada segun el parametro INTEGRADA. Si la aplicacion es integrada y solo existe un boton, se muestra directamente la opcion activa; en caso contrario se muestra la ventana principal
   * 
   * 
   * Para poder ser utilizado se debe haber ejecutado previamente el metodo getInstance()
   * 
   * @param ventana
   *            Frame de la ventana principal
   * @param ejeX
   *            Ubicacion en el eje x de la pantalla para mostrar la ventana
   * @param ejeY
   *            Ubicacion en el eje y de la pantalla para mostrar la ventana
   * @throws Exception
   */
  private void armarVentana(JFrame ventana, int ejeX, int ejeY) throws Exception {
    if (pantalla == null) {
      // Throws NullPointerException if INTEGRADA is missing, although comprobarParametros normally
      // guarantees it is present.
      integrada = getValorParametro("INTEGRADA").equals("1");
      pantalla = new PantallaPrincipal(ventana, integrada, ejeX, ejeY);
    }
    // A window already built keeps its first parent and position; later arguments are ignored.
    if (integrada && pantalla.getListaBotones() != null && pantalla.getListaBotones().size() == 1) {
      pantalla.mostrarOpcionActiva();
    } else {
      pantalla.mostrar();
      pantalla.requestFocus();
    }
  }

  /**
   * Escribe en el rotulo de notificacion de la pantalla principal el mensaje pasado como parametro
   * 
   * @param mensaje
   *            Notificacion a mostrar al usuario
   */
  public void escribirNotificacion(String mensaje) {
    if (pantalla != null)
      pantalla.escribirNotificacion(mensaje);
  }

  /**
   * Obtiene el monto acumulado
   * 
   * 
   * @return el monto acumulado
   */
  public BigDecimal getMontoAcumulado() throws OlbPosException {
    ModeloOlbServicio modelo = new ModeloOlbServicio();
    return modelo.getMontoAcumulado();
  }

  /**
   * Obtiene el monto suma de todas las transacciones aprobadas del ultimo pago de servicios
   * 
   * 
   * @return el monto acumulado en el proceso con estatus aprobado
   */
  public BigDecimal getMontoAprobadas() {
    // Adds only approved results; with no transactions the result is 0.
    BigDecimal monto = new BigDecimal("0");
    Iterator it = ultimasTransacciones.iterator();
    while (it.hasNext()) {
      TransaccionServicio ts = (TransaccionServicio) it.next();
      if (ts.getCodigoRespuesta() != null && ts.getCodigoRespuesta().equals(IRespuestaMensaje.APROBADA)) {
        monto = monto.add(ts.getMonto());
      }
    }
    return monto;
  }

  /**
   * Almacena la transaccion contenida en el parametro en la lista local que se procesara en el futuro
   * 
   * @param transaccionServicio
   *            transaccion a incluir en el carrito
   * @throws OlbPosException
   */
  public void almacenarTransaccion(TransaccionServicio transaccionServicio) throws OlbPosException {
    ModeloOlbServicio modelo = new ModeloOlbServicio();
    modelo.almacenarEnCarrito(transaccionServicio);
  }

  /**
   * Elimina del carrito de compras la transaccion obtenida como parametro.
   * 
   * @param transaccionServicio
   *            Informacion de la transaccion a remover del carrito de compras
   * @throws OlbPosException
   */
  public void removerTransaccion(Transaccion transaccionServicio) throws OlbPosException {
    ModeloOlbServicio modelo = new ModeloOlbServicio();
    modelo.removerDelCarrito(transaccionServicio);
  }

  /**
   * Obtiene la lista de las transacciones en la lista de compras
   * 
   * @return Lista de transacciones a procesar
   */
  public ArrayList verCarrito() throws OlbPosException {
    ModeloOlbServicio modelo = new ModeloOlbServicio();
    return modelo.verCarrito();
  }

  /**
   * Limpia el carrito de compras
   */
  public void vaciarCarrito() {
    ModeloOlbServicio modelo = new ModeloOlbServicio();
    modelo.vaciarCarrito();
  }

  /**
   * Obtiene el valor del parametro con el nombre especifico. Si este no se encuentra retorna null
   * 
   * @param nombreParametro
   *            parametro a consultar
   * @return el valor del parametro solicitado
   */
  public static String getValorParametro(String nombreParametro) {
    // Returns null for an unknown name; the cast fails if a value is not a String.
    return (String) parametros.get(nombreParametro);
  }

  /**
   * Procesa las transacciones del carrito y almacena la lista resultante como las ultimas transacciones.
   * 
   * Finalmente guarda la ruta del recibo generado, aun si el proceso falla
   * 
   * @return Lista de transacciones con su respectivo estado de aprobacion
   * @throws Exception
   */
  public ArrayList procesarTransacciones() throws Exception {
    ModeloOlbServicio modelo = new ModeloOlbServicio();
    ArrayList lista = null;
    try {
      log.info("Ejecutando transacciones");
      lista = modelo.procesarCarrito(camposAdicionales);
      // A new list is created so a failed run keeps the previous result list.
      ultimasTransacciones = new ArrayList();
      ultimasTransacciones.addAll(lista);
    } catch (Exception e) {
      throw e;
    } finally {
      // The receipt path is saved in finally so it is stored even when processing throws.
      String ultimoRecibo = modelo.obtenerRecibo();
      guardarRutaReciboGenerado(ultimoRecibo);
    }
    return lista;
  }

  /**
   * Inicializa el objeto que contiene los posibles campos adicionales necesarios para diferentes facturadores durante el proceso de almacenamiento
   * 
   * @param camposAdicionales
   *            campos adicionales
   */
  public void setCamposAdicionales(CamposAdicionales camposAdicionales) {
    ControladorOlb.camposAdicionales = camposAdicionales;
  }

  /**
   * Obtiene la lista de los servicios que han sido procesados.
   * 
   * @return listaTransacciones Lista de objetos de transacciones
   */
  public List getListaTransaccionesServicio() {
    return ultimasTransacciones;
  }

  /**
   * Obtiene el path donde se imprimio el recibo
   * 
   * @return Path del ultimo recibo generado
   */
  public String getUltimoRecibo() {
    return propiedades.getProperty(IPropiedades.ULTIMO_RECIBO);
  }

  /**
   * Guarda en el archivo de propiedades la ruta donde se esta imprimiendo el recibo
   * 
   * @param ruta
   *            ruta donde se genero el recibo
   */
  private void guardarRutaReciboGenerado(String ruta) {
    FileOutputStream salida = null;
    try {
      // Opening the stream truncates the file, so all properties are rewritten, including any
      // changed at run time such as the VTID.
      salida = new FileOutputStream(rutaProperties + ARCHIVO_PROPIEDADES);
      // asignar la ruta del ultimo recibo
      propiedades.setProperty(IPropiedades.ULTIMO_RECIBO, ruta);
      // salvar el archivo de propiedades
      propiedades.store(salida, "propiedades");
    } catch (Exception e) {
      log.error("Error guardando la ruta del último recibo generado", e);
    } finally {
      if (salida != null) {
        try { salida.close(); } catch (IOException e) { e.printStackTrace(); }
      }
    }
  }

  public boolean isIntegrada() {
    return integrada;
  }

  /**
   * @return the propiedades
   */
  public static Properties getPropiedades() {
    return propiedades;
  }

  /**
   * Muestra la ventana de configuración.
   */
  public JDialog mostrarPantallaConfiguracion(JDialog ventanaPadre) {
    PantallaConfiguracion pantallaConf = new PantallaConfiguracion(ventanaPadre, "Configuración", true);
    pantallaConf.mostrar();
    pantallaConf.requestFocus();
    return pantallaConf;
  }
  
  public String cierreCaja() throws Exception {
    log.info("Ejecutando cierre de caja");
    ModeloOlbServicio modelo = new ModeloOlbServicio();
    return modelo.cierreCaja();
  }

  /**
   * Metodo que permite obtener los datos de la impresora que se tenga seleccionada para poder imprimir (recibo impreso)
   */
  public Impresora getImpresora() {
    Impresora impresora = null;
    // NOMBRE_IMPRESORA decides whether a printer is defined; the other printer keys must then
    // exist, or equals throws NullPointerException.
    if (getValorParametro("NOMBRE_IMPRESORA") != null && !getValorParametro("NOMBRE_IMPRESORA").equals("")) {
      impresora = new Impresora();
      impresora.setNombre(getValorParametro("NOMBRE_IMPRESORA"));
      impresora.setClase(getValorParametro("CLASE_IMPRESORA"));
      impresora.setConexionLocal(getValorParametro("UBICACION_IMPRESORA").equals("Local"));
      impresora.setActiva(getValorParametro("ESTADO_IMPRESORA").equals("Activa"));
      impresora.setTipo(getValorParametro("TIPO_IMPRESORA"));
      impresora.setPuerto(getValorParametro("PUERTO_IMPRESORA"));
    }
    return impresora;
  }

}
