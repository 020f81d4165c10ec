/*
 * Keeps a shared cart of service payments and sends query, payment, cancellation and reversal
 * requests to the REST server named by SERVER_REST_SERVICE, with every setting read through
 * ControladorOlb. Items enter the CarritoServicios singleton, and transaccionConsulta stores the
 * query data that procesarAnulacion later sends as the original transaction. procesarCarrito sends
 * every pending item in one request, retries the ones not approved, stores each result through
 * TransaccionDao and leaves the receipt text in the voucher field for printing or retrieval. If
 * the payment send itself throws, the reversal data is serialized to a file under ruta_tablas and
 * a reversal is sent. A file left behind is applied at the start of the next procesarCarrito and
 * deleted once the server accepts it. cierreCaja builds the closing voucher from the stored
 * transactions and then clears them.
 */
package ve.com.megasoft.olbpos.modelos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.CamposAdicionales;
import ve.com.megasoft.olbpos.beans.DatosTransaccionReverso;
import ve.com.megasoft.olbpos.beans.Impresora;
import ve.com.megasoft.olbpos.beans.Proveedor;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.SecuenciaDao;
import ve.com.megasoft.olbpos.dao.TransaccionDao;
import ve.com.megasoft.olbpos.exceptions.OlbPosException;
import ve.com.megasoft.olbpos.net.rest.RestPostClient;
import ve.com.megasoft.olbpos.net.rest.bean.BeanItem;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientRequest;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientResponse;
import ve.com.megasoft.olbpos.transacciones.Transaccion;
import ve.com.megasoft.olbpos.transacciones.TransaccionData;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.UtilImpresora;
import ve.com.megasoft.olbpos.util.UtilPos;

/**
 * Referencia para el modelo de datos de transacciones de servicio
 */
public class ModeloOlbServicio extends ModeloBasico {

	private static final Logger log = Logger
			.getLogger(ModeloOlbServicio.class);

	/**
	 * Sent as the acquirer interface in every request this class builds: query, payment,
	 * cancellation and reversal.
	 */
	private static final String OLBACQINTERFACE = "I_SOAP";
	/**
	 * Parameter key under which a retried payment item carries the OLB id that an earlier response
	 * assigned to that transaction.
	 */
	private static final String OLBRSSERIALREINTENTO = "rs_serial";
	/**
	 * Last receipt text. Both generarRecibo overloads write it, procesarCarrito resets it to
	 * empty, and imprimirRecibo and obtenerRecibo read it, so it is shared by every call on this
	 * instance.
	 */
	private String voucher = null;

	/**
	 * Coloca un nuevo servicio en el carrito
	 * 
	 * @param obj
	 * @throws OlbPosException
	 */
	public void almacenarEnCarrito(TransaccionServicio obj)
			throws OlbPosException {

		if (obj == null)
			throw new OlbPosException("Transacción de servicio nula");

		// Validando que no se exceda con la cantidad de recargas maximas
		// configuradas
		int cantidadRecargas = 0;
		// Walks the current cart for two reasons: to reject an entry with the same service and the
		// same code, and to count the items already present before the new one is added.
		ArrayList listaServicios = verCarrito();
		TransaccionServicio ts = null;
		Iterator it = listaServicios.iterator();
		while (it.hasNext()) {
			ts = (TransaccionServicio) it.next();
			// Verificando que el numero de transaccion no exista en el carrito
			if (ts.getServicio().equals(obj.getServicio())
					&& ts.getCodigo() == obj.getCodigo())
				throw new OlbPosException(
						"El número de servicio ya se encuentra en el carrito de servicios");

			cantidadRecargas++;
		}

		// The limit is compared with the count before insertion. With MAXIMO_RECARGAS = 5 and five
		// items already in the cart, 5 >= 5 rejects the sixth. A missing or non-numeric parameter
		// makes parseInt throw NumberFormatException, which is not an OlbPosException.
		if (cantidadRecargas >= Integer
				.parseInt(ControladorOlb.getValorParametro("MAXIMO_RECARGAS"))) {
			throw new OlbPosException(
					"Se ha llegado al máximo de transacciones permitidas. ["
							+ ControladorOlb.getValorParametro("MAXIMO_RECARGAS")
							+ "]");
		}

		log.info("Agregando transacción [" + obj.toString() + "]");
		// getInstance returns one shared cart, so every method here reads and changes the same
		// items.
		CarritoServicios carrito = CarritoServicios.getInstance();
		carrito.agregarTransaccion(obj);

	}

	/**
	 * Elimina un servicio del carrito
	 * 
	 * @param obj
	 * @throws OlbPosException
	 */
	public void removerDelCarrito(Transaccion obj) throws OlbPosException {

		if (obj == null)
			throw new OlbPosException("Transacción de servicio nula");

		log.info("Removiendo transacción [" + obj.toString() + "]");
		CarritoServicios carrito = CarritoServicios.getInstance();

		// The cast requires the argument to be a TransaccionServicio; any other Transaccion
		// subtype fails here with ClassCastException.
		TransaccionServicio ts = (TransaccionServicio)obj;
		// An empty cancellation service skips the cancellation. Otherwise procesarAnulacion runs
		// before removal, and because it logs and swallows its own failures, the item is removed
		// even when the cancellation was refused.
		if(!ts.getServicioProveedorAnulacion().equals(""))	{
			procesarAnulacion(ts);
		}
		
		carrito.removerTransaccion(obj);
	}

	/**
	 * Devuelve una lista con todos los servicios del carrito
	 * 
	 * @return
	 */
	public ArrayList verCarrito() {
		CarritoServicios carrito = CarritoServicios.getInstance();
		ArrayList lista = (ArrayList) carrito.ver();
		// The items are walked only when debug logging is enabled, so toString is not called on
		// each item otherwise.
		if (log.isDebugEnabled()) {
			log.debug("Lista de transacciones ");
			Iterator it = lista.iterator();
			while (it.hasNext()) {
				TransaccionServicio t = (TransaccionServicio) it.next();
				log.debug(t.toString());
			}
		}
		return lista;
	}

	/**
	 * Vacía el carrito
	 */
	public void vaciarCarrito() {
		CarritoServicios carrito = CarritoServicios.getInstance();
		
		if (log.isDebugEnabled()) {
			log.debug("Vaciando ["+carrito.totalServicios()+"] servicios del carrito");
		}
		
		//antes de vaciar procesamos las anulaciones (si existe el mecanismo)
		for(int i=0; i<carrito.totalServicios(); i++)	{
			TransaccionServicio ts = (TransaccionServicio)carrito.ver().get(i);
			if(!ts.getServicioProveedorAnulacion().equals(""))	{
				procesarAnulacion(ts);
			}
		}
		// Emptying comes after the cancellation loop so that ver().get(i) still sees every item.
		// procesarAnulacion never throws, so a refused cancellation does not keep items in the
		// cart.
		carrito.vaciar();
	}

