/*
 * Runs VposUniversalBridge in a separate java process, with target/classes as class path, a
 * temporary directory ending in a separator as first argument and the operation arguments after
 * it. It then reads response.conf from that directory and splits it on "|". Each test checks
 * either all 27 fields or the error text that lands in field 0.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * VposUniversalBridge como lo usan sus usuarios: un proceso java que deja la respuesta del
 * terminal en response.conf.
 */
public class BridgeTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void unaOperacionConMontoEscribeTodosLosCamposConEseMonto() throws Exception {
		// Field 0 holds the literal text "null" when there is no error; the amount comes back in
		// field 4 and the last argument in field 24.
		String[] campos = ejecutar("0", "100.50", "FAC-1");
		assertEquals(27, campos.length);
		assertEquals("null", campos[0]);
		assertEquals("100.50", campos[4]);
		assertEquals("FAC-1", campos[24]);
	}

	@Test
	public void unMontoQueNoEsNumeroDejaElErrorDelTerminal() throws Exception {
		assertEquals("Monto invalido [abc]", ejecutar("3", "abc", "FAC-2")[0]);
	}

	@Test
	public void unaSecuenciaQueNoEsNumeroSeRespondeEnElCampoDeError() throws Exception {
		String[] campos = ejecutar("6", "abc");
		assertEquals(27, campos.length);
		// The message of Java's NumberFormatException for "abc" ends up in field 0, and the other
		// fields are still written, so the count stays 27.
		assertEquals("For input string: \"abc\"", campos[0]);
	}

	private String[] ejecutar(String... argumentos) throws Exception {
		String directorio = carpeta.getRoot().getPath() + File.separator;
		List<String> comando = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", "target/classes", "VposUniversalBridge", directorio));
		comando.addAll(Arrays.asList(argumentos));
		// inheritIO sends the child's output to the test log; exit code 0 is required even when
		// the response carries an error.
		assertEquals(0, new ProcessBuilder(comando).inheritIO().start().waitFor());
		// Limit -1 keeps trailing empty fields, so the count of 27 holds even when the last fields
		// are blank.
		return ConfPrueba.leer(new File(directorio, "response.conf")).split("\\|", -1);
	}
}
