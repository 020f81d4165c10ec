/*
 * Reads the properties of one service from the pipe-delimited table passed to the superclass as
 * OLB_008_SERVICIO_PROPIEDADES. It scans the whole file on each call and returns every matching
 * row in file order, or an empty list when none matches.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.ServicioPropiedad;
import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;

public class ServicioPropiedadesArchivoDao extends ServicioPropiedadesDao {

	private final static Logger log = Logger.getLogger(ServicioPropiedadesArchivoDao.class);

	public ServicioPropiedadesArchivoDao() {
		super("OLB_008_SERVICIO_PROPIEDADES");
	}

	@Override
	public List obtenerPropiedades(int codigoServicio) throws Exception {
		ArrayList listaPropiedades = new ArrayList();

		File tabla = new File(fileTabla);
		ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
		String linea = "";
		String[] registro = null;

		try {
			linea = ar.leerLinea();
			
			// Reading stops at end of file or at the first blank line.
			while (linea != null && !linea.trim().equals("")) {	
 
				numeroLinea ++;	

				if (numeroLinea > 1) { 
					registro = linea.split("\\|");			

					// The service code sits in the fifth column and is compared as text, so a
					// stored 07 does not match 7.
					if (registro[4].equals(String.valueOf(codigoServicio))) {
						ServicioPropiedad sp = new ServicioPropiedad();
						sp.setCodigo(Integer.parseInt(registro[0]));
						sp.setNombre(registro[1]);
						sp.setValor(registro[2]);
						sp.setDescripcion(registro[3]);
						sp.setCodigoServicio(codigoServicio);
						// A row left with fewer than seven fields after split drops trailing empty
						// ones throws an index error that is not caught here; the help flag is
						// true only for the exact text 1.
						sp.setTextoAyuda(registro[5]);
						sp.setAyudaActiva(registro[6].equals("1"));
						
						listaPropiedades.add(sp);
					}					
				} 								
				linea = ar.leerLinea();
			}
		} catch (IOException e) {
			log.error("Error en la consulta de lista de propiedades de servicio. Código de servicio a " +
					"buscar["+codigoServicio+"]", e);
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

		return listaPropiedades;
	}

}
