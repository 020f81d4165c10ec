/*
 * Checks that an idle recharge screen closes by itself once TIEMPO_ESPERA is set to 700 in a fresh
 * configuration folder.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.ConfPrueba;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

public class InactividadTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void laPantallaDeRecargasInactivaSeCierraSola() throws Exception {
		ControladorOlb.getInstance(ConfPrueba.preparar(carpeta.getRoot(), "TIEMPO_ESPERA=700"));
		PantallaRecarga p = new PantallaRecarga((JDialog) null, "", true);
		PantallasTest.abrir(p);
		// esperar allows about 10 seconds, far more than the 700 configured.
		PantallasTest.esperar(() -> !p.isDisplayable());
		assertTrue(!p.isShowing());
	}
}
