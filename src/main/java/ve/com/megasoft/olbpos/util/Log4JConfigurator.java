package ve.com.megasoft.olbpos.util;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * Configuración de log4j a partir de un archivo XML.
 */
public class Log4JConfigurator {

	/**
	 * Configura log4j con el archivo XML indicado.
	 * 
	 * @param rutaArchivo
	 *            ruta del archivo de configuración (log4j.xml)
	 */
	public static void configure(String rutaArchivo) {
		// Reads the file only once, at this call, so later edits to it are not reloaded.
		DOMConfigurator.configure(rutaArchivo);
	}
}
