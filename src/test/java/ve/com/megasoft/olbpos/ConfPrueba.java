/*
 * Builds an isolated configuration for each test. It copies the project's conf/ tree into a
 * temporary folder and rewrites olbpos.properties to point tables and configuration there, with
 * file access and VTID CJ001001. It also patches rows of OLBP_001_PARAMETROS so receipts and the
 * fiscal file land in that folder. Callers pass the returned path to ControladorOlb.getInstance;
 * transaccion then builds cart entries from the loaded services.
 */
package ve.com.megasoft.olbpos;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import ve.com.megasoft.olbpos.beans.Servicio;
import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.ServicioDao;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.ClassUtil;

/**
 * Copia de conf/ para una prueba: las propiedades, los recibos y el archivo fiscal apuntan a la
 * carpeta temporal.
 */
public class ConfPrueba {

	/**
	 * Copia conf/ en la carpeta y aplica los cambios "NOMBRE=valor": en minúsculas a
	 * olbpos.properties, en mayúsculas a la tabla OLBP_001_PARAMETROS.
	 * 
	 * @return la ruta que recibe ControladorOlb.getInstance
	 */
	public static String preparar(File carpeta, String... cambios) throws IOException {
		Path conf = carpeta.toPath().resolve("conf");
		// Files.walk yields each directory before its contents, so every folder exists before
		// files are copied into it; try-with-resources closes the stream.
		try (Stream<Path> archivos = Files.walk(new File("conf").toPath())) {
			for (Path origen : (Iterable<Path>) archivos::iterator) {
				// Relativizes against conf and resolves under the copy, so conf/tablas/X becomes
				// <carpeta>/conf/tablas/X.
				Path destino = conf.resolve(new File("conf").toPath().relativize(origen).toString());
				if (Files.isDirectory(origen)) {
					Files.createDirectories(destino);
				} else {
					Files.copy(origen, destino, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		String base = carpeta.getAbsolutePath() + "/";
		List<String> propiedades = new ArrayList<>();
		// Lowercase changes are appended after these defaults, so a repeated key appears twice in
		// the file.
		propiedades.add("ruta_tablas=" + base + "conf/tablas/");
		propiedades.add("ruta_configuracion=" + base + "conf/");
		propiedades.add("tipo_acceso=archivo");
		propiedades.add("vtid=CJ001001");
		propiedades.add("olbconfig_timeout=5000");
		List<String> parametros = new ArrayList<>();
		parametros.add("RUTA_RECIBO=" + base + "recibos/recibo_%v_%s.txt");
		parametros.add("RUTA_RECIBO_CIERRE=" + base + "recibos/cierre_%v_%f_%h.txt");
		parametros.add("PUERTO_IMPRESORA=" + base + "recibos");
		for (String cambio : cambios) {
			(Character.isLowerCase(cambio.charAt(0)) ? propiedades : parametros).add(cambio);
		}
		Files.write(conf.resolve("olbpos.properties"), propiedades);
		Path tabla = conf.resolve("tablas/OLBP_001_PARAMETROS");
		List<String> filas = new ArrayList<>();
		// Read and written as ISO-8859-1 so accented bytes pass through unchanged.
		for (String fila : Files.readAllLines(tabla, StandardCharsets.ISO_8859_1)) {
			for (String cambio : parametros) {
				String nombre = cambio.substring(0, cambio.indexOf('='));
				// The trailing "|" stops a name from matching a longer name it prefixes; a change
				// with no matching row adds nothing.
				if (fila.startsWith(nombre + "|")) {
					// split drops trailing empty fields and the row is rejoined with one "|" at
					// the end, so "RUTA_RECIBO|old||" becomes "RUTA_RECIBO|new|".
					String[] campos = fila.split("\\|");
					campos[1] = cambio.substring(nombre.length() + 1);
					fila = String.join("|", campos) + "|";
				}
			}
			filas.add(fila);
		}
		Files.write(tabla, filas, StandardCharsets.ISO_8859_1);
		// The returned path ends in a slash.
		return base + "conf/";
	}

	public static String leer(File archivo) throws IOException {
		// ISO-8859-1 maps every byte to one character, so decoding never fails on accented receipt
		// text.
		return new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Arma la transacción del servicio como lo hace la pantalla de recargas.
	 */
	public static TransaccionServicio transaccion(int codigoServicio, String numero, String monto) throws Exception {
		// Looks up the service, creates the transaction class the service names, copies the
		// service properties into it, and sets amount, number and the consulta flag.
		Servicio servicio = ((ServicioDao) FactoryDriver.getDao("ServicioDao")).obtenerServicio(codigoServicio, true);
		TransaccionServicio ts = ClassUtil.getTransaccion(servicio.getNombreClase(), servicio.getCodigo());
		ts.setParametros(servicio.getListaPropiedadesAsMap());
		ts.setMonto(new BigDecimal(monto));
		ts.setServicio(numero);
		ts.setConsulta(servicio.isConsulta());
		return ts;
	}
}
