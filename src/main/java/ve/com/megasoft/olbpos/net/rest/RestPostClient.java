/*
 * Sends JSON requests to a server whose protocol, host, port and timeout come from ControladorOlb
 * parameters, and performs plain GET calls to any URL. sendMessage builds the URL from those
 * parameters plus the service path, posts the request bean as UTF-8 JSON and wraps the body of a
 * 200 reply in a BeanRestClientResponse, while get returns the 200 body as text. Both create a new
 * HttpClient per call and send the request once without retries. Any non-200 status or failure
 * becomes a wrapped Exception, and the connection is released in a finally block.
 */
package ve.com.megasoft.olbpos.net.rest;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientRequest;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientResponse;

public class RestPostClient {

	/**
	 * Variable Log4J
	 */
	private static final Logger log = Logger.getLogger(RestPostClient.class);

	/**
	 * Envia un mensaje JSON al servidor
	 * 
	 * @param servicio
	 * @param data
	 * @return
	 */
	public BeanRestClientResponse sendMessage(String servicio,
			BeanRestClientRequest data) throws Exception {

		log.info("Llamando al servicio OLB Server en el url: " + servicio);

		log.info("Enviando el siguiente objeto: " + data);

		// Leer valores
		String protocolo = ControladorOlb.getValorParametro("SERVER_PROTOCOLO");
		String host = ControladorOlb.getValorParametro("SERVER_HOST");
		String puerto = ControladorOlb.getValorParametro("SERVER_PORT");
		String timeout = ControladorOlb.getValorParametro("SERVER_TIMEOUT");

		// Armar URL
		if (protocolo.indexOf("://") < 0)
			protocolo += "://";

		// Verificar
		if (servicio.toCharArray()[0] != '/')
			servicio = "/" + servicio;

		String url = protocolo + host + ":" + puerto + servicio;

		// registerProtocol replaces the process-wide https entry, so this socket factory and
		// SERVER_PORT as the default port then apply to every later https call in the JVM, get
		// included.
		if (url.indexOf("https") >= 0) {
			Protocol taHttps = new Protocol("https",
					new SSLProtocolSocketFactory(), Integer
							.parseInt(puerto));
			Protocol.registerProtocol("https", taHttps);
		}

		HttpClient client = new HttpClient();

		// definir el timeout de conexion y lectura
		if (Integer.parseInt(timeout) > 0) {
			// Timeouts are in milliseconds: "5000" sets both connect and read limits to 5000,
			// while 0 or less keeps the library defaults. A non-numeric value throws
			// NumberFormatException before any request.
			client.getHttpConnectionManager().getParams().setConnectionTimeout(
					Integer.parseInt(timeout));
			client.getHttpConnectionManager().getParams().setSoTimeout(
					Integer.parseInt(timeout));
		}

		PostMethod pm = new PostMethod(url);
		// Zero retries, with resending of already-sent requests disabled, so each call reaches the
		// server at most once.
		pm.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(0, false));
		pm.addRequestHeader("content-type", "application/json");

		try {

			// Solo si hay request
			if (data != null) {
				RequestEntity entidad = new ByteArrayRequestEntity(data
						.toJsonString().getBytes("UTF-8"));
				pm.setRequestEntity(entidad);
			}

			int statusCode = client.executeMethod(pm);
			// This exception is thrown inside the try, so callers receive it only as the cause of
			// the generic "No es posible conectarse" exception.
			if (statusCode != HttpStatus.SC_OK) {
				throw new Exception("comunicacion no realizada, codigo: "
						+ statusCode);
			}

			log.info("Intentando recuperar respuesta...");

			byte[] body = pm.getResponseBody();

			// The body is decoded with UTF-8, as in get.
			String response = new String(body, "UTF-8");

			BeanRestClientResponse bean = new BeanRestClientResponse(response);

			log.info("Respuesta recibida: " + bean);

			return bean;

		} catch (Exception e) {
			log.error("Error en la llamada", e);
			throw new Exception("No es posible conectarse con el servidor olb",
					e);
		} finally {
			pm.releaseConnection();
		}
	}

	/**
	 * Realiza un GET al URL indicado
	 * 
	 * @param url
	 * @param timeout
	 *            maximo tiempo de respuesta
	 * @return
	 */
	public String get(String url, String timeout) throws Exception {
		String response = "";
		HttpClient client = new HttpClient();

		// definir el timeout de conexion y lectura
		if (Integer.parseInt(timeout) > 0) {
			client.getHttpConnectionManager().getParams().setConnectionTimeout(
					Integer.parseInt(timeout));
			client.getHttpConnectionManager().getParams().setSoTimeout(
					Integer.parseInt(timeout));
		}

		GetMethod gm = new GetMethod(url);
		gm.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(0, false));

		try {
			log.info("Invocando URL " + url);

			int statusCode = client.executeMethod(gm);
			if (statusCode != HttpStatus.SC_OK) {
				throw new Exception("comunicacion no realizada, codigo: "
						+ statusCode);
			}

			log.info("Intentando recuperar respuesta...");

			byte[] body = gm.getResponseBody();
			response = new String(body, "UTF-8");
			log.info("Respuesta recibida: " + response);
		} catch (Exception e) {
			log.error("Error en la llamada", e);
			throw new Exception("No es posible conectarse con el servicio", e);
		} finally {
			gm.releaseConnection();
		}

		// Reached only after a 200, so the value is the decoded body; a failed call throws instead
		// of returning the initial empty string.
		return response;
	}
}