	/**
	 * Recibe una lista de servicios del carrito y retorna el monto acumulado
	 * 
	 * @return
	 */
	public BigDecimal getMontoAcumulado() {
		// Starts at zero, so an empty cart yields 0. Each getMonto() is summed with
		// BigDecimal.add, which keeps exact decimal values; for example, 10.50 + 4.25 gives 14.75.
		BigDecimal montoTotal = new BigDecimal("0");
		CarritoServicios carrito = CarritoServicios.getInstance();
		ArrayList lista = (ArrayList) carrito.ver();
		Iterator it = lista.iterator();
		while (it.hasNext()) {
			TransaccionServicio t = (TransaccionServicio) it.next();
			montoTotal = montoTotal.add(t.getMonto());
		}
		return montoTotal;
	}

	/**
	 * Procedimiento que procesa la anulacion de una transaccion en caso de ser requerido
	 */
	public void procesarAnulacion(TransaccionServicio transaccionServicio)	{

		// The original OLB id, sequence, date and time sent below come from the TransaccionData
		// that transaccionConsulta stores with setDatosConsulta. The item must therefore have been
		// queried first, or getDatosConsulta() cannot supply them.
		log.info("realizando anulacion de una transaccion");
		log.info("Transaccion: "+ transaccionServicio);
		// Uses the current JVM clock and default zone, unlike transaccionConsulta and
		// procesarCarrito, which take the time in the America/Caracas zone.
		Date fechaTransaccion = new Date();
		
		//Obteniendo el VTID de los parametros
		String vtid = ControladorOlb.getValorParametro("CODIGO_VTID");
		
		try {
			// obteniendo un Dao de Secuencia
			SecuenciaDao secuenciaDao = (SecuenciaDao) FactoryDriver
					.getDao("SecuenciaDao");
			
			// The cancellation takes a new sequence of its own, separate from that of the item
			// being cancelled.
			int secuenciaReverso = secuenciaDao.obtenerSecuencia();
			
			// preparando el mensaje a enviar
			BeanRestClientRequest request = new BeanRestClientRequest();
			request.setComId(ControladorOlb
					.getValorParametro("COMPANIA"));
			request.setAcqId(ControladorOlb
					.getValorParametro("ADQUIRIENTE"));
			request.setAcqChannel(ControladorOlb
					.getValorParametro("TRANSACCION_CANAL"));
			request.setAcqTerminal(vtid);
			request.setAcqInterface(OLBACQINTERFACE);
			// The office is VTID characters 2 to 4, because the end index 5 is exclusive; for
			// example, AB12345 gives 123. A VTID shorter than five characters throws here, and the
			// catch below only logs it.
			request.setAcqOffice(vtid.substring(2, 5));
			request.setTrxDate(UtilPos.DateToString(fechaTransaccion,
					"yyyy-MM-dd"));
			request.setTrxTime(UtilPos.DateToString(fechaTransaccion,
					"HH:mm:ss"));
			request.setTrxBatch(UtilPos.DateToString(fechaTransaccion,
					"yyyyMMdd"));
			request.setTrxSequence(String.valueOf(secuenciaReverso));
			
			// A TRANSACCION_ANULACION entry in the item's own parameter map overrides the global
			// parameter of that name. The global value is used only when the map has no such key
			// or maps it to null.
			String transCode = transaccionServicio.getParametros().get("TRANSACCION_ANULACION") == null ? ControladorOlb
					.getValorParametro("TRANSACCION_ANULACION") : (String) transaccionServicio.getParametros().get("TRANSACCION_ANULACION");
			
			request.setTrxCode(transCode);
			request.setTrxAccountType("00");
			
			request.setTrxAccountCode("");
			request.setTrxOriginalOLBId(transaccionServicio.getDatosConsulta().getOlbIdConsulta());
			request.setTrxOriginalSequence(transaccionServicio.getDatosConsulta()
					.getSecuencia());
			request.setTrxOriginalDate(transaccionServicio.getDatosConsulta()
					.getFecha());
			request.setTrxOriginalTime(transaccionServicio.getDatosConsulta()
					.getHora());	
			request.setTrxOriginalAuth("OK");
			
			// generando mensaje con los items...
			BeanItem items[] = new BeanItem[1];
			BeanItem originalItem = null;
			originalItem = new BeanItem();
			
			Proveedor proveedor = transaccionServicio.getProveedor();
			originalItem.setProviderId(proveedor.getNombre());
			originalItem.setProviderService(transaccionServicio.getServicioProveedorAnulacion());
				
			originalItem.setProviderItem(transaccionServicio
					.getServicio());
			originalItem.setProviderAmount(transaccionServicio.getMonto()
					.toString());
			// The item's parameter map, as last replaced by the query response, goes back with the
			// cancellation.
			originalItem.setParameters(transaccionServicio.getParametros());
			
			items[0] = originalItem;	
			
			request.setItem(items);
			
			if (log.isDebugEnabled()) {
				log.debug("Salida Json: " + request.toJsonString());
				log.debug("Datos de la transacción");
				log.debug("Adquiriente ["
						+ ControladorOlb.getValorParametro("ADQUIRIENTE")
						+ "]");
				log.debug("Vtid [" + vtid + "]");
				log
						.debug("Canal ["
								+ ControladorOlb
										.getValorParametro("TRANSACCION_CANAL")
								+ "]");
				log
						.debug("Transacción tipo ["
								+ ControladorOlb
										.getValorParametro("TRANSACCION_TIPO")
								+ "]");
				log.debug("Fecha [" + transaccionServicio.getDatosConsulta().getFecha()
						+ "]");
				log.debug("Secuencia del reverso [" + secuenciaReverso + "]");
			}
			
			//enviando mensaje al servidor de OLB
			RestPostClient client = new RestPostClient();
			
			// The response is used without a null check, so a null response throws
			// NullPointerException on the status read. The catch below turns that into a warning
			// like any other failure.
			BeanRestClientResponse response = client.sendMessage(ControladorOlb.getValorParametro("SERVER_REST_SERVICE"), request);

			//controlando el mensaje de respuesta...
			if(!response.getTrxStatusCode().equals("00"))	{
				
				// A header status other than 00 rejects the whole request; the item list is
				// examined only when the header reports 00.
				log.error("anulación no procesada, codigo: [" + response.getTrxStatusCode() + "], mensaje: [" + response.getTrxStatusMsg() + "]");
				throw new Exception("No se ha podido aplicar la transacción de anulación" + 
						(response.getTrxStatusMsg() != null && !response.getTrxStatusMsg().equals("")? ", "+response.getTrxStatusMsg():""));
				
			} else if(response.getItem() != null && response.getItem().length > 0)	{
				// Only the first item is checked, matching the single item sent. Item status 00
				// ends quietly. OB20 is logged as not found and also ends without error. Any other
				// code throws.
				BeanItem item = response.getItem()[0];
				if(item.getStatusCode().equals("00"))	{
					log.info("Transacción de anulación procesada");
				} else if(item.getStatusCode().equals("OB20"))	{	
					log.info("Transacción a anular no encontrada en el servidor OLB");	
				} else	{
					log.error("anulación no procesado, codigo: [" + item.getStatusCode() + "], mensaje: [" + item.getStatusMsg() + "]");
					throw new Exception("No se ha podido aplicar la transacción de anulación" + 
							(item.getStatusMsg() != null && !item.getStatusMsg().equals("")? ", "+item.getStatusMsg():""));
				}
			} else	{
				// A 00 header with no items is treated as a failure as well.
				throw new Exception("Error de transacción de anulación número ["+transaccionServicio.getDatosConsulta().getSecuencia()+"]");
			}					
				
		} catch (Exception e) {
			// Swallowing every exception here is what lets removerDelCarrito and vaciarCarrito
			// carry on after any cancellation problem; callers cannot tell success from failure.
			log.warn("Ocurrio una excepción en la transaccion de anulación, error: ", e);
		}
	}

	
	
