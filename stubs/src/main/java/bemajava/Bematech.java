/*
 * STAND-IN for the Bematech printer's native library (a device): the management report's text
 * goes to standard output and every call answers 1 (success).
 */
package bemajava;

public class Bematech {

	public static int NumeroSerieMFD(BemaString serie) {
		return 1;
	}

	public static int RelatorioGerencial(String texto) {
		System.out.print(texto);
		return 1;
	}

	public static int FechaRelatorioGerencial() {
		System.out.println();
		return 1;
	}
}
