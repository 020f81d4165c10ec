/*
 * Saves MAXIMO_RECARGAS=9 through ModeloParametros and reloads the static
 * ControladorOlb.parametros map from the model. It checks that the new value is read, that
 * CODIGO_VTID still gives CJ001001, and that the parameter count is unchanged, so a save replaces
 * its row instead of adding one.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.beans.Parametro;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloParametros;

public class ConfiguracionTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void unParametroGuardadoSeRecargaSinTocarLosDemas() throws Exception {
		ControladorOlb.getInstance(ConfPrueba.preparar(carpeta.getRoot()));
		ModeloParametros modelo = new ModeloParametros();
		int cantidad = modelo.obtenerParametros().size();
		Parametro parametro = new Parametro();
		parametro.setNombre("MAXIMO_RECARGAS");
		parametro.setValor("9");
		modelo.guardarParametro(parametro);
		// Como la pantalla de configuración tras guardar
		ControladorOlb.parametros = modelo.obtenerParametrosHashMap();
		assertEquals("9", ControladorOlb.getValorParametro("MAXIMO_RECARGAS"));
		assertEquals("CJ001001", ControladorOlb.getValorParametro("CODIGO_VTID"));
		assertEquals(cantidad, modelo.obtenerParametros().size());
	}
}
