/*
 * Starts the ServidorOlb test server on a free port with its JSON file and runs the controller in
 * rest mode against its /olb/configuracion URL. The parameter, provider, service and
 * service-property tables are deleted from the copy first, so every value found must come from the
 * server. The second test runs ve.com.megasoft.olbpos.test.TestRest in a child JVM from the
 * temporary folder and checks what it prints.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import servidorolb.ServidorOlb;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloServicios;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

/**
 * Modo REST: parámetros, proveedores y servicios vienen del servidor OLB; las tablas de archivo de
 * esos datos no existen en esta copia.
 */
public class ModoRestTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	private static ServidorOlb servidor;

	@BeforeClass
	public static void iniciar() throws Exception {
		// Port 0 lets the server take any free port; getPuerto reports it for the URL.
		servidor = new ServidorOlb(0, "stubs/servidor-olb.json");
		servidor.iniciar();
		String ruta = ConfPrueba.preparar(carpeta.getRoot(), "tipo_acceso=rest",
				"url_olbconfig=http://127.0.0.1:" + servidor.getPuerto() + "/olb/configuracion");
		for (String tabla : new String[] { "OLBP_001_PARAMETROS", "OLBP_006_PROVEEDOR", "OLBP_007_SERVICIO", "OLB_008_SERVICIO_PROPIEDADES" }) {
			// Deleting these tables makes any fallback to file access fail instead of quietly
			// succeeding.
			Files.delete(new File(ruta, "tablas/" + tabla).toPath());
		}
		ControladorOlb.getInstance(ruta);
	}

	@AfterClass
	public static void detener() {
		servidor.detener();
	}

	@Test
	public void arrancaConLaConfiguracionDelServidor() throws Exception {
		assertEquals("OLB_PAYMENT", ControladorOlb.getValorParametro("TRANSACCION_TIPO"));
		List servicios = new ModeloServicios().obtenerServiciosActivos();
		// Three active services come from the server's configuration.
		assertEquals(3, servicios.size());
		// CONSULTAR_DEUDA and the ELECTRICA provider of service 2 are both taken from the server
		// data.
		TransaccionServicio factura = ConfPrueba.transaccion(2, "10000001", "0");
		assertEquals("1", factura.getParametros().get("CONSULTAR_DEUDA"));
		assertEquals("ELECTRICA", factura.getProveedor().getNombre());
	}

	@Test
	public void testRestImprimeLoQueCargoDelServidor() throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"ve.com.megasoft.olbpos.test.TestRest").directory(carpeta.getRoot()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot block the child; stderr is
		// merged into the same stream.
		String salida = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		assertTrue(salida, salida.contains("Nombre [TRANSACCION_TIPO] Valor [OLB_PAYMENT]"));
		assertTrue(salida, salida.contains("Nombre [ELECTRICA]"));
		assertTrue(salida, salida.contains("Descripción [Pago de factura]"));
	}
}
