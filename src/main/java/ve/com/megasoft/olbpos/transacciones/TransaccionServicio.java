package ve.com.megasoft.olbpos.transacciones;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.PluginValidacion;
import ve.com.megasoft.olbpos.beans.Proveedor;
import ve.com.megasoft.olbpos.beans.Servicio;
import ve.com.megasoft.olbpos.beans.ServicioPropiedad;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.PluginsDao;
import ve.com.megasoft.olbpos.dao.ProveedorDao;
import ve.com.megasoft.olbpos.dao.ServicioDao;
import ve.com.megasoft.olbpos.interfaces.IClaseValidacion;
import ve.com.megasoft.olbpos.interfaces.IRespuestaMensaje;
import ve.com.megasoft.olbpos.util.UtilPos;
import ve.com.megasoft.olbpos_plugins.validacion.ClaseValidacion;

/**
 * Clase para manejar las transacciones de servicios 
 */
public class  TransaccionServicio extends Transaccion implements IRespuestaMensaje, IClaseValidacion { 
	
	private static final Logger log = Logger.getLogger(TransaccionServicio.class);
	private static final String SERVICIO_PROVEEDOR_CONSULTA = "SERVICIO_PROVEEDOR_CONSULTA";
	private static final String SERVICIO_PROVEEDOR_PAGO = "SERVICIO_PROVEEDOR_PAGO";
	private static final String SERVICIO_PROVEEDOR_REVERSO = "SERVICIO_PROVEEDOR_REVERSO";
	private static final String SERVICIO_PROVEEDOR_ANULACION = "SERVICIO_PROVEEDOR_ANULACION";
	
	/**
	 * Constructor basico
	 */
	public TransaccionServicio() {
		super();
	}

	/**
	 * Loads the service, its provider and the four provider service identifiers. Any failure is
	 * only logged, so the object can exist with the identifiers left as empty strings.
	 */
	public TransaccionServicio(int codigo){
		monto = new BigDecimal("0");
		this.codigo = codigo;
		
		//Setear las propiedades de la transaccion
		try{
			// Sets the transaction type from the service description; getProveedor throws when the
			// service does not exist.
			getServicioDb();
			getProveedor();
			
			// If the service disappears between lookups this returns null, and the resulting
			// NullPointerException falls into the catch below.
			List propiedades = getPropiedadesServicio();
			Iterator i = propiedades.iterator();
			while (i.hasNext()){
				ServicioPropiedad propiedad = (ServicioPropiedad) i.next();
				// These are not exclusive checks, so if a name repeats, the last value in the list
				// wins.
				if (propiedad.getNombre().equals(SERVICIO_PROVEEDOR_CONSULTA)){
					this.servicioProveedorConsulta = propiedad.getValor();
				}
				if (propiedad.getNombre().equals(SERVICIO_PROVEEDOR_PAGO)){
					this.servicioProveedorPago = propiedad.getValor();
				}
				if (propiedad.getNombre().equals(SERVICIO_PROVEEDOR_REVERSO)){
					this.servicioProveedorReverso = propiedad.getValor();
				}
				if (propiedad.getNombre().equals(SERVICIO_PROVEEDOR_ANULACION)){
					this.servicioProveedorAnulacion = propiedad.getValor();
				}
			}
			
		}catch(Exception e){
			log.error("Error instanciando la clase" , e);
			//Ignorar error
		}		
	}
	
	private String servicioProveedorConsulta = "";						//Identificador del servicio proveedor para la consulta 
	private String servicioProveedorPago = "";							//Identificador del servicio proveedor para el pago
	private String servicioProveedorReverso = "";						//Identificador del servicio proveedor para el reverso
	private String servicioProveedorAnulacion = "";						//Identificador del servicio proveedor para la anulacion
	
	public int codigo;													//Codigo del servicio
	public String nombre;												//El nombre del servicio
	public String codigoRespuesta;										//Codigoa de respuesta
	public String codigoRespuestaProveedor;								//Codigo de respuesta del proveedor
	public String codigoAprobacion;										//Codigo de aprobacion
	public String motivoFalla;											//Motivo de fallo
	public BigDecimal monto;											//Monto de la transaccion
	public String nombreProveedor;										//Nombre del proveedor
	public String servicio;												//El numero de servicio a consultar
	public String letraCedulaRif;										//La letra de la cedula o rif a consultar
	public String cedulaRif;											//La cedula o rif a consultar
	public String codigoPuntoVenta;										//Codigo del punto de venta
	public String codigoEntidad;										//El codigo entidad para la consulta de la transaccion
	
