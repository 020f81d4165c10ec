/*
 * REPLACEMENT for the OLB server (the maker's server, which can't be had): a small HTTP server,
 * bound to 127.0.0.1 only, that serves each terminal's configuration (GET) and answers the
 * program's transactions (POST) from the data file stubs/servidor-olb.json, keeping queries,
 * payments and debts in memory.
 *
 * Start: java -cp target/classes:target/lib/* servidorolb.ServidorOlb <port> <data file>
 */
package servidorolb;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ve.com.megasoft.olbpos.interfaces.IRespuestaMensaje;
import ve.com.megasoft.olbpos.interfaces.ITipoTransaccion;
import ve.com.megasoft.olbpos.net.rest.bean.BeanItem;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientRequest;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientResponse;

public class ServidorOlb {

	private static final String APROBADA = IRespuestaMensaje.APROBADA;
	private static final String DECLINADA = "51";
	private static final String CUENTA_NO_ENCONTRADA = "14";

	private final HttpServer servidor;
	private final JSONObject terminales;
	/** Debt of each account (service number). */
	private final Map cuentas = new HashMap();
	/** Answered payments, by terminal|sequence|date; the value tells whether it was reversed. */
	private final Map pagos = new HashMap();
	/** Query ids still open (not cancelled). */
	private final Set consultas = new HashSet();
	private long ultimoOlbId = 1000;

	public ServidorOlb(int puerto, String archivoDatos) throws Exception {
		JSONObject datos = new JSONObject(new String(Files.readAllBytes(Paths.get(archivoDatos)), "UTF-8"));
		terminales = datos.getJSONObject("terminales");
		JSONObject deudas = datos.getJSONObject("cuentas");
		for (java.util.Iterator it = deudas.keys(); it.hasNext();) {
			String cuenta = (String) it.next();
			cuentas.put(cuenta, new BigDecimal(deudas.getString(cuenta)));
		}
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext(datos.getString("rutaConfiguracion"), this::configuracion);
		servidor.createContext(datos.getString("rutaTransaccion"), this::transaccion);
	}

	public static void main(String[] args) throws Exception {
		ServidorOlb s = new ServidorOlb(Integer.parseInt(args[0]), args[1]);
		s.iniciar();
		System.out.println("Servidor OLB en http://127.0.0.1:" + s.getPuerto());
	}

	public void iniciar() {
		servidor.start();
	}

	public void detener() {
		servidor.stop(0);
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	/** GET .../vtid/<vtid>: the terminal's parameters and providers; 404 for an unknown one. */
	private void configuracion(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getPath();
		String vtid = ruta.substring(ruta.lastIndexOf('/') + 1);
		if (!ruta.contains("/vtid/") || !terminales.has(vtid)) {
			responder(ex, 404, "{}");
			return;
		}
		try {
			responder(ex, 200, terminales.getJSONObject(vtid).toString());
		} catch (Exception e) {
			responder(ex, 500, "{}");
		}
	}

	/** POST: answers the request by its trxCode. */
	private synchronized void transaccion(HttpExchange ex) throws IOException {
		try {
			BeanRestClientRequest peticion = new BeanRestClientRequest(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			BeanRestClientResponse respuesta = new BeanRestClientResponse(peticion);
			respuesta.setTrxStatusCode(APROBADA);
			String codigo = String.valueOf(peticion.getTrxCode());
			if (codigo.equals(ITipoTransaccion.TIPO_PAGO)) {
				pagar(peticion);
			} else if (codigo.equals(ITipoTransaccion.TIPO_CONSULTA)) {
				consultar(peticion.getItem()[0]);
			} else if (codigo.equals(ITipoTransaccion.TIPO_REVERSO_ASINCRONO)) {
				String clave = clavePago(peticion.getAcqTerminal(), peticion.getTrxOriginalSequence(), peticion.getTrxOriginalDate());
				boolean existe = pagos.containsKey(clave);
				if (existe) {
					pagos.put(clave, Boolean.TRUE);
				}
				respuesta.setItem(new BeanItem[] { estado(new BeanItem(), existe) });
			} else if (codigo.equals(ITipoTransaccion.TIPO_REVERSO_SINCRONO)) {
				boolean existe = consultas.remove(Long.valueOf(peticion.getTrxOriginalOLBId()));
				respuesta.setItem(new BeanItem[] { estado(peticion.getItem()[0], existe) });
			} else {
				respuesta.setTrxStatusCode(IRespuestaMensaje.TRANSACCION_DESCONOCIDA);
				respuesta.setTrxStatusMsg("Transaccion desconocida [" + codigo + "]");
			}
			responder(ex, 200, respuesta.toJsonString());
		} catch (Exception e) {
			responder(ex, 400, "{}");
		}
	}

	/** Approves each item unless its account owes less than the amount; remembers the payment. */
	private void pagar(BeanRestClientRequest peticion) {
		BeanItem[] items = peticion.getItem();
		for (int i = 0; i < items.length; i++) {
			BeanItem item = items[i];
			item.setOlbID(++ultimoOlbId);
			item.setStatus(APROBADA, "");
			BigDecimal monto = new BigDecimal(item.getProviderAmount());
			BigDecimal deuda = (BigDecimal) cuentas.get(item.getProviderItem());
			if (deuda != null && deuda.compareTo(monto) < 0) {
				item.setProviderResponseCode(DECLINADA);
				item.setProviderMessage("El monto excede la deuda de la cuenta [" + deuda + "]");
			} else {
				if (deuda != null) {
					cuentas.put(item.getProviderItem(), deuda.subtract(monto));
				}
				item.setProviderResponseCode(APROBADA);
				item.setProviderAuth(String.valueOf(ultimoOlbId * 7 % 1000000));
			}
		}
		pagos.put(clavePago(peticion.getAcqTerminal(), peticion.getTrxSequence(), peticion.getTrxDate()), Boolean.FALSE);
	}

	/** Gives the account's debt as item_amountPrepaid, or declines an unknown account. */
	private void consultar(BeanItem item) {
		item.setOlbID(++ultimoOlbId);
		item.setStatus(APROBADA, "");
		BigDecimal deuda = (BigDecimal) cuentas.get(item.getProviderItem());
		if (deuda == null) {
			item.setProviderResponseCode(CUENTA_NO_ENCONTRADA);
			item.setProviderMessage("Cuenta no encontrada [" + item.getProviderItem() + "]");
		} else {
			consultas.add(Long.valueOf(ultimoOlbId));
			item.setProviderResponseCode(APROBADA);
			item.setProviderAuth(String.valueOf(ultimoOlbId));
			item.addParameter("item_amountPrepaid", deuda.setScale(2).toString());
		}
	}

	private static BeanItem estado(BeanItem item, boolean encontrada) {
		item.setStatus(encontrada ? APROBADA : IRespuestaMensaje.TRANSACCION_NO_ENCONTRADA, encontrada ? "" : "Transaccion no encontrada");
		return item;
	}

	private static String clavePago(String terminal, String secuencia, String fecha) {
		return terminal + "|" + secuencia + "|" + fecha;
	}

	private static void responder(HttpExchange ex, int estado, String cuerpo) throws IOException {
		byte[] bytes = cuerpo.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(estado, bytes.length);
		OutputStream salida = ex.getResponseBody();
		salida.write(bytes);
		salida.close();
	}
}
