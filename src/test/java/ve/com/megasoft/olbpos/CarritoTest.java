/*
 * Exercises the cart of the shared ControladorOlb singleton. It is configured once per class with
 * MAXIMO_RECARGAS=3 and emptied before each test so entries don't leak between tests. Transactions
 * are built through ConfPrueba.transaccion, then added, removed and totalled through the
 * controller.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.exceptions.OlbPosException;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

public class CarritoTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	private ControladorOlb controlador;

	@BeforeClass
	public static void iniciar() throws Exception {
		// Only this call receives the configuration path; each test then fetches the instance with
		// the no-argument getInstance.
		ControladorOlb.getInstance(ConfPrueba.preparar(carpeta.getRoot(), "MAXIMO_RECARGAS=3"));
	}

	@Before
	public void vaciar() throws Exception {
		controlador = ControladorOlb.getInstance();
		controlador.vaciarCarrito();
	}

	@Test
	public void listaLoAgregadoConSuTotalYRemueveLoMarcado() throws Exception {
		TransaccionServicio primera = ConfPrueba.transaccion(1, "04121234567", "50");
		controlador.almacenarTransaccion(primera);
		controlador.almacenarTransaccion(ConfPrueba.transaccion(3, "12345678", "20"));
		// 50 + 20 = 70; removing the first transaction leaves one entry and a total of 20.
		assertEquals(new BigDecimal("70"), controlador.getMontoAcumulado());
		controlador.removerTransaccion(primera);
		assertEquals(1, controlador.verCarrito().size());
		assertEquals(new BigDecimal("20"), controlador.getMontoAcumulado());
	}

	@Test
	public void rechazaElMismoNumeroDelMismoServicioYElExcesoDeTransacciones() throws Exception {
		controlador.almacenarTransaccion(ConfPrueba.transaccion(1, "04121234567", "50"));
		// The same service code and number is refused even with a different amount.
		agregarRechazada(ConfPrueba.transaccion(1, "04121234567", "10"), "El número de servicio ya se encuentra en el carrito de servicios");
		// The same number is accepted under service 3, so the duplicate check pairs service and
		// number.
		controlador.almacenarTransaccion(ConfPrueba.transaccion(3, "04121234567", "20"));
		controlador.almacenarTransaccion(ConfPrueba.transaccion(1, "04161234567", "10"));
		// With three entries already in the cart, a fourth exceeds MAXIMO_RECARGAS=3, and the
		// message shows that limit in brackets.
		agregarRechazada(ConfPrueba.transaccion(1, "04161111111", "10"), "Se ha llegado al máximo de transacciones permitidas. [3]");
		assertEquals(3, controlador.verCarrito().size());
	}

	/**
	 * Expects almacenarTransaccion to throw OlbPosException with exactly this message; reaching
	 * fail means the transaction was added.
	 */
	private void agregarRechazada(TransaccionServicio ts, String mensaje) {
		try {
			controlador.almacenarTransaccion(ts);
			fail("Se agregó " + ts);
		} catch (OlbPosException e) {
			assertEquals(mensaje, e.getMessage());
		}
	}
}