	/**
	 * -1 means no id has been assigned.
	 */
	public long olbid = -1;												//Id de OLB
	public Map parametros;												//Codigo a pasar al proveedor para hacer la consulta
	public TransaccionData datosConsulta;								//Data especifica de la consulta del servicio
	
	public boolean consulta;											//Bandera de consulta
	public boolean reverso;
	
	/**
	 * Getters y Setters
	 */
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	public String getCodigoRespuesta() {
		return codigoRespuesta;
	}
	
	public void setCodigoRespuesta(String codigoRespuesta) {
		this.codigoRespuesta = codigoRespuesta;
	}

	public String getCodigoRespuestaProveedor() {
		return codigoRespuestaProveedor;
	}
	
	public void setCodigoRespuestaProveedor(String respuesta) {
		this.codigoRespuestaProveedor = respuesta;
	}
	
	public String getCodigoAprobacion() {
		return codigoAprobacion;
	}
	
	public void setCodigoAprobacion(String codigoAprobacion) {
		this.codigoAprobacion = codigoAprobacion;
	}

	public String getMotivoFalla() {
		return motivoFalla;
	}
	
	public void setMotivoFalla(String motivoFalla) {
		this.motivoFalla = UtilPos.reemplazarAcentos(motivoFalla);
	}
	
