/*
 * Checks recharge validation through ConfPrueba.transaccion(...).validar, which these tests expect
 * to give null for a valid recharge and an error message otherwise. Service 1 is checked against
 * its own rules, and service 3 against the rules that its plugin adds. The plugin's own
 * maximum-amount check is also called directly. The MONTOS_PERMITIDOS row for service 3 is
 * appended before the controller is first handed the folder, and every test then uses that same
 * controller.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos_plugins.validacion.ValidacionMontoPrefijos;

/**
 * Validación de una recarga con las reglas del servicio y con los plugins que le asigna
 * OLB_009_SERVICIO_PLUGINS.
 */
public class RecargaTest {

	/**
	 * As a ClassRule the folder is created once before the first test and deleted after the last,
	 * so every test here shares one configuration.
	 */
	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	@BeforeClass
	public static void iniciar() throws Exception {
		String ruta = ConfPrueba.preparar(carpeta.getRoot());
		// El servicio 3 (con plugin) acepta además solo ciertos montos
		Files.write(new File(ruta, "tablas/OLB_008_SERVICIO_PROPIEDADES").toPath(),
				"90|MONTOS_PERMITIDOS|20,50|Montos|3|-|0|\r\n".getBytes(), StandardOpenOption.APPEND);
		// Runs after the append, so the table already holds the MONTOS_PERMITIDOS row when the
		// controller first receives this folder.
		ControladorOlb.getInstance(ruta);
	}

	@Test
	public void unaRecargaValidaEntraAlCarrito() throws Exception {
		assertNull(ConfPrueba.transaccion(1, "04121234567", "50").validar(true));
		ControladorOlb.getInstance().almacenarTransaccion(ConfPrueba.transaccion(1, "04121234567", "50"));
		// The count of 1 holds only because no other test in this class stores a transaction in
		// the shared controller's cart.
		assertEquals(1, ControladorOlb.getInstance().verCarrito().size());
	}

	@Test
	public void lasReglasDelServicioDanSuMensaje() throws Exception {
		// 0424 is not one of the listed area codes.
		assertEquals("Los códigos de área válidos son [0412,0416]",
				ConfPrueba.transaccion(1, "04241234567", "50").validar(true));
		// 52 is not a multiple of 5.
		assertEquals("El monto de recarga debe ser en intérvalos de [5] bolívares",
				ConfPrueba.transaccion(1, "04161234567", "52").validar(true));
		// 5 is a multiple of 5, so it passes the interval rule, and the minimum of 10 is what
		// rejects it.
		assertEquals("El monto mínimo de recarga es [10] bolívares",
				ConfPrueba.transaccion(1, "04161234567", "5").validar(true));
		assertEquals("El servicio no parece ser numérico", ConfPrueba.transaccion(1, "0416123456X", "50").validar(true));
	}

	@Test
	public void elPluginDelServicioValidaTrasLasReglasPropias() throws Exception {
		// LONGITUD_SERVICIO_MAXIMA solo la revisa ValidacionMontoPrefijos
		assertEquals("El número de servicio debe ser máximo de 8 caracteres",
				ConfPrueba.transaccion(3, "123456789", "20").validar(true));
		// Eight characters fit the maximum, and 50 is one of the allowed amounts 20 and 50, so
		// both the service's rules and the plugin accept it.
		assertNull(ConfPrueba.transaccion(3, "12345678", "50").validar(true));
		// Un monto no permitido se rechaza antes de llegar al plugin
		assertEquals("El monto ingresado no corresponde a ninguno de los montos permitidos",
				ConfPrueba.transaccion(3, "123456789", "30").validar(true));
	}

	/**
	 * With validar(false), an amount of 30 passes even though 20 and 50 are the only allowed
	 * amounts.
	 */
	@Test
	public void sinValidarElMontoNoSeRevisanLosMontosPermitidos() throws Exception {
		// Así valida la pantalla un servicio que consulta la deuda
		assertNull(ConfPrueba.transaccion(3, "12345678", "30").validar(false));
	}

	@Test
	public void elPluginComparaElMontoMaximoConSusDecimales() throws Exception {
		// The plugin reads the maximum as text and the amount as a BigDecimal from this map, so no
		// controller is needed.
		Map<String, Object> campos = new HashMap<>();
		campos.put("MTO_MAXIMO", "100");
		campos.put("MONTO", new BigDecimal("100.50"));
		// 100.50 is 0.50 over the maximum of 100 and is still rejected, so the comparison keeps
		// the decimals.
		assertEquals("El monto máximo de recarga es [100] bolívares", new ValidacionMontoPrefijos().validar(campos));
	}
}
