/*
 * Reads services from a pipe-delimited table, passed to the superclass as OLBP_007_SERVICIO, and
 * opens and scans the file afresh on every call. Each query walks the file line by line, skips the
 * header row and splits each row into eight columns: code, provider code, name, description, class
 * name and three flags. It builds a Servicio from every row it matches. When asked, it also loads
 * each match's properties through the ServicioPropiedadesDao that FactoryDriver supplies, which
 * reads a second file for every match. Name and code lookups stop at the first match, while the
 * provider and active queries collect all matches.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Servicio;
import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;

public class ServicioArchivoDao extends ServicioDao {

	private final static Logger log = Logger.getLogger(ServicioArchivoDao.class);

	public ServicioArchivoDao() {
		super("OLBP_007_SERVICIO");
	}

	private final String POR_CODIGO_PROVEEDOR = "1";
	private final String POR_CODIGO_SERVICIO = "2";
	private final String POR_NOMBRE_SERVICIO = "3";
	private final String POR_ACTIVOS_SERVICIO = "4";
	private final String POR_CONSULTA_ACTIVA = "5";

	/**
	* Devuelve el primer servicio con el nombre recibido.
	* 
	* @param nombre
	* @param consultarPropiedades
	* @return
	* @throws Exception
	*/
	@Override
	public Servicio obtenerServicio(String nombre, boolean consultarPropiedades) throws Exception {
		Servicio servicio = null;
		// The properties DAO is fetched even when consultarPropiedades is false.
		ServicioPropiedadesDao spDao = (ServicioPropiedadesDao) FactoryDriver.getDao("ServicioPropiedadesDao");

		File tabla = new File(fileTabla);
		ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
		String linea = "";
		String[] registro = null;

		try {
			linea = ar.leerLinea();

			// The scan ends at end of file or at the first blank or whitespace-only line, so rows
			// after a blank line are never seen.
			while (linea != null && !linea.trim().equals("")) {

				numeroLinea++;

				// Only lines counted past the first are parsed, so the first counted line is
				// treated as the header.
				if (numeroLinea > 1) {
					// split drops trailing empty fields, so a row ending in empty columns can come
					// up short of eight and throw an index error; that error and a
					// NumberFormatException from a bad code are not caught here, but the finally
					// block still closes the file.
					registro = linea.split("\\|");

					// The comparison ignores case, and a null nombre is compared as the text null.
					if (registro[2].equalsIgnoreCase(String.valueOf(nombre))) {
						servicio = new Servicio();
						servicio.setCodigo(Integer.parseInt(registro[0]));
						servicio.setCodigoProveedor(Integer.parseInt(registro[1]));
						servicio.setNombre(registro[2]);
						servicio.setDescripcion(registro[3]);
						servicio.setNombreClase(registro[4]);
						// Each flag is true only for the exact text 1; any other value, blank
						// included, gives false.
						servicio.setActivo(registro[5].equals("1"));
						servicio.setConsulta(registro[6].equals("1"));
						servicio.setReverso(registro[7].equals("1"));
						
						if (consultarPropiedades)
							servicio.setListaPropiedades(spDao.obtenerPropiedades(servicio.getCodigo()));
						
						// Stops at the first matching row, so later rows with the same name are
						// ignored.
						break;
					}
				}

				linea = ar.leerLinea();
			}

		} catch (IOException e) {
			// Only I/O errors are logged here before they are rethrown to the caller.
			log.error("Error en la consulta de servicio. Nombre a buscar["+nombre+"]", e);
			throw e;

		} finally {
			if (ar != null) {
				try {
					ar.cerrar();
				} catch (IOException e) {
					log.error("Error cerrando el archivo ["+fileTabla+"]", e);
				}
			}
		}

		return servicio;
	}

	/**
	 * Devuelve la lista de servicios del proveedor recibido.
	 * @param codigoProveedor
	 * @param consultarPropiedades
	 * @return
	 * @throws Exception
	 */
	@Override
	public List obtenerServicios(int codigoProveedor, boolean consultarPropiedades) throws Exception {
		ArrayList lista = new ArrayList();
		ServicioPropiedadesDao spDao = (ServicioPropiedadesDao) FactoryDriver.getDao("ServicioPropiedadesDao");

		File tabla = new File(fileTabla);
		ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
		String linea = "";
		String[] registro = null;

		try {
			linea = ar.leerLinea();

			while (linea != null && !linea.trim().equals("")) {

				numeroLinea++;

				if (numeroLinea > 1) {
					registro = linea.split("\\|");

					// Matches the provider column as text against the decimal form of the code, so
					// a stored 07 does not match 7.
					if (registro[1].equals(String.valueOf(codigoProveedor))) {						
						Servicio servicio = new Servicio();
						servicio.setCodigo(Integer.parseInt(registro[0]));
						servicio.setCodigoProveedor(Integer.parseInt(registro[1]));
						servicio.setNombre(registro[2]);
						servicio.setDescripcion(registro[3]);
						servicio.setNombreClase(registro[4]);
						servicio.setActivo(registro[5].equals("1"));
						servicio.setConsulta(registro[6].equals("1"));
						servicio.setReverso(registro[7].equals("1"));

						if (consultarPropiedades)
							servicio.setListaPropiedades(spDao.obtenerPropiedades(servicio.getCodigo()));
						
						// Rows are added in file order; a provider with no rows yields an empty
						// list, not null.
						lista.add(servicio);
					}
				}

				linea = ar.leerLinea();
			}

		} catch (IOException e) {
			log.error("Error en la consulta de servicio. Código del proveedor a buscar["+codigoProveedor+"]", e);
			throw e;

		} finally {
			if (ar != null) {
				try {
					ar.cerrar();
				} catch (IOException e) {
					log.error("Error cerrando el archivo ["+fileTabla+"]", e);
				}
			}
		}

		return lista;
	}

	/**
	 * Devuelve el servicio con el código recibido.
	 * @param codigo
	 * @param consultarPropiedades
	 * @return
	 * @throws Exception
	 */
	@Override
	public Servicio obtenerServicio(int codigo, boolean consultarPropiedades) throws Exception {
		Servicio servicio = null;
		ServicioPropiedadesDao spDao = (ServicioPropiedadesDao) FactoryDriver.getDao("ServicioPropiedadesDao");

		File tabla = new File(fileTabla);
		ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
		String linea = "";
		String[] registro = null;

		try {
			linea = ar.leerLinea();

			while (linea != null && !linea.trim().equals("")) {

				numeroLinea++;

				if (numeroLinea > 1) {
					registro = linea.split("\\|");

					// Compares text, not numbers: code 5 matches a row starting with 5 but not one
					// starting with 05.
					if (registro[0].equalsIgnoreCase(String.valueOf(codigo))) {
						servicio = new Servicio();
						servicio.setCodigo(Integer.parseInt(registro[0]));
						servicio.setCodigoProveedor(Integer.parseInt(registro[1]));
						servicio.setNombre(registro[2]);
						servicio.setDescripcion(registro[3]);
						servicio.setNombreClase(registro[4]);
						servicio.setActivo(registro[5].equals("1"));
						servicio.setConsulta(registro[6].equals("1"));
						servicio.setReverso(registro[7].equals("1"));
						
						if (consultarPropiedades)
							servicio.setListaPropiedades(spDao.obtenerPropiedades(servicio.getCodigo()));
						
						break;
					}
				}

				linea = ar.leerLinea();
			}

		} catch (IOException e) {
			log.error("Error en la consulta de servicio. Código a buscar["+codigo+"]", e);
			throw e;

		} finally {
			if (ar != null) {
				try {
					ar.cerrar();
				} catch (IOException e) {
					log.error("Error cerrando el archivo ["+fileTabla+"]", e);
				}
			}
		}

		return servicio;
	}
	

	/**
	 * Devuelve la lista de servicios activos.
	 * @param consultarPropiedades
	 * @return
	 * @throws Exception
	 */
	@Override
	public List obtenerServiciosActivos(boolean consultarPropiedades) throws Exception {
		ArrayList lista = new ArrayList();
		ServicioPropiedadesDao spDao = (ServicioPropiedadesDao) 
				FactoryDriver.getDao("ServicioPropiedadesDao");

		File tabla = new File(fileTabla);
		ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
		String linea = "";
		String[] registro = null;

		try {
			linea = ar.leerLinea();

			while (linea != null && !linea.trim().equals("")) {

				numeroLinea++;

				if (numeroLinea > 1) {
					registro = linea.split("\\|");

					// Only rows whose active column is exactly 1 are returned, in file order.
					if (registro[5].equals("1")) {
						Servicio servicio = new Servicio();
						servicio.setCodigo(Integer.parseInt(registro[0]));
						servicio.setCodigoProveedor(Integer.parseInt(registro[1]));
						servicio.setNombre(registro[2]);
						servicio.setDescripcion(registro[3]);
						servicio.setNombreClase(registro[4]);
						servicio.setActivo(registro[5].equals("1"));
						servicio.setConsulta(registro[6].equals("1"));
						servicio.setReverso(registro[7].equals("1"));
											
						if (consultarPropiedades)
							servicio.setListaPropiedades(spDao.obtenerPropiedades(servicio.getCodigo()));
						
						lista.add(servicio);
					}
				}

				linea = ar.leerLinea();
			}

		} catch (IOException e) {
			log.error("Error en la consulta de los servicios activos.", e);
			throw e;

		} finally {
			if (ar != null) {
				try {
					ar.cerrar();
				} catch (IOException e) {
					log.error("Error cerrando el archivo ["+fileTabla+"]", e);
				}
			}
		}

		return lista;
	}


}