	/**
	 * Queries the provider for one service item and returns an updated clone carrying the response
	 * codes, parameters and query data. It throws when the request status, the item status or the
	 * provider code is anything but 00.
	 */
	public TransaccionServicio transaccionConsulta( TransaccionServicio transaccionServicio) throws Exception
	{
		log.info("Efectuando consulta de transacción de servicio");
		
		// One Caracas-zone instant feeds the batch, date and time fields and the clone's fecha.
		Date fechaTransaccion = UtilPos.getDateByTimeZone(TimeZone.getTimeZone("America/Caracas"));
		
		// Every setter below is called on this clone only; the argument is only read.
		TransaccionServicio transaccionConsulta = (TransaccionServicio) transaccionServicio.clone();
	
		//Obteniendo el VTID de los parametros
		String vtid = ControladorOlb.getValorParametro("CODIGO_VTID");

		
		
		// ACQ_INICIO_FIN holds a start and an end index separated by a comma; for example, 2,5
		// selects VTID characters 2 to 4 for the office. These parses run before the VTID check
		// and outside the try, so a missing or malformed value throws a runtime exception straight
		// to the caller.
		int acqInicio=Integer.parseInt(ControladorOlb.getValorParametro("ACQ_INICIO_FIN").split(",")[0]);
		int acqFin=Integer.parseInt(ControladorOlb.getValorParametro("ACQ_INICIO_FIN").split(",")[1]);
	
		
		// Checked before any request is built, so no sequence is consumed for a terminal without a
		// VTID.
		if(vtid == null || vtid.equals(""))	{
			throw new Exception("No hay un VTID configurado");
		}
		
		// Only ParseException is caught and replaced. Every other exception thrown inside,
		// including the rejections below, reaches the caller unchanged.
		try {
		
			
			
			// obteniendo un Dao de Secuencia
			SecuenciaDao secuenciaDao = (SecuenciaDao) FactoryDriver
					.getDao("SecuenciaDao");
							
			// preparando el mensaje a enviar
			BeanRestClientRequest request = new BeanRestClientRequest();
						
			request.setComId(ControladorOlb
					.getValorParametro("COMPANIA"));
			request.setAcqId(ControladorOlb
					.getValorParametro("ADQUIRIENTE"));
			request.setAcqTerminal(vtid);
			request.setAcqOffice(vtid.substring(acqInicio, acqFin));
			request.setTrxBatch(UtilPos.DateToString(
					fechaTransaccion, "yyyyMMdd"));
			request.setAcqChannel(ControladorOlb
					.getValorParametro("TRANSACCION_CANAL"));	
			
			// Same override rule as the cancellation: the item's TRANSACCION_CONSULTA parameter
			// wins over the global one when it is present.
			String transCode = transaccionServicio.getParametros().get("TRANSACCION_CONSULTA") == null ? ControladorOlb
					.getValorParametro("TRANSACCION_CONSULTA") : (String) transaccionServicio.getParametros().get("TRANSACCION_CONSULTA");
			
			request.setTrxCode(transCode);
			
			
			
			request.setTrxDate(UtilPos.DateToString(
					fechaTransaccion, "yyyy-MM-dd"));
			request.setTrxTime(UtilPos.DateToString(
					fechaTransaccion, "HH:mm:ss"));
			
			
			request.setAcqInterface(OLBACQINTERFACE);
			
			// Each query consumes a fresh local sequence; the server's own sequence is read from
			// the response and kept in the query data.
			request.setTrxSequence(String.valueOf(secuenciaDao.obtenerSecuencia()));
		
			request.setCustomerId(transaccionConsulta.getCedulaRif());	
			request.setTrxPaySequence("");
			request.setTrxPayAuth("");
			request.setTrxAccountCode("");
			request.setTrxAccountType("00");
			transaccionConsulta.setFecha(fechaTransaccion);
			transaccionConsulta.setCodigoPuntoVenta(vtid);
			transaccionConsulta.setCodigoEntidad(ControladorOlb.getValorParametro("ADQUIRIENTE"));
			
			BeanItem item = new BeanItem();
			
			Proveedor proveedor = transaccionConsulta.getProveedor();
			item.setProviderId(proveedor.getNombre());
			item.setProviderService(transaccionConsulta.getServicioProveedorConsulta());
				
			
			item.setProviderItem(transaccionConsulta.getServicio());
			item.setProviderAmount(transaccionConsulta.getMonto().toString());
			item.setProviderAmountType("T");
			
			BeanItem []beanItems = new BeanItem[1];
			beanItems[0] = item;
			request.setItem(beanItems);
			if (log.isDebugEnabled()) {
				log.debug("Consulta (JSON): "+request.toJsonString());
			}
			
			//enviando mensaje al servidor de OLB
			RestPostClient client = new RestPostClient();
			
			BeanRestClientResponse response = client.sendMessage(ControladorOlb.getValorParametro("SERVER_REST_SERVICE"), request);
			
			// A missing response or an empty item list is rejected before the header status is
			// read, because the first item is used afterwards.
			if(response == null || response.getItem() == null || response.getItem().length == 0){
				log.error("Error en el procesamiento de la respuesta. El objeto recibido es nulo o no presenta items");
				throw new Exception("Error en el procesamiento de la respuesta.");
			}
			// A null header code counts as rejection. The server's message becomes the exception
			// text when present.
			if(response.getTrxStatusCode()==null || !response.getTrxStatusCode().equals("00"))	{
				
				log.error("Transaccion rechazada, Codigo: "+response.getTrxStatusCode());
				if(response.getTrxStatusMsg() != null)				
					throw new Exception(response.getTrxStatusMsg());			
				throw new Exception("Transaccion rechazada por el OLB Server");
			}
			
			if (log.isDebugEnabled()) {
				log.debug("Response: "+response);
			}
			
			item = response.getItem()[0];
			
			// Two item checks run in order: first the server status, then the provider's own
			// response code. Each throws with its message, or with the code itself when the
			// message is empty.
			if(!item.getStatusCode().equals("00"))	{

				log.error("servicio rechazado, Codigo: "+item.getStatusCode()+", Mensaje: "+item.getStatusMsg());
				throw new Exception(item.getStatusMsg() != null && !item.getStatusMsg().equals("") ? item.getStatusMsg():item.getStatusCode());
			} 
			else if(!item.getProviderResponseCode().equals("00"))	{
				
				log.error("servicio rechazado, Codigo: "+item.getProviderResponseCode()+", Mensaje: "+item.getProviderMessage());
				throw new Exception(item.getProviderMessage() != null && !item.getProviderMessage().equals("") ? item.getProviderMessage():item.getProviderResponseCode());			
			}			
					
			transaccionConsulta.setCodigoRespuesta(item.getStatusCode());			
			transaccionConsulta.setCodigoRespuestaProveedor(item.getProviderResponseCode());
			transaccionConsulta.setMotivoFalla(item.getStatusMsg());
			// The provider's returned parameters replace the item's map, so values it adds travel
			// on in later requests that send getParametros().
			transaccionConsulta.setParametros(item.getParameters());	
			
			// The server-assigned OLB id, the provider authorization and the response date, time
			// and sequence become the query record. procesarAnulacion sends the id, sequence, date
			// and time from it as the original transaction.
			TransaccionData consulta = new TransaccionData();
			consulta.setOlbIdConsulta(item.getOlbID());
			consulta.setCodigoAprobacionConsulta(item.getProviderAuth());
			consulta.setFecha(response.getTrxDate());
			consulta.setHora(response.getTrxTime());
			consulta.setSecuencia(response.getTrxSequence());
			
			transaccionConsulta.setDatosConsulta(consulta);
					
		} catch (ParseException e) {
			log.error("Error consultando transacción ["
					+ transaccionConsulta.toString() + "]", e);
			throw new Exception("Error consultando transacción de servicio");
		} 

		return transaccionConsulta;
		
	}
	
