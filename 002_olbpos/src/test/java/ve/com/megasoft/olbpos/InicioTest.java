package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.forms.PantallaPrincipal;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

/**
 * Arranque con la configuración que se entrega: parámetros comprobados y un botón por cada fila
 * activa de OLBP_002_BOTONES, cada uno con su pantalla.
 */
public class InicioTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	@BeforeClass
	public static void iniciar() throws Exception {
		ControladorOlb.getInstance(ConfPrueba.preparar(carpeta.getRoot(), "vtid=CJ002009"));
	}

	@Test
	public void cargaLosParametrosYElVtidDeLasPropiedades() {
		assertEquals("5", ControladorOlb.getValorParametro("MAXIMO_RECARGAS"));
		assertEquals("CJ002009", ControladorOlb.getValorParametro("CODIGO_VTID"));
	}

	@Test
	public void cadaBotonAbreLaPantallaDeSuFila() throws Exception {
		List botones = new PantallaPrincipal(false, 0, 0).getListaBotones();
		assertEquals(6, botones.size());
		for (Object boton : botones) {
			String pantalla = ((JButton) boton).getActionCommand();
			assertNotNull(pantalla, Class.forName("ve.com.megasoft.olbpos.forms.secundarias." + pantalla)
					.getConstructor(JDialog.class, String.class, boolean.class));
		}
	}
}
