package ve.com.megasoft.olbpos.modelos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Lector secuencial de un archivo de texto (tablas separadas por "|" y recibos), línea por línea.
 */
public class ArchivoRecepcion {

	private static final Logger log = Logger.getLogger(ArchivoRecepcion.class);

	/**
	 * Opened in the constructor and never reopened. After cerrar, leerLinea throws IOException.
	 */
	private BufferedReader lector = null;

	/**
	 * Abre el archivo para su lectura.
	 * 
	 * @param archivo
	 *            archivo a leer
	 * @throws IOException
	 *             si el archivo no existe o no puede abrirse
	 */
	public ArchivoRecepcion(File archivo) throws IOException {
		if (log.isDebugEnabled()) {
			log.debug("Abriendo archivo [" + archivo.getPath() + "]");
		}
		// FileReader uses the platform default charset, so how accented text decodes depends on
		// the machine.
		lector = new BufferedReader(new FileReader(archivo));
	}

	/**
	 * Devuelve la siguiente línea del archivo, o null al llegar al final.
	 * 
	 * @return línea leída sin el salto de línea
	 * @throws IOException
	 */
	public String leerLinea() throws IOException {
		return lector.readLine();
	}

	/**
	 * Cierra el archivo.
	 * 
	 * @throws IOException
	 */
	public void cerrar() throws IOException {
		lector.close();
	}
}
