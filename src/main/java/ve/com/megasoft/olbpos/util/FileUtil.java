package ve.com.megasoft.olbpos.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Utilidades de manejo de archivos.
 */
public class FileUtil {

	/**
	 * Copia el contenido del archivo origen en el archivo destino, reemplazándolo si existe.
	 * 
	 * @param origen
	 *            archivo a copiar
	 * @param destino
	 *            archivo resultante
	 * @throws IOException
	 */
	public static void copiarArchivo(File origen, File destino) throws IOException {
		// Only the contents are copied, not file attributes; a missing source throws
		// NoSuchFileException.
		Files.copy(origen.toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