	/**
	 * A partir de camposAdicionales genera el recibo del contenido que existe
	 * en el carrito Devuelve los datos de la transacción consultados
	 */
	public ArrayList procesarCarrito(CamposAdicionales camposAdicionales) throws Exception {


		// addAll copies references, so lista holds the cart's own items. The setters in the send
		// loop change the objects in the cart, which the success receipt later reads through
		// verCarrito.
		ArrayList lista = new ArrayList();
		// Maps a getHashCode key to the item that was sent, so each response item can be matched
		// back to its transaction.
		HashMap mapaTmp = new HashMap();
		// Stays null when the cart is empty or a failure happens before a sequence is taken, and
		// the error receipt then gets null.
		String secuencia = null;

		Date fechaTransaccion = UtilPos.getDateByTimeZone(TimeZone.getTimeZone("America/Caracas"));

		BeanRestClientRequest request = null;
		
		// True only while sendMessage runs. If sendMessage throws, it stays true and the catch
		// saves and sends a reversal. Once a response arrives it is reset, so later failures, such
		// as an empty response, do not trigger a reversal.
		boolean enviando = false;

		// Obteniendo el VTID de los parametros
		String vtid = ControladorOlb.getValorParametro("CODIGO_VTID");
		// Never reassigned, so the error receipt always receives an empty error code.
		String codigoError = "";

		if (log.isDebugEnabled()) {
			log.debug(camposAdicionales);
		}

		// Verificando la existencia de un reverso pendiente
		// A pending reversal from an earlier failed send is applied first; if it fails, the
		// exception propagates and the cart is not sent.
		procesarReversoPendiente();
		
		try {

			// With voucher cleared here, a receipt generation that fails leaves it empty instead
			// of holding an earlier cart's text.
			voucher = "";

			if (vtid == null)
				throw new Exception("El identificador de caja no puede ser nulo");
			if (camposAdicionales.get("TIPO_CUENTA") == null)
				throw new Exception("El tipo de cuenta debe especificarse.");
			// Only 00, 10, 20 and 30 pass; the message names them as cash, savings, checking and
			// credit.
			if (!camposAdicionales.get("TIPO_CUENTA").equals("00")
					&& !camposAdicionales.get("TIPO_CUENTA").equals("10")
					&& !camposAdicionales.get("TIPO_CUENTA").equals("20")
					&& !camposAdicionales.get("TIPO_CUENTA").equals("30"))
				throw new Exception(
						"El tipo de cuenta indicado no está dentro de los esperados. Efectivo [00], Cta. Ahorro [10], Cta. Corriente [20], Cta. Credito [30]");

			// Obteniendo un Dao de Transacciones
			TransaccionDao tdao = (TransaccionDao) FactoryDriver
					.getDao("TransaccionDao");

			// Obteniendo un Dao de Secuencia
			SecuenciaDao secuenciaDao = (SecuenciaDao) FactoryDriver
					.getDao("SecuenciaDao");

			CarritoServicios carrito = CarritoServicios.getInstance();

			lista.addAll((ArrayList) carrito.ver());
			
			log.info("Procesando " + lista.size()
					+ " transacciones de servicio");

			// With an empty cart nothing is sent, no sequence is taken and no receipt is built,
			// but the finally block still runs.
			if (lista.size() > 0) {

				// One sequence serves the whole cart: every pass resends it, and every stored
				// transaction gets it as its id.
				secuencia = String.valueOf(secuenciaDao.obtenerSecuencia());

				// Estos son parametros para los reintentos de los servicios que
				// se encuentran pendientes
				int cantidadReintentos = 0;
				int conteoReintento = 0;
				String valorParam = "";
				boolean reintentos = false;				
				// The value is in milliseconds for Thread.sleep, so the default waits three
				// seconds.
				int reintentosEspera = 3000;

				// A missing or non-numeric REINTENTOS leaves 0 retries, which means a single send.
				try {
					valorParam = ControladorOlb.getValorParametro("REINTENTOS");
					if (valorParam != null && !valorParam.equals("")) {
						cantidadReintentos = Integer.parseInt(valorParam);

						if (cantidadReintentos > 0)
							log.info("Cantidad de reintentos [" + cantidadReintentos + "]");
					}
				} catch (Exception e) {
					log.warn("No fue posible convertir a número la cantidad de reintentos del parametro [REINTENTOS], valor [" + valorParam + "]");
				}
				try {
					valorParam = ControladorOlb
							.getValorParametro("REINTENTOS_ESPERA");
					if (valorParam != null && !valorParam.equals("")) {
						reintentosEspera = Integer.parseInt(valorParam);
						
						if (reintentosEspera > 0)
							log.info("Espera entre reintentos [" + reintentosEspera
									+ "]");
					}
				} catch (Exception e) {
					log
							.warn("No fue posible convertir a número la espera entre reintentos del parametro [REINTENTOS_ESPERA], valor ["
									+ valorParam
									+ "]. se tomará por defecto ["
									+ reintentosEspera + "]");
				}

				// Se intenta cada transaccion
				do {
					// The loop sends once and repeats while some item is not approved and retries
					// remain. With REINTENTOS = 2, conteoReintento takes 1, 2 and 3; after the
					// third send 3 <= 2 fails, so there are at most three sends.
					conteoReintento++;
					// Reset on each pass and set again only when a response item comes back with a
					// non-00 provider code.
					reintentos = false;

					// preparando el mensaje a enviar
					request = new BeanRestClientRequest();
					request.setComId(ControladorOlb
							.getValorParametro("COMPANIA"));
					request.setAcqId(ControladorOlb
							.getValorParametro("ADQUIRIENTE"));
					request.setAcqTerminal(vtid);
					// Unlike transaccionConsulta, the office here is always VTID characters 2 to
					// 4.
					request.setAcqOffice(vtid.substring(2, 5));
					request.setAcqChannel(ControladorOlb
							.getValorParametro("TRANSACCION_CANAL"));
					request.setTrxCode(ControladorOlb
							.getValorParametro("TRANSACCION_TIPO"));
					request.setTrxBatch(UtilPos.DateToString(
							fechaTransaccion, "yyyyMMdd"));
					request.setTrxDate(UtilPos.DateToString(
							fechaTransaccion, "yyyy-MM-dd"));
					request.setTrxTime(UtilPos.DateToString(
							fechaTransaccion, "HH:mm:ss"));
					request.setAcqInterface(OLBACQINTERFACE);					
					request.setTrxSequence(secuencia);
					request.setCustomerId((String) camposAdicionales
							.get("CEDULA_CLIENTE"));
					request
							.setTrxPaySequence((String) camposAdicionales
									.get("CODIGO_SECUENCIA"));
					request.setTrxPayAuth((String) camposAdicionales
							.get("CODIGO_AUTORIZACION"));
					request.setTrxAccountType((String) camposAdicionales
							.get("TIPO_CUENTA"));

					if (log.isDebugEnabled()) {
						log.debug("Request: " + request.toString());
					}
					
					Iterator iterator = lista.iterator();
									
					// Sized for the whole cart and later trimmed to pos by Arrays.copyOf. For
					// example, with four items of which three are already approved, one item is
					// sent.
					BeanItem items[] = new BeanItem [lista.size()];
					int pos = 0;
					TransaccionServicio transaccion;
					Proveedor proveedor;
					BeanItem item;
					
					while (iterator.hasNext()) {
						transaccion = (TransaccionServicio) iterator.next();
						// Date, VTID and entity are written on every item, approved or not, on
						// every pass.
						transaccion.setFecha(fechaTransaccion);
						transaccion.setCodigoPuntoVenta(vtid);
						transaccion
								.setCodigoEntidad(ControladorOlb
										.getValorParametro("ADQUIRIENTE"));

						// Se procesan todas las transacciones que estén pendientes
						if (transaccion.getCodigoRespuesta() == null
								|| !transaccion.getCodigoRespuesta().equals("00")) {

							proveedor = transaccion.getProveedor();
							if (proveedor == null)
								throw new Exception("El proveedor no ha sido encontrado bajo el código de transacción ["+ transaccion.getCodigo() +"]");
							
							item = new BeanItem();
							item.setParameters(transaccion.getParametros());
							
							// An OLB id above -1 came from an earlier response and is added under
							// rs_serial, so the retried item carries it. The value -1 marks an
							// item with no id yet, which the response loop checks.
							if (transaccion.getOlbid() > -1)
								item.addParameter(OLBRSSERIALREINTENTO, Long
										.toString(transaccion.getOlbid()));

							item.setProviderId(proveedor.getNombre());
							item.setProviderService(transaccion.getServicioProveedorPago());	
								
							item.setProviderItem(transaccion.getServicio());
							item.setProviderAmount(transaccion.getMonto()
									.toString());
							item.setProviderAmountType("T");
							
							// If two pending items share provider, service, item and amount, they
							// get the same key and the second put replaces the first.
							mapaTmp.put(getHashCode(item), transaccion);
							
							items[pos] = item;
							pos++;
						}
					}
					
					request.setItem(Arrays.copyOf(items, pos));
						
					if (log.isDebugEnabled()) {
						log.debug("Final Request: "+request.toJsonString());
					}
					
					// Enviando solo si hay items en el mensaje
					if(pos > 0)	{
						
						// Nothing is sent when every item is already approved; reintentos then
						// stays false and the loop ends.
						RestPostClient client = new RestPostClient();
						
						enviando = true;
						BeanRestClientResponse response = client.sendMessage(ControladorOlb.getValorParametro("SERVER_REST_SERVICE"), request);
						enviando = false;
						if (response==null || response.getItem()==null || response.getItem().length ==0) {
							log.error("Error en el procesamiento de la respuesta. El objeto recibido es nulo o no presenta items");
							throw new Exception("Error en el procesamiento de la respuesta. Respuesta o Items nulos");
						}
						
						if (log.isDebugEnabled()) {
							log.debug("Response: "+response.toString());
						}
						
						// A header status other than 00 aborts the whole cart after enviando was
						// reset, so no reversal is attempted and the catch builds an error
						// receipt.
						if(!response.getTrxStatusCode().equals("00"))	{
							throw new Exception(response.getTrxStatusMsg());
						}
						
						BeanItem respItem = null;
						
						for(int i=0; i<response.getItem().length; i++)	{
							respItem = response.getItem()[i];						
							
							// Recomputes the key from the provider id, service, item and amount
							// the response echoes. A response item whose fields differ from those
							// sent finds no transaction, and the next line throws
							// NullPointerException, which sends the cart to the error path.
							transaccion = (TransaccionServicio)mapaTmp.get(getHashCode(respItem));	
							
							// Only the first OLB id received is kept; later passes do not
							// overwrite it.
							if (transaccion.getOlbid() == -1)
								transaccion.setOlbid(respItem.getOlbID());
								
							transaccion.setId(Integer.valueOf(secuencia));
							
							transaccion.setCodigoAprobacion(respItem.getProviderAuth());
							transaccion.setParametros(respItem.getParameters());
							// A missing provider code is recorded as 99, which counts as not
							// approved and triggers another pass.
							transaccion.setCodigoRespuesta(
									respItem.getProviderResponseCode() != null?respItem.getProviderResponseCode():"99");
							
							// Reintento
							if (transaccion.getCodigoRespuesta() != null
									&& !transaccion.getCodigoRespuesta().equals(
											"00")) {
								// Asignación del motivo de la falla, usado en el recibo								
								transaccion.setMotivoFalla(respItem.getProviderMessage()!=null && !respItem.getProviderMessage().equals("") ? respItem.getProviderMessage():respItem.getStatusMsg() != null && !respItem.getStatusMsg().equals("") ? respItem.getStatusMsg():"Transacción no procesada");				
								// The failure reason falls back from the provider message to the
								// status message to a fixed text. Any item that is not approved
								// makes the loop repeat, resending only the pending items.
								reintentos = true;
							}							
							
							// actualizando la cedula de la transaccion si fue indicada
							if (!(camposAdicionales.get("CEDULA_CLIENTE") == null 
									|| camposAdicionales.get("CEDULA_CLIENTE").equals(""))) {
								// A non-empty CEDULA_CLIENTE replaces the item's id number and
								// clears its letter.
								transaccion.setLetraCedulaRif(null);
								transaccion.setCedulaRif((String)camposAdicionales.get("CEDULA_CLIENTE"));
							}	
					
							// guardar is called for every response item on every pass, whether
							// approved or not.
							tdao.guardar(transaccion);
						}						
					}

					if ((conteoReintento <= cantidadReintentos) && reintentos) {
						log.info("Haciendo una espera para reintentar la transacción en ["
								+ reintentosEspera + "] segundos ");
						// The wait happens only when another pass follows, so there is no sleep
						// after the last attempt.
						Thread.sleep(reintentosEspera);
						
						log.info("Aplicando reintento de transacciones " + conteoReintento);
					}

				} while ((conteoReintento <= cantidadReintentos) && reintentos);

				// Después de procesar las transacciones, se genera el recibo
				try {
					// The receipt reads the cart as updated above. A receipt failure is only
					// logged, and SECUENCIA_POS_OLB is then left unset.
					generarRecibo(secuencia, camposAdicionales);

					camposAdicionales.put("SECUENCIA_POS_OLB", secuencia);

				} catch (Exception e) {
					log.error("Error en la generación del recibo de transacciones", e);
				}

			}

		} catch (Exception e) {
			// Every failure above ends here. An error receipt replaces voucher, a reversal is
			// handled if the send itself threw, and the original exception is rethrown.
			log.error("Error procesando las transacciones de servicio. Error ["
					+ e.getMessage() + "]");

			generarRecibo(secuencia, e.getMessage(), codigoError,
					camposAdicionales);

			if (enviando){
				//Guardar informacion de reverso antes de intentar reversar
				try{

					// The reversal data is written to disk before it is sent. If aplicarReverso
					// fails, the file remains and procesarReversoPendiente retries it at the next
					// procesarCarrito; aplicarReverso deletes it once the server accepts.
					DatosTransaccionReverso reverso = new DatosTransaccionReverso();		

					reverso.setFecha(fechaTransaccion);	
					// The original sequence and date are those of the request that failed, which
					// stay the same on every pass.
					reverso.setNumeroSecuencia(Integer.parseInt(request.getTrxSequence()));
					reverso.setVtid(request.getAcqTerminal());

					guardarDatosReverso(reverso);

					aplicarReverso(reverso);

				} catch (Exception e1) {
					// A reversal failure is thrown instead of the original error, and the cart
					// listing and the rethrow below are then skipped.
					throw e1;
				}
			}
			
			imprimirTransacciones(lista);
			if (request != null)
				log.info(request.toString());

			// The caller sees the original failure; the finally block still runs before it
			// propagates.
			throw e;
		} finally {
			// Runs on success and on failure. Integrated mode empties the cart through
			// vaciarCarrito. Otherwise the cart is kept, and the current voucher, success or error
			// receipt, goes to imprimirRecibo.
			if (ControladorOlb.getInstance().isIntegrada()) {
				vaciarCarrito();
			} else {
				imprimirRecibo();
			}
		}

		// The caller receives clone() of each processed transaction rather than the cart's own
		// objects.
		ArrayList copiaLista = new ArrayList();
		Iterator iterator = lista.iterator();
		while(iterator.hasNext()){
			TransaccionServicio t = (TransaccionServicio) iterator.next();
			
			copiaLista.add(t.clone());
		}
		return copiaLista;
	}

