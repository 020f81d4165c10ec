/*
 * Drives consultation, payment, cancellation and reversal against the ServidorOlb test server. The
 * server starts on a free port, that port is written as SERVER_PORT into the parameters table, and
 * the controller is started once. Before each test the cart is emptied and the account type and
 * client id go into the static camposAdicionales map. Invoice payments go through consultada,
 * which queries the debt first. Results are checked through response codes, the approved total,
 * the saved transactions and the text of the last receipt.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import servidorolb.ServidorOlb;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.TransaccionDao;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloOlbServicio;
import ve.com.megasoft.olbpos.net.rest.RestPostClient;
import ve.com.megasoft.olbpos.net.rest.bean.BeanItem;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientRequest;
import ve.com.megasoft.olbpos.net.rest.bean.BeanRestClientResponse;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

/**
 * Consulta, pago, anulación y reverso contra el reemplazo del servidor OLB.
 */
public class PagoTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	private static ServidorOlb servidor;
	private static String ruta;
	private ControladorOlb controlador;

	@BeforeClass
	public static void iniciar() throws Exception {
		servidor = new ServidorOlb(0, "stubs/servidor-olb.json");
		servidor.iniciar();
		// SERVER_PORT goes into the parameters table, so the controller sends its transactions to
		// the test server.
		ruta = ConfPrueba.preparar(carpeta.getRoot(), "SERVER_PORT=" + servidor.getPuerto());
		ControladorOlb.getInstance(ruta);
	}

	@AfterClass
	public static void detener() {
		servidor.detener();
	}

	@Before
	public void vaciar() throws Exception {
		controlador = ControladorOlb.getInstance();
		controlador.vaciarCarrito();
		// The map is static and shared, so it is filled again before every test.
		ControladorOlb.camposAdicionales.put("TIPO_CUENTA", "00");
		ControladorOlb.camposAdicionales.put("CEDULA_CLIENTE", "V-12345678");
	}

	@Test
	public void unCarritoEnviadoSeApruebaSeGuardaYSuReciboQuedaComoUltimo() throws Exception {
		controlador.almacenarTransaccion(ConfPrueba.transaccion(1, "04121234567", "50"));
		controlador.almacenarTransaccion(consultada("10000001", "100"));

		// Sends a recharge of 50 and an invoice of 100 together; both must come back 00 and the
		// approved total is 50 + 100 = 150, compared with compareTo so the scale of the BigDecimal
		// doesn't matter.
		ArrayList lista = controlador.procesarTransacciones();

		for (Object t : lista) {
			assertEquals("00", ((TransaccionServicio) t).getCodigoRespuesta());
		}
		assertEquals(0, new BigDecimal("150").compareTo(controlador.getMontoAprobadas()));
		assertEquals(2, ((TransaccionDao) FactoryDriver.getDao("TransaccionDao")).obtenerTransacciones().size());
		String recibo = new ModeloOlbServicio().obtenerTextoRecibo(controlador.getUltimoRecibo());
		// Each approved transaction appears on the last receipt as SERVICIO, PROVEEDOR, MONTO with
		// two decimals, then APROBACION.
		assertTrue(recibo, recibo.contains("SERVICIO: 04121234567\nPROVEEDOR: TELEMOVIL\nMONTO: 50.00\nAPROBACION: "));
		assertTrue(recibo, recibo.contains("SERVICIO: 10000001\nPROVEEDOR: ELECTRICA\nMONTO: 100.00\nAPROBACION: "));
	}

	@Test
	public void unaCuentaConDeudaMenorAlMontoSeDeclina() throws Exception {
		// Account 10000002 owes 35.50 on the server, so paying 100 is declined, the approved total
		// stays zero and the receipt marks it NO PROCESADA.
		controlador.almacenarTransaccion(consultada("10000002", "100"));

		TransaccionServicio t = (TransaccionServicio) controlador.procesarTransacciones().get(0);

		assertFalse("00".equals(t.getCodigoRespuesta()));
		assertEquals(0, BigDecimal.ZERO.compareTo(controlador.getMontoAprobadas()));
		String recibo = new ModeloOlbServicio().obtenerTextoRecibo(controlador.getUltimoRecibo());
		assertTrue(recibo, recibo.contains("NO PROCESADA: El monto excede la deuda de la"));
	}

	@Test
	public void laConsultaDaLaDeudaYUnaCuentaDesconocidaSuMensaje() throws Exception {
		TransaccionServicio consulta = consultada("10000002", "0");
		// After the consultation the debt is in the transaction's parameters under
		// item_amountPrepaid.
		assertEquals("35.50", consulta.getParametros().get("item_amountPrepaid"));
		try {
			consultada("99999999", "0");
			fail("Cuenta desconocida consultada");
		} catch (Exception e) {
			// An unknown account makes transaccionConsulta throw with the server's message naming
			// the account in brackets.
			assertEquals("Cuenta no encontrada [99999999]", e.getMessage());
		}
	}

	@Test
	public void removerUnaFacturaDelCarritoAnulaSuConsulta() throws Exception {
		TransaccionServicio factura = consultada("10000003", "0");
		controlador.almacenarTransaccion(factura);
		// Removing a consulted invoice from the cart sends the cancellation of its consultation.
		controlador.removerTransaccion(factura);
		assertEquals(0, controlador.verCarrito().size());
		// Una segunda anulación de la misma consulta ya no la encuentra
		BeanRestClientRequest anulacion = new BeanRestClientRequest();
		// The second cancellation is built by hand with OLB_REVERSE_S, the consultation's OLB id
		// and one empty item; OB20 is the server's reply when it no longer finds that
		// consultation.
		anulacion.setTrxCode("OLB_REVERSE_S");
		anulacion.setTrxOriginalOLBId(factura.getDatosConsulta().getOlbIdConsulta());
		anulacion.setItem(new BeanItem[] { new BeanItem() });
		BeanItem respuesta = new RestPostClient().sendMessage("/olb/transaccion", anulacion).getItem()[0];
		assertEquals("OB20", respuesta.getStatusCode());
	}

	@Test
	public void conElServidorCaidoQuedaElReciboFallidoYElReversoSeEnviaDespues() throws Exception {
		File reverso = new File(ruta, "tablas/reverso.dat");
		controlador.almacenarTransaccion(ConfPrueba.transaccion(1, "04161234567", "20"));
		// A ServerSocket on port 0 is opened and closed only to get a free port, so nothing is
		// listening when the controller connects.
		try (ServerSocket libre = new ServerSocket(0)) {
			ControladorOlb.parametros.put("SERVER_PORT", String.valueOf(libre.getLocalPort()));
		}
		try {
			// The failed send must throw and leave tablas/reverso.dat pending, and the last
			// receipt lists the transactions as not processed.
			controlador.procesarTransacciones();
			fail("Se procesó sin servidor");
		} catch (Exception e) {
			assertTrue(reverso.exists());
		} finally {
			// The real port is restored in finally so later sends reach the server whatever
			// happened above.
			ControladorOlb.parametros.put("SERVER_PORT", String.valueOf(servidor.getPuerto()));
		}
		String recibo = new ModeloOlbServicio().obtenerTextoRecibo(controlador.getUltimoRecibo());
		assertTrue(recibo, recibo.contains("TRANSACCIONES NO PROCESADAS"));

		// Sends the stored reversal to the restored server; the file must be gone afterwards.
		new ModeloOlbServicio().procesarReversoPendiente();

		assertFalse(reverso.exists());
	}

	/** Consulta la deuda y fija el monto, como la pantalla de recargas antes de agregar. */
	private static TransaccionServicio consultada(String contrato, String monto) throws Exception {
		// The debt is consulted with amount 0, and the caller's amount is set afterwards.
		TransaccionServicio ts = ConfPrueba.transaccion(2, contrato, "0");
		ts.setCedulaRif("V-12345678");
		TransaccionServicio consulta = new ModeloOlbServicio().transaccionConsulta(ts);
		consulta.setMonto(new BigDecimal(monto));
		// The consultation's response code is cleared before the transaction goes into the cart,
		// since a 00 marks a transaction as already approved.
		consulta.setCodigoRespuesta(null);
		return consulta;
	}

	@Test
	public void unCarritoYaAprobadoNoSeEnviaDeNuevo() throws Exception {
		controlador.almacenarTransaccion(ConfPrueba.transaccion(1, "04121234567", "50"));
		controlador.procesarTransacciones();
		// A second processing must return the transaction still with 00 instead of sending it
		// again.
		TransaccionServicio t = (TransaccionServicio) controlador.procesarTransacciones().get(0);
		assertEquals("00", t.getCodigoRespuesta());
		((TransaccionDao) FactoryDriver.getDao("TransaccionDao")).limpiarArchivoTransacciones();
	}

	@Test
	public void laRespuestaRegistradaMuestraLosValoresNumericosYOcultaLosSensibles() throws Exception {
		// Parses a raw JSON response: item_pin is masked except its last four digits (123456
		// becomes XX3456), while the numeric saldo 10 is printed as it is.
		String texto = new BeanRestClientResponse("{\"parameters\":{\"entry\":[{\"key\":\"item_pin\",\"value\":\"123456\"}]},"
				+ "\"item\":[{\"parameters\":{\"entry\":[{\"key\":\"saldo\",\"value\":10}]}}]}").toString();
		assertTrue(texto, texto.contains("item_pin:XX3456"));
		assertTrue(texto, texto.contains("saldo:10"));
	}
}
