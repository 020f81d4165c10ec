/*
 * Keeps a rotating sequence number in a pipe-delimited table file whose first row is a header and
 * whose data row holds the current value and the reset limit. obtenerSecuencia reads the file into
 * the secuencia and valorReinicio fields and then calls guardar. guardar rewrites the whole file
 * with the next value, so each call hands out the stored number and advances it. The two methods
 * share those fields, and guardar writes whatever they hold when it runs.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

public class SecuenciaArchivoDao extends SecuenciaDao {

	private final static Logger log = Logger.getLogger(ControladorOlb.class);
	/**
	 * Reset at the start of each read so the first line, the header, is skipped every time.
	 */
	private int numeroLinea = 0;
	private String fileTabla = "";
	
	public SecuenciaArchivoDao() {
		// The configured ruta_tablas value is joined straight to the file name, so it must end
		// with its own path separator.
		fileTabla = ControladorOlb.getPropiedades().getProperty("ruta_tablas")+"OLBP_003_SECUENCIA";
	}
	
	/**
	 * Kept between calls; if the file has no data row, the values from the last call, or 0 on a
	 * new instance, are used unchanged.
	 */
	private int secuencia = 0;
	private int valorReinicio = 0;


		/**
		* Lee la secuencia actual de la tabla y guarda la siguiente.
		* 
		* @return
		* @throws Exception
		 */
		@Override
		public int obtenerSecuencia() throws Exception {		
			
			File tabla = new File(fileTabla);
			ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
			String linea = "";
			String[] registro = null;				

			try {
				numeroLinea = 0;
				linea = ar.leerLinea();
				// Reading stops at end of file or at the first blank line; if several data rows
				// come before it, the last one sets the fields.
				while (linea != null && !linea.trim().equals("")) {			
					numeroLinea ++;
					if (numeroLinea > 1) {
						registro = linea.split("\\|");			
						
						try {
							secuencia = Integer.valueOf(registro[0]);
							valorReinicio = Integer.valueOf(registro[1]);						
							
						} catch (NumberFormatException ex) {
							// A non-numeric field becomes a plain Exception naming both values; a
							// row with fewer than two fields fails with an index error instead.
							throw new Exception("Error convirtiendo a número la secuencia ["+registro[0]+"]"
									+ " o el valor máximo ["+registro[1]+"]");
						}							 
							
					}		
					linea = ar.leerLinea();
				}
				
			} catch (IOException e) {
				log.error("Error en la consulta de secuencia", e);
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
			
			// Runs only after the file is closed, since guardar reopens it for writing; the value
			// returned is the one read, not the one saved.
			this.guardar();
	
			if (log.isDebugEnabled()) {
				log.debug("Secuencia ["+secuencia+"]");
				log.debug("Valor de Reinicio ["+valorReinicio+"]");
			}
			
			return secuencia;
		}

		/**
		 * Escribe en la tabla la secuencia siguiente, volviendo a 1 al superar el valor de reinicio.
		 * @throws Exception
		 */
		@Override
		public void guardar() throws Exception {			
				
			OutputStream fout = null;
			OutputStreamWriter out = null;
			
			try {
				String[] cabecera = {"T003_NU_SECUENCIA","T003_REINICIO_SECUENCIA"};
				// Opening the stream truncates the file, so the header and the single data row
				// replace everything it held.
				fout = new FileOutputStream(fileTabla);
				out = new OutputStreamWriter(fout, "ISO-8859-1");
				out.write(cabecera[0]+"|"+cabecera[1]+"\r\n");
				
				// Wraps to 1 once the next value would pass the limit: with 9|10 stored it writes
				// 10|10, and with 10|10 it writes 1|10.
				if (secuencia + 1 > valorReinicio) {
					out.write("1|"+valorReinicio+"\r\n");
				} else {
					out.write((secuencia+1)+"|"+valorReinicio+"\r\n");
				}
									
				// The writer is closed before the stream so that its buffered text is flushed into
				// the file.
				out.close();
				fout.close();
				
			} catch (IOException e) {
				log.error("Error actualizando la secuencia", e);
				throw e;
		
			} finally {
				if (fout != null) {
					try {
						fout.close();
					} catch (IOException e) {
						log.error("Error cerrando el archivo ["+fileTabla+"]", e);
					}
				}
				
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						log.error("Error cerrando el archivo ["+fileTabla+"]", e);
					}
				}
			}	
			
		}

		public int getSecuencia() {
			return secuencia;
		}

		public void setSecuencia(int secuencia) {
			this.secuencia = secuencia;
		}	
	
}
