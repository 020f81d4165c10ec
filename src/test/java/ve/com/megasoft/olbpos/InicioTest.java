/*
 * Starts the controller once from a copy whose properties set vtid=CJ002009, then checks parameter
 * loading, the main screen's buttons and the file DAOs. Each button's action command must name a
 * class in forms.secundarias with a (JDialog, String, boolean) constructor. The last test edits
 * the copied tables after startup, so it relies on the DAOs reading their files on each call.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.beans.Boton;
import ve.com.megasoft.olbpos.dao.BotonesDao;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.ParametrosDao;
import ve.com.megasoft.olbpos.dao.ProveedorDao;
import ve.com.megasoft.olbpos.dao.SecuenciaDao;
import ve.com.megasoft.olbpos.dao.TransaccionDao;
import ve.com.megasoft.olbpos.forms.PantallaPrincipal;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

/**
 * Arranque con la configuración que se entrega: parámetros comprobados y un botón por cada fila
 * activa de OLBP_002_BOTONES, cada uno con su pantalla.
 */
public class InicioTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	private static String ruta;

	@BeforeClass
	public static void iniciar() throws Exception {
		ruta = ConfPrueba.preparar(carpeta.getRoot(), "vtid=CJ002009");
		ControladorOlb.getInstance(ruta);
	}

	@Test
	public void cargaLosParametrosYElVtidDeLasPropiedades() {
		// MAXIMO_RECARGAS comes from the table as shipped; CODIGO_VTID reflects the vtid property,
		// CJ002009.
		assertEquals("5", ControladorOlb.getValorParametro("MAXIMO_RECARGAS"));
		assertEquals("CJ002009", ControladorOlb.getValorParametro("CODIGO_VTID"));
	}

	@Test
	public void cadaBotonAbreLaPantallaDeSuFila() throws Exception {
		List botones = new PantallaPrincipal(false, 0, 0).getListaBotones();
		// Six buttons is the count of active rows in the shipped configuration.
		assertEquals(6, botones.size());
		for (Object boton : botones) {
			String pantalla = ((JButton) boton).getActionCommand();
			// getConstructor throws NoSuchMethodException instead of returning null, so a missing
			// screen or constructor fails the test with that exception.
			assertNotNull(pantalla, Class.forName("ve.com.megasoft.olbpos.forms.secundarias." + pantalla)
					.getConstructor(JDialog.class, String.class, boolean.class));
		}
	}

	@Test
	public void unMismoDaoLeeSuTablaIgualUnaSegundaVez() throws Exception {
		// Each read is called twice on the same DAO, which catches a reader left consumed or at
		// end of file after the first call.
		BotonesDao botones = (BotonesDao) FactoryDriver.getDao("BotonesDao");
		assertEquals(botones.obtenerBotones().size(), botones.obtenerBotones().size());
		ParametrosDao parametros = (ParametrosDao) FactoryDriver.getDao("ParametrosDao");
		assertEquals(parametros.obtenerParametros().size(), parametros.obtenerParametros().size());
		ProveedorDao proveedores = (ProveedorDao) FactoryDriver.getDao("ProveedorDao");
		assertEquals(proveedores.obtenerProveedores(false, false).size(), proveedores.obtenerProveedores(false, false).size());
		TransaccionDao transacciones = (TransaccionDao) FactoryDriver.getDao("TransaccionDao");
		assertEquals(transacciones.obtenerTransacciones().size(), transacciones.obtenerTransacciones().size());
		SecuenciaDao secuencia = (SecuenciaDao) FactoryDriver.getDao("SecuenciaDao");
		// The sequence advances on every read: the left side is evaluated first, so the second
		// call must return the first value plus one.
		assertEquals(secuencia.obtenerSecuencia() + 1, secuencia.obtenerSecuencia());
	}

	@Test
	public void losBotonesSeOrdenanPorNumeroYElProveedorSeBuscaPorSuCodigo() throws Exception {
		File tabla = new File(ruta, "tablas/OLBP_002_BOTONES");
		// Changes the second field of the rows starting with 5 and 6 to 9 and 10; once sorted by
		// that number, index 5 must hold the PantallaFinalizar button.
		Files.write(tabla.toPath(), new String(Files.readAllBytes(tabla.toPath()), "ISO-8859-1")
				.replace("\n5|5|", "\n5|9|").replace("\n6|6|", "\n6|10|").getBytes("ISO-8859-1"));
		List lista = ((BotonesDao) FactoryDriver.getDao("BotonesDao")).obtenerBotonesActivos("PRINCIPAL");
		assertEquals("PantallaFinalizar", ((Boton) lista.get(5)).getPantalla());

		// Appends a provider row with 3 in the first field and 7 in the second; finding it by 7
		// shows the lookup uses the code field, not the first.
		Files.write(new File(ruta, "tablas/OLBP_006_PROVEEDOR").toPath(), "3|7|OTRO|\r\n".getBytes(), StandardOpenOption.APPEND);
		assertEquals("OTRO", ((ProveedorDao) FactoryDriver.getDao("ProveedorDao")).obtenerProveedor(7, false, false).getNombre());
	}
}