	public BigDecimal getMonto() {
		return monto;
	}
	
	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}
	
	public void setMonto(int monto){
		this.monto = new BigDecimal(monto);
	}
	
	public void setMonto(long monto){
		this.monto = new BigDecimal(monto);
	}
	
	/**
	 * Builds from the double's decimal text, so 0.1 stays 0.1.
	 */
	public void setMonto(double monto){
		this.monto = BigDecimal.valueOf(monto);
	}
	
	public String getServicio() {
		return servicio;
	}
	
	public void setServicio(String numeroServicio) {
		this.servicio = numeroServicio;
	}
	
	public String getNombreProveedor() {
		return nombreProveedor;
	}
	
	public void setNombreProveedor(String nombreProveedor) {
		this.nombreProveedor = nombreProveedor;
	}
	
	public String getLetraCedulaRif() {
		return letraCedulaRif;
	}

	public void setLetraCedulaRif(String letraCedulaRif) {
		this.letraCedulaRif = letraCedulaRif;
	}

	public String getCedulaRif() {
		return cedulaRif;
	}

	public void setCedulaRif(String cedulaRif) {
		this.cedulaRif = cedulaRif;
	}
	
	public String getCodigoPuntoVenta() {
		return codigoPuntoVenta;
	}
	

	public void setCodigoPuntoVenta(String codigoPuntoVenta) {
		this.codigoPuntoVenta = codigoPuntoVenta;
	}
	
	public String getCodigoEntidad() {
		return codigoEntidad;
	}

	public void setCodigoEntidad(String codigoEntidad) {
		this.codigoEntidad = codigoEntidad;
	}
	
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	
	public TransaccionData getDatosConsulta() {
		return datosConsulta;
	}

	public void setDatosConsulta(TransaccionData datosConsulta) {
		this.datosConsulta = datosConsulta;
	}

	public Map getParametros() {
		return parametros;
	}

	public void setParametros(Map parametros) {
		this.parametros = parametros;
	}

	public String getServicioProveedorConsulta() {
		return servicioProveedorConsulta;
	}

	public void setServicioProveedorConsulta(String servicioProveedorConsulta) {
		this.servicioProveedorConsulta = servicioProveedorConsulta;
	}

	public String getServicioProveedorPago() {
		return servicioProveedorPago;
	}

	public void setServicioProveedorPago(String servicioProveedorPago) {
		this.servicioProveedorPago = servicioProveedorPago;
	}

	public String getServicioProveedorReverso() {
		return servicioProveedorReverso;
	}

	public void setServicioProveedorReverso(String servicioProveedorReverso) {
		this.servicioProveedorReverso = servicioProveedorReverso;
	}
	
	public String getServicioProveedorAnulacion() {
		return servicioProveedorAnulacion;
	}

	public void setServicioProveedorAnulacion(String servicioProveedorAnulacion) {
		this.servicioProveedorAnulacion = servicioProveedorAnulacion;
	}

	public boolean isConsulta() {
		return consulta;
	}

	public void setConsulta(boolean consulta) {
		this.consulta = consulta;
	}

	
	public boolean isReverso() {
		return reverso;
	}

	public void setReverso(boolean reverso) {
		this.reverso = reverso;
	}

	public String toString(){
		
		StringBuffer sb = new StringBuffer();
		
		// Only the service number, amount and provider name appear in the output.
		sb.append("Transacción de servicio [" + servicio + "], monto [" + monto + "], proveedor [" + nombreProveedor + "]");
		
		return sb.toString();
	}
	
	
	/**
	 * Metodo de validacion:
	 * Retorna nulo si todo es valido.
	 * Retorno con texto indica un mensaje de error de validacion
	 */
	public String validar(boolean validarMonto) throws Exception{
		String mensaje = null;
		
		HashMap campos = new HashMap();		//Hashmap para la validacion basica
		
		// Leaving out MONTO turns off every amount check, MONTOS_PERMITIDOS included.
		if(validarMonto) campos.put("MONTO", monto);
		campos.put("CODIGO_SERVICIO", Integer.valueOf(codigo));
		campos.put("LETRA_CEDULA_RIF", letraCedulaRif);
		campos.put("CEDULA_RIF", cedulaRif);
		campos.put("VTID", codigoPuntoVenta);
		campos.put("CODIGO_ENTIDAD", codigoEntidad);
		campos.put("NUMERO_SERVICIO", servicio);
		// Service properties overwrite the basic fields when they share a key.
		campos.putAll(getPropiedadesServicioHashMap());
		
		//Validaciones
		if (campos != null && campos.size() > 0){

			// containsKey is true even when the value is null, so a null service number throws
			// here. A non-integer property value throws NumberFormatException.
			if (campos.containsKey("LONGITUD_MINIMA") && campos.containsKey("NUMERO_SERVICIO")){
				String servicio;
				int longitud;
				  
				servicio = (String) campos.get("NUMERO_SERVICIO");
				longitud = Integer.parseInt((String) campos.get("LONGITUD_MINIMA"));
				if (servicio.length() < longitud){
					mensaje = "El número de servicio debe ser mínimo de " + longitud + " caracteres";
					return mensaje;
				}
			}
				
			if (campos.containsKey("LONGITUD_MAXIMA") && campos.containsKey("NUMERO_SERVICIO")){
				String servicio;
				int longitud;
				
				servicio = (String) campos.get("NUMERO_SERVICIO");
				longitud = Integer.parseInt((String) campos.get("LONGITUD_MAXIMA"));
				if (servicio.length() > longitud){
					mensaje = "El número de servicio debe ser máximo de " + longitud + " caracteres";
					return mensaje;
				}
			}
			
			if (campos.containsKey(IPropiedadesServicio.MONTO_MINIMO) && campos.containsKey("MONTO")){
				BigDecimal montoMinimo;
				BigDecimal monto;
				
				montoMinimo = new BigDecimal((String) campos.get(IPropiedadesServicio.MONTO_MINIMO));
				monto = (BigDecimal) campos.get("MONTO");
				// Compared with their decimals, so a minimum of 10.5 rejects an amount of 10.2.
				if (mensaje == null && monto.compareTo(montoMinimo) < 0){
					mensaje = "El monto mínimo de recarga es [" + montoMinimo + "] bolívares";
					return mensaje;
				}
			}
			
			if (campos.containsKey("MTO_MAXIMO") && campos.containsKey("MONTO")){
				BigDecimal montoMaximo;
				BigDecimal monto;
				
				montoMaximo = new BigDecimal((String) campos.get("MTO_MAXIMO"));
				monto = (BigDecimal) campos.get("MONTO");
				if (mensaje == null && monto.compareTo(montoMaximo) > 0){
					mensaje = "El monto máximo de recarga es [" + montoMaximo + "] bolívares";
					return mensaje;
				}
			}
			
			if (campos.containsKey(IPropiedadesServicio.INTERVALO_RECARGA) && campos.containsKey("MONTO")){
				int intervaloRecarga;
				BigDecimal monto;
				
				intervaloRecarga = Integer.parseInt((String) campos.get(IPropiedadesServicio.INTERVALO_RECARGA));
				monto = (BigDecimal) campos.get("MONTO");
				// The remainder is taken on the double value; with an interval of 5, 25 passes and
				// 12.5 fails. An interval of 0 gives NaN, which is never equal to 0, so the check
				// always fails.
				if (mensaje == null && monto.doubleValue() % intervaloRecarga != 0){
					mensaje = "El monto de recarga debe ser en intérvalos de [" + intervaloRecarga + "] bolívares";
					return mensaje;
				}
			}
			
			if (campos.containsKey(IPropiedadesServicio.PREFIJOS_VALIDOS) && campos.containsKey("NUMERO_SERVICIO")){
				String codigosPosibles;
				
				codigosPosibles = (String) campos.get(IPropiedadesServicio.PREFIJOS_VALIDOS);
				if (codigosPosibles != null){
					boolean codigoValido = false;
					// Any one listed prefix is enough; each entry and the number are trimmed
					// before comparing. For "0412, 0414", the number "04145551234" passes.
					String[] areas = codigosPosibles.split(",");
					
					for (int i = 0; i < areas.length; i++){
						String nroServicio = (String) campos.get("NUMERO_SERVICIO");
						if (nroServicio.trim().startsWith(areas[i].trim())){
							codigoValido = true;
						}
					}
					
					if (!codigoValido){
						mensaje = "Los códigos de área válidos son [" + codigosPosibles + "]";
						return mensaje;
					}
				}
			}
			
			if (campos.containsKey("TIPO_DATO_SERVICIO") && campos.containsKey("NUMERO_SERVICIO")){
				String servicio = (String) campos.get("NUMERO_SERVICIO");
				
				if (campos.get("TIPO_DATO_SERVICIO").equals("NUMERICO")){
					// Allows only ASCII digits and at least one character, so an empty service
					// number fails.
					Pattern pat = Pattern.compile("[0-9]+");
					Matcher mat= pat.matcher(servicio);
					
					if ( !mat.matches() ){
						mensaje = "El servicio no parece ser numérico";
						return mensaje;
					}
				}
			}
			
			// The message is set before the loop, so an amount that matches none of the values is
			// rejected. Comparison keeps the decimals, so 10.9 does not match an allowed 10.
			if (mensaje == null && campos.containsKey("MONTOS_PERMITIDOS") && campos.containsKey("MONTO")){
				
				//Monto por defecto en caso de error
				mensaje = "El monto ingresado no corresponde a ninguno de los montos permitidos";
				
				String permitidosString = (String) campos.get("MONTOS_PERMITIDOS");
				BigDecimal monto = (BigDecimal) campos.get("MONTO");
				String[] permitidosArreglo = permitidosString.split(",");
				BigDecimal montoPermitido = null;
				
				for (int i = 0; i< permitidosArreglo.length; i++){
					montoPermitido = new BigDecimal(permitidosArreglo[i]);
					if (montoPermitido.compareTo(monto) == 0){
						//Si el monto es igual a uno de los permitidos, salir. Mensaje en nulo
						mensaje = null;
						break;
					}
				}	
			}
		
		}
		
		// Pasadas las validaciones propias, validan los plugins activos del servicio
		if (mensaje == null) {
			mensaje = validarPlugins(campos);
		}
		
		return mensaje;
	}

	/**
	 * Ejecuta en orden los plugins de validación activos del servicio (OLB_009_SERVICIO_PLUGINS),
	 * cada uno creado por su nombre de clase como ClaseValidacion.
	 * @return el mensaje del primer plugin que rechaza los campos, o null si todos los aceptan
	 */
	private String validarPlugins(Map campos) throws Exception {
		PluginsDao pluginsDao = (PluginsDao) FactoryDriver.getDao("PluginsDao");
		Iterator it = pluginsDao.obtenerPluginsActivos(codigo).iterator();
		while (it.hasNext()) {
			PluginValidacion plugin = (PluginValidacion) it.next();
			ClaseValidacion validacion = (ClaseValidacion) Class.forName(plugin.getNombreClase()).newInstance();
			String mensaje = validacion.validar(campos);
			if (mensaje != null) {
				return mensaje;
			}
		}
		return null;
	}

	/**
	 * Devuelve las propiedades del servicio
	 * @return Arreglo de propiedades
	 * @throws Exception
	 */
	protected List getPropiedadesServicio() throws Exception{
		ServicioDao servicioDao = (ServicioDao)FactoryDriver.getDao("ServicioDao");
		Servicio servicio = servicioDao.obtenerServicio(this.getCodigo(), true);
		
		if (servicio != null){
			return servicio.getListaPropiedades();
		}else{
			return null;
		}
		
	}
	
	/**
	 * Devuelve las propiedades del servicio por un hashmap
	 * @return Mapa con las estructuras de valores y propiedades
	 * @throws Exception
	 */
	protected HashMap getPropiedadesServicioHashMap() throws Exception{
		HashMap mapa = new HashMap();
		// Depends on the DAO returning an ArrayList; any other List type throws
		// ClassCastException.
		ArrayList lista = (ArrayList) getPropiedadesServicio();
		
		if (lista != null){
			Iterator it = lista.iterator(); 
			while (it.hasNext()){
				ServicioPropiedad sp = (ServicioPropiedad) it.next();
				mapa.put(sp.getNombre(), sp.getValor());
			}
		}
		
		return mapa;
	}
	
	/**
	 * Obtiene el proveedor de la transacción de servicio
	 */
	public Proveedor getProveedor() throws Exception {
		Servicio servicio = getServicioDb();
		if (servicio != null){
			int codigoProveedor = servicio.getCodigoProveedor();
			ProveedorDao proveedorDao = (ProveedorDao)FactoryDriver.getDao("ProveedorDao");
			Proveedor proveedor = proveedorDao.obtenerProveedor(codigoProveedor, false, false); 
			if (proveedor != null){
				setNombreProveedor(proveedor.getNombre());
			}
			return proveedor;
		}else{
			throw new Exception("El servicio no ha sido encontrado por el código [" + codigo + "]");
		}
	}
	
	/**
	 * Recupera el servicio desde la base de datos
	 * @return Servicio
	 * @throws Exception
	 */
	public Servicio getServicioDb() throws Exception{
		ServicioDao servicioDao = (ServicioDao)FactoryDriver.getDao("ServicioDao");
		Servicio servicio = servicioDao.obtenerServicio(codigo, false);
		if (servicio != null){
			this.setTipo(servicio.getDescripcion());
		}
		return servicio;
	}

	/**
	 * Builds through the no-argument constructor so no database lookup runs. parametros is shared,
	 * not copied, and datosConsulta and codigoRespuestaProveedor are left out. setMotivoFalla runs
	 * the accent replacement again on the copy.
	 */
	public Object clone() throws CloneNotSupportedException{
		
		//Cuidado: no se copian todas las variables
		TransaccionServicio ts = new TransaccionServicio();
		
		ts.setId(this.id);
		ts.setTipo(this.tipo);
		ts.setFecha(this.fecha);
		ts.setDescripcion(this.descripcion);
		ts.setNombre(this.nombre);
		ts.setCodigo(this.codigo);
		ts.setCodigoRespuesta(this.codigoRespuesta);
		ts.setCodigoAprobacion(this.codigoAprobacion);
		ts.setMotivoFalla(this.motivoFalla);
		ts.setMonto(this.monto);
		ts.setNombreProveedor(this.nombreProveedor);
		ts.setServicio(this.servicio);
		ts.setLetraCedulaRif(this.letraCedulaRif);
		ts.setCedulaRif(this.cedulaRif);
		ts.setCodigoPuntoVenta(this.codigoPuntoVenta);
		ts.setCodigoEntidad(this.codigoEntidad);
		
		ts.setConsulta(this.consulta);
		ts.setReverso(this.reverso);
		
		ts.setServicioProveedorConsulta(this.servicioProveedorConsulta);
		ts.setServicioProveedorPago(this.servicioProveedorPago);
		ts.setServicioProveedorReverso(this.servicioProveedorReverso);
		ts.setServicioProveedorAnulacion(this.servicioProveedorAnulacion);
		
		ts.setOlbid(this.olbid);
		ts.setParametros(this.parametros);
		
		return ts;
	}

	/**
	 * Joins the help text of the properties where help is active, as "text [value] " separated by
	 * commas. A lookup error or null list is logged and yields "Sin ayuda disponible".
	 */
	public String ayudaServicio(){
		StringBuffer sb = new StringBuffer();
		
		//Obtener las propiedades y buscar las que pueden activar ayuda
		try{
			ArrayList propiedades = (ArrayList) getPropiedadesServicio();
			Iterator it = propiedades.iterator();
			
			while (it.hasNext()){
				ServicioPropiedad sp = (ServicioPropiedad) it.next();
				if (sp.isAyudaActiva()){
					if (sb.length() > 0){
						sb.append(", ");
					}
					sb.append(sp.getTextoAyuda() + " [" + sp.getValor() + "] ");
				}
			}
		}catch (Exception e){
			log.error("Error obteniendo ayuda del servicio" , e);
		}
		
		if (sb.length() == 0){
			sb.append("Sin ayuda disponible");
		}
		
		return sb.toString();
	}

	public long getOlbid() {
		return olbid;
	}

	public void setOlbid(long olbid) {
		this.olbid = olbid;
	}
	
}
