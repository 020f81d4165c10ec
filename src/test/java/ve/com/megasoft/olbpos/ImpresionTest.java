/*
 * Prints a two-line voucher written to a temporary recibos folder through
 * UtilImpresora.printVoucher with two printer setups. The configured printer writes a framed .IA2
 * file next to the voucher. A serial fiscal printer created from its class name has its output
 * captured from System.out. getFileContent must read the voucher and close it.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.beans.Impresora;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.util.UtilImpresora;

public class ImpresionTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	private static File voucher;

	@BeforeClass
	public static void iniciar() throws Exception {
		ControladorOlb.getInstance(ConfPrueba.preparar(carpeta.getRoot()));
		// newFolder creates recibos under the folder that ConfPrueba set as PUERTO_IMPRESORA, and
		// the file name follows the RUTA_RECIBO pattern recibo_%v_%s.
		voucher = new File(carpeta.newFolder("recibos"), "recibo_CJ001001_4.txt");
		Files.write(voucher.toPath(), Arrays.asList("RIF: J-00000000-0", "MONTO: 50.00"));
	}

	@Test
	public void laInterfazFiscalIA17DejaElArchivoEnmarcadoEnSuCarpeta() throws Exception {
		// La impresora que se entrega: Fiscal Archivo con su carpeta en PUERTO_IMPRESORA
		UtilImpresora.printVoucher(voucher.getPath(), ControladorOlb.getInstance().getImpresora(), false, false);
		File fiscal = new File(voucher.getParentFile(), "recibo_CJ001001_4.IA2");
		// Framing: a "48" line opens the file, each voucher line is prefixed with "49|", and "4A"
		// closes it.
		assertEquals(Arrays.asList("48", "49|RIF: J-00000000-0", "49|MONTO: 50.00", "4A"), Files.readAllLines(fiscal.toPath()));
		// Un recibo sin extensión también llega
		File sinPunto = new File(voucher.getParentFile(), "recibo_CJ001001_5");
		Files.write(sinPunto.toPath(), Arrays.asList("MONTO: 5.00"));
		UtilImpresora.printVoucher(sinPunto.getPath(), ControladorOlb.getInstance().getImpresora(), false, false);
		assertTrue(new File(voucher.getParentFile(), "recibo_CJ001001_5.IA2").exists());
	}

	@Test
	public void leerElReciboParaLaImpresoraNormalNoLoDejaAbierto() throws Exception {
		assertTrue(UtilImpresora.getFileContent(voucher.getPath(), "VOUCHER").contains("MONTO: 50.00"));
		// Lists this process's open descriptors under /proc and requires that none resolves to the
		// voucher, so the reader must be closed.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(voucher.getCanonicalPath(), fd.getCanonicalPath());
		}
	}

	@Test
	public void laImpresoraFiscalSeCreaPorSuClase() throws Exception {
		Impresora impresora = new Impresora();
		impresora.setNombre("Bematech MP-4000 TH FI");
		impresora.setClase("ve.com.megasoft.olbpos.impresoras.BematechMP4000THFI");
		impresora.setTipo("Fiscal");
		impresora.setPuerto("/dev/ttyS0");
		impresora.setActiva(true);
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		// System.out is swapped for a buffer and restored in finally, so later tests keep normal
		// output even if printing throws.
		System.setOut(new PrintStream(salida));
		try {
			UtilImpresora.printVoucher(voucher.getPath(), impresora, false, false);
		} finally {
			System.setOut(original);
		}
		// The voucher lines must show up on standard output joined by "\n".
		assertTrue(salida.toString(), salida.toString().contains("RIF: J-00000000-0\nMONTO: 50.00\n"));
	}
}