	protected void imprimirRecibo() throws Exception {
		// Prints only when IMPRIMIR_RECIBO is exactly 1 and a printer is configured and active.
		// Printing errors are logged and not thrown.
		if (ControladorOlb.getValorParametro("IMPRIMIR_RECIBO").equals("1")) {
			try {
				Impresora impresora = ControladorOlb.getInstance()
						.getImpresora();
				if (impresora != null && impresora.isActiva())
					UtilImpresora.printVoucher(voucher, impresora, false, false);
			} catch (Exception e) {
				log.error("Error en la impresión del recibo", e);
				// No se lanza la excepción porque esta no debe hacer fallar el
				// proceso
			}

		}
	}

	/**
	 * Logs each cart item at error level after a failed cart.
	 */
	private void imprimirTransacciones(ArrayList lista) {
		if (lista != null) {
			log.error("Transacciones presentes en el carrito");
			Iterator it = lista.iterator();
			while (it.hasNext()) {
				TransaccionServicio t = (TransaccionServicio) it.next();
				log.error(t.toString());
			}
		}
	}

	/**
	 * Success receipt, built from the cart's current items and the shared sequence, and kept in
	 * voucher.
	 */
	protected void generarRecibo(String secuencia,
			CamposAdicionales camposAdicionales) throws Exception {
		Recibo recibo = new Recibo();
		voucher = recibo.generarRecibo(verCarrito(), secuencia,
				camposAdicionales);
	}

