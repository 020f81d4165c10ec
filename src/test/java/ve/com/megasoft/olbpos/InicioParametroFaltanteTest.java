/*
 * Removes the TIPOS_CUENTAS row from the copied parameters table before startup. It expects
 * ControladorOlb.getInstance to fail, with the wrapped cause's message naming the parameter in
 * brackets.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.modelos.ControladorOlb;

public class InicioParametroFaltanteTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void sinUnParametroRequeridoNoArranca() throws Exception {
		String ruta = ConfPrueba.preparar(carpeta.getRoot());
		File tabla = new File(ruta, "tablas/OLBP_001_PARAMETROS");
		List<String> filas = Files.readAllLines(tabla.toPath());
		// The trailing "|" removes only the row of that exact name.
		filas.removeIf(f -> f.startsWith("TIPOS_CUENTAS|"));
		Files.write(tabla.toPath(), filas);
		try {
			ControladorOlb.getInstance(ruta);
			fail("Arrancó sin TIPOS_CUENTAS");
		} catch (Exception e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("[TIPOS_CUENTAS]"));
		}
	}
}