	/**
	 * Error receipt, built from the sequence, message and code without the items, and also kept in
	 * voucher.
	 */
	protected void generarRecibo(String secuencia, String mensajeError,
			String codigoError, CamposAdicionales camposAdicionales)
			throws Exception {
		Recibo recibo = new Recibo();
		voucher = recibo.generarRecibo(secuencia, mensajeError, codigoError,
				camposAdicionales);
	}

	/**
	 * Retorna al último recibo generado
	 */
	public String obtenerRecibo() {
		return voucher;
	}

	/**
	 * Busca en el archivo de texto la información
	 * 
	 * @return
	 */
	public String obtenerTextoRecibo(String path) throws IOException {

		// Every line read gets a newline appended, including the last; a null or empty path
		// returns an empty string.
		StringBuffer sb = new StringBuffer();

		if (path == null || path.equals(""))
			log.info("Path nulo");
		else {

			if (log.isDebugEnabled()) {
				log.debug("Intentando consultar contenido del archivo [" + path
						+ "]");
			}

			ArchivoRecepcion ar = new ArchivoRecepcion(new File(path));
			String linea = "";
			while ((linea = ar.leerLinea()) != null) {
				sb.append(linea).append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * Concatenates the four strings and hashes the result. For example, provider P, service S,
	 * item 123 and amount 10.00 hash the text PS12310.00, and the same values always give the same
	 * key.
	 */
	private Integer getHashCode(BeanItem item) {
		return Integer.valueOf((item.getProviderId()
				+ item.getProviderService() + item.getProviderItem()
				+ item.getProviderAmount()).hashCode());
	}

	/**
	 * Realiza el cierre de caja
	 */
	public String cierreCaja() throws Exception {
		// The closing voucher is generated before the stored transactions are cleared, so its data
		// is read before deletion.
		String voucherCierre = null;
		TransaccionDao tdao = (TransaccionDao) FactoryDriver
				.getDao("TransaccionDao");

		ArrayList lista = null;
		ArrayList listaFinal = new ArrayList();
		String vtid = null;
		try {
			// Any load failure is replaced by a generic exception without the cause.
			lista = tdao.obtenerTransacciones();
		} catch (Exception e) {
			throw new Exception("Error obteniendo lista de transacciones");
		}

		// Obteniendo el VTID de los parametros
		vtid = ControladorOlb.getValorParametro("CODIGO_VTID");

		if (lista != null) {
			// With a VTID configured, only transactions whose point-of-sale code equals it go into
			// the voucher; without one, every loaded transaction does.
			if (vtid != null) {
				// filtrando las transacciones del vtid especificado...
				Iterator it = lista.iterator();
				TransaccionServicio ts = null;
				while (it.hasNext()) {
					ts = (TransaccionServicio) it.next();
					if (ts.getCodigoPuntoVenta().equals(vtid))
						listaFinal.add(ts);
				}
			} else {
				listaFinal = lista;
			}

			// generando el voucher de cierre
			log.info("Generando voucher para el vtid [" + vtid + "]...");
			
			Recibo recibo = new Recibo();
			voucherCierre = recibo.generarReciboCierre(listaFinal,ControladorOlb.camposAdicionales);

			log.info("Voucher generado");
			
			try {
				log.info("Limpiando archivo de transacciones...");
				// If clearing fails, the voucher already generated is not returned and an
				// exception is thrown. A null list skips both steps and returns null.
				tdao.limpiarArchivoTransacciones(vtid);
				log.info("Limpieza exitosa");
			} catch (Exception e) {
				log.error("Error limpiando el archivo de transacciones");
				throw new Exception("Error limpiando el archivo de transacciones", e);
			}
		} else {
			log.info("No existen transacciones para el cierre");
		}

		return voucherCierre;
	}

	//Procedimiento para aplicar una transaccion de reverso
	public void aplicarReverso(DatosTransaccionReverso reverso) throws Exception{
		
		// Sends a reversal for the request named by the saved VTID, sequence and date. The saved
		// file is deleted when the server accepts the reversal or answers OB20; every other
		// outcome ends in one exception carrying only the original sequence number, with the cause
		// logged.
		Date fechaTransaccion = new Date();
	
			try {
				
				log.info("Aplicando la transacción de reverso ["+ reverso.toString() +"]");
				
				// obteniendo un Dao de Secuencia
				SecuenciaDao secuenciaDao = (SecuenciaDao) FactoryDriver.getDao("SecuenciaDao");
			
				// The reversal takes a new sequence of its own; the failed request's sequence goes
				// in TrxOriginalSequence.
				int secuenciaReverso = secuenciaDao.obtenerSecuencia();
			
				// preparando el mensaje a enviar
				BeanRestClientRequest request = new BeanRestClientRequest();
				request.setComId(ControladorOlb.getValorParametro("COMPANIA"));
				request.setAcqId(ControladorOlb.getValorParametro("ADQUIRIENTE"));
				request.setAcqChannel(ControladorOlb.getValorParametro("TRANSACCION_CANAL"));
				request.setAcqTerminal(reverso.getVtid());
				request.setAcqInterface(OLBACQINTERFACE);
				// The office is characters 2 to 4 of the saved VTID, as in procesarCarrito.
				request.setAcqOffice(reverso.getVtid().substring(2, 5));								
				request.setTrxBatch(UtilPos.DateToString(fechaTransaccion, "yyyyMMdd"));
				request.setTrxDate(UtilPos.DateToString(fechaTransaccion,"yyyy-MM-dd"));
				request.setTrxTime(UtilPos.DateToString(fechaTransaccion,"HH:mm:ss"));

				request.setTrxSequence(String.valueOf(secuenciaReverso));
				
				request.setTrxCode(ControladorOlb.getValorParametro("TRANSACCION_REVERSO"));

				request.setTrxOriginalSequence(Integer.toString(reverso.getNumeroSecuencia()));
				request.setTrxOriginalDate(UtilPos.DateToString(reverso.getFecha(), "yyyy-MM-dd"));
				request.setTrxOriginalTime(UtilPos.DateToString(reverso.getFecha(), "HH:mm:ss"));
				
				if (log.isDebugEnabled()) {
					log.debug("Salida Json: " + request.toJsonString());
					log.debug("Datos de la transacción");
					log.debug("Adquiriente [" + ControladorOlb.getValorParametro("ADQUIRIENTE")	+ "]");
					log.debug("Vtid [" + reverso.getVtid() + "]");
					log.debug("Canal [" + ControladorOlb.getValorParametro("TRANSACCION_CANAL")	+ "]");
					log.debug("Transacción tipo ["+ ControladorOlb.getValorParametro("TRANSACCION_TIPO")	+ "]");
					log.debug("Fecha [" + UtilPos.DateToString(reverso.getFecha(),"yyyy-MM-dd")	+ "]");
					log.debug("Secuencia del reverso [" + secuenciaReverso + "]");
				}
			
				//enviando mensaje al servidor de OLB
				RestPostClient client = new RestPostClient();

					// A null response throws NullPointerException on the status read, and the
					// outer catch converts it like any other failure.
					BeanRestClientResponse response = client.sendMessage(ControladorOlb.getValorParametro("SERVER_REST_SERVICE"), request);
			
					//controlando el mensaje de respuesta...
					if(!response.getTrxStatusCode().equals("00"))	{

						log.error("reverso no procesado, codigo: [" + response.getTrxStatusCode() + "], mensaje: [" + response.getTrxStatusMsg() + "]");
						
						if(response.getTrxStatusMsg() != null && !response.getTrxStatusMsg().equals("")){
						
							throw new Exception("No se ha podido aplicar la transacción pendiente de reverso, " + response.getTrxStatusMsg());
						
						} else{
							
							throw new Exception("No se ha podido aplicar la transacción pendiente de reverso");
						}
			
					} else if(response.getItem() != null && response.getItem().length > 0)	{
						
						BeanItem item = response.getItem()[0];
				
						if(item.getStatusCode().equals("00"))	{
					
							log.info("Transacción de reverso procesada");
							
							// The file is deleted only on these two outcomes, so an unconfirmed
							// reversal stays pending for procesarReversoPendiente.
							borrarDatosReverso();
							
						} else if(item.getStatusCode().equals("OB20"))	{

							log.info("Transacción de reverso no encontrada en el servidor OLB");
							
							borrarDatosReverso();
							
						} else{

							log.error("reverso no procesado, codigo: [" + item.getStatusCode() + "], mensaje: [" + item.getStatusMsg() + "]");
							if(item.getStatusMsg() != null && !item.getStatusMsg().equals("")){
							
								throw new Exception("No se ha podido aplicar la transacción pendiente de reverso, " + item.getStatusMsg());
							
							} else {
							
								throw new Exception("No se ha podido aplicar la transacción pendiente de reverso");
							}
						
						}
					} else {
						
						log.error("Error aplicando el reverso de la transacción pendiente número [" + reverso.getNumeroSecuencia() +"]," + "no se recibio la respuesta esperada, respuesta: "+response );
						
						throw new Exception("Error de transacción de reverso número [" + reverso.getNumeroSecuencia() +"]");
					}					
				
			} catch (Exception e) {
				// Exceptions thrown above, including the specific rejection messages, are replaced
				// here by a generic one; only the log keeps the detail.
				log.error("Error aplicando el reverso de la transacción pendiente número [" + reverso.getNumeroSecuencia() +"]", e);
				throw new Exception("Error de transacción de reverso número [" + reverso.getNumeroSecuencia() +"]");
			}
	}	
	
		
	//Procedimiento para crear un archivo que guarde los datos necesarios del proximo reverso a realizar
	public void guardarDatosReverso(DatosTransaccionReverso reverso) throws Exception{

		ControladorOlb.getInstance();
		// The file lives in the directory named by the ruta_tablas property; a separator is
		// appended when missing, so /data becomes /data/.
		String ruta = ControladorOlb.getPropiedades().getProperty("ruta_tablas");
		
		if(!ruta.endsWith(File.separator)) {
			ruta+=File.separatorChar;
		}						

		try{
		
			File fichero = new File(ruta + reverso.getNombreArchivo()); 
			
			log.info("Guardando fichero con datos de reverso en "+ruta);
			
			// Java serialization writes the whole object and overwrites any earlier file of the
			// same name, so one pending reversal is kept.
			ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(fichero));
				
			os.writeObject(reverso);

			os.close();
			
			if (log.isDebugEnabled()) {
				log.debug("Datos del reverso guardado ["+reverso+"]");
			}
			
		}
		catch(Exception e){
			log.error("Error guardando los datos del reverso",e);
			// Rethrown without the cause. In procesarCarrito this replaces the original error, and
			// no reversal is sent.
			throw new Exception("Error guardando los datos del reverso");
		}
	}

	//Procedimiento para borrar el archivo con datos necesarios del reverso
	public void borrarDatosReverso() throws Exception{

		// A fresh instance is created only to obtain the file name from getNombreArchivo.
		DatosTransaccionReverso reverso = new DatosTransaccionReverso();
		
		ControladorOlb.getInstance();
		String ruta = ControladorOlb.getPropiedades().getProperty("ruta_tablas");
		
		if(!ruta.endsWith(File.separator)) {
			ruta+=File.separatorChar;
		}						

		try{
		
			File fichero = new File(ruta + reverso.getNombreArchivo()); 
	
			log.info("Borrando la transacción de reverso");
			
			// File.delete returns false instead of throwing when nothing is deleted, and that
			// result is ignored, so a missing file is not an error.
			fichero.delete();
			
		}
		catch(Exception e){
			
			log.error("Error borrando los datos del reverso",e);
			throw new Exception("Error borrando los datos del reverso");
		}
	}

	//Procedimiento para recuperar los datos del reverso guardados
	public DatosTransaccionReverso getReversoPendiente() throws Exception{

		String ruta = ControladorOlb.getPropiedades().getProperty("ruta_tablas");
			
			if(!ruta.endsWith(File.separator)){
				ruta+=File.separatorChar;
			}						
		
		// Looks for the fixed name reverso.dat in the ruta_tablas directory.
		File fichero = new File(ruta+"reverso.dat");
		
		//Se crea la clase de datos de retorno
		DatosTransaccionReverso reverso = null;
		
		//Si existe un archivo de reverso, se recuperan los datos
		if(fichero.exists()){
			
			log.info("Recuperando datos de la transacción de reverso.");
			
			if (log.isDebugEnabled()) {
				log.debug("Ruta donde se buscan los datos del reverso ["+ruta+"]");
			}
			
			//se abren los datos del archivo
			try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(fichero))) {
				reverso = (DatosTransaccionReverso) is.readObject();
			}
			
			if (log.isDebugEnabled()) {
				log.debug("Datos del reverso recuperado ["+reverso+"]");
			}
		}
		
		// null means no pending reversal.
		return reverso;
	}	
	
	//Procedimiento que verifica si existe un reverso pendiente
	public void procesarReversoPendiente() throws Exception{
		DatosTransaccionReverso reverso = null;
		try{
			//se recuperan los datos del archivo de reverso
			reverso = getReversoPendiente();
			
			// Exceptions are rethrown. procesarCarrito calls this before its try block, so a
			// reversal that cannot be applied stops the cart before any receipt, send or finally
			// cleanup.
			if (reverso != null){
				aplicarReverso(reverso);
			}
		}catch(Exception e){
			throw e;
		}
	}
}
