/*
 * Stores point-of-sale transactions as pipe-delimited text lines in the file at fileTabla, with a
 * header row of column names written once when the file is created. guardar appends one line per
 * transaction, and obtenerTransacciones parses every line after the first back into
 * TransaccionServicio objects. The column order in generarRegistro must match the indexes read in
 * obtenerTransacciones. The vtid overload of limpiarArchivoTransacciones rebuilds the file without
 * one terminal's rows: it writes the kept rows to a ".tmp" file, deletes the original, copies the
 * temporary file over it and then deletes the temporary file.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.FileUtil;
import ve.com.megasoft.olbpos.util.UtilPos;

public class TransaccionArchivoDao extends TransaccionDao{
	private static final Logger log = Logger.getLogger(TransaccionArchivoDao.class);
	/**
	 * Header column names in the same order as the fields written by generarRegistro and read by
	 * index in obtenerTransacciones.
	 */
	String[] campos = { "T004_CO_TRANSACCION", "T004_CO_CEDULA_RIF", "T004_NU_CEDULA_RIF", "T004_FE_FECHA", 
			"T004_CO_ORIGEN", "T004_DE_SERVICIO", "T004_NU_MONTO", "T004_CO_RESPUESTA", "T004_NU_APROBACION", 
			"T004_DE_ERROR", "T004_CO_TIPO","T004_CO_ENTIDAD","T004_DE_PROVEEDOR"};
	
	public TransaccionArchivoDao(){
		super("OLBP_004_TRANSACCIONES");
	}
	
	public void guardar(TransaccionServicio transaccion) throws Exception {
		boolean archivoExiste = false;
		
		File archivo = new File(fileTabla);
		// Existence is checked before the FileWriter opens the file, because opening it in append
		// mode creates it and would hide that it is new.
		archivoExiste = archivo.exists();
		BufferedWriter tabla = new BufferedWriter(new FileWriter(archivo, true));
		try {
			log.info("Escribiendo transaccion");
			if (!archivoExiste) {
				// The header is written only for a new file, so repeated calls append data rows
				// under a single header.
				tabla.write(imprimirCabecera(campos));	
			}
			
			tabla.write(generarRegistro(transaccion));
			tabla.flush();
		} catch (Exception e) {
			log.error("Error escribiendo en el archivo de transacciones", e);
			throw e;
		} finally {
			if (tabla != null) {
				try {
					tabla.close();
				} catch (Exception e) {
					log.error("Error cerrando el archivo [" + fileTabla + "]", e);
				}
			}
		}

	}
	
	
	/**
	 * Returns the rows as TransaccionServicio objects in file order; an empty or header-only file
	 * yields an empty list.
	 */
	public ArrayList obtenerTransacciones() throws Exception {
		ArrayList lista = new ArrayList();
		File tabla = new File(fileTabla);
		ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
		String linea = "";
		String[] registro = null;

		try {
			numeroLinea = 0;
			linea = ar.leerLinea();
			while (linea != null) {
				// numeroLinea starts again on each read, so the header is always skipped.
				numeroLinea++;
				if(numeroLinea > 1){				
					// The -1 limit keeps trailing empty fields, so empty last columns still
					// yield the whole column list.
					registro = linea.split("\\|", -1);
	
					TransaccionServicio ts = new TransaccionServicio();
					ts.setId(Integer.parseInt(registro[0]));
					ts.setLetraCedulaRif(registro[1]);
					ts.setCedulaRif(registro[2]);
					// Uses the same pattern generarRegistro writes, so a stored date such as
					// "05-03-2020 14:30:00" reads back unchanged.
					ts.setFecha(UtilPos.StringToDate(registro[3], "dd-MM-yyyy HH:mm:ss"));
					ts.setCodigoPuntoVenta(registro[4]);
					ts.setServicio(registro[5]);
					ts.setMonto(new BigDecimal(registro[6]));
					ts.setCodigoRespuesta(registro[7]);
					ts.setCodigoAprobacion(registro[8]);
					ts.setMotivoFalla(registro[9]);
					ts.setTipo(registro[10]);
					ts.setCodigoEntidad(registro[11]);
					if(registro[12] != null){
						ts.setNombreProveedor(registro[12]);
					}
					
					lista.add(ts);
				}
				linea = ar.leerLinea();
			}
		} catch (IOException e) {
			log.error("Error consultando las transacciones registradas", e);
			throw e;
		} finally {
			if (ar != null) {
				try {
					ar.cerrar();
				} catch (IOException e) {
					log.error("Error cerrando el archivo [" + fileTabla + "]", e);
				}
			}
		}
		
		return lista;
	}
	
	/**
	 * Deleting the file means the next guardar call sees no file and writes the header again.
	 */
	public void limpiarArchivoTransacciones() throws Exception{
		File archivo = new File(fileTabla);
		archivo.delete();
	}
	
	
	/**
	 * Keeps every row whose point-of-sale code differs from vtid; any failure is logged and
	 * rethrown as a plain Exception carrying only a message.
	 */
	public void limpiarArchivoTransacciones(String vtid) throws Exception{
		FileWriter fichero=null;
		BufferedWriter archivoSalida=null;
		StringBuffer sb=new StringBuffer();
		try{
			fichero=new FileWriter(this.fileTabla+".tmp");
			archivoSalida=new BufferedWriter(fichero);
			// Reads the rows through the DAO that FactoryDriver returns for "TransaccionDao", not
			// through this instance.
			TransaccionDao tdao=(TransaccionDao)FactoryDriver.getDao("TransaccionDao");
			ArrayList lista=null;
			lista=tdao.obtenerTransacciones();
			
			
			archivoSalida.write(imprimirCabecera(campos));
			Iterator it=lista.iterator();
			
				while(it.hasNext()){
					TransaccionServicio ts=(TransaccionServicio)it.next();
					if(!ts.getCodigoPuntoVenta().equals(vtid)){
						archivoSalida.write(generarRegistro(ts));
					}
				}
				archivoSalida.flush();
			
			//Se limpia el archivo de transacciones
			this.log.info("Limpiando archivo ["+this.fileTabla+"]");
			// The original must be deleted before the copy so that the temporary file replaces it
			// entirely.
			this.limpiarArchivoTransacciones();
			//Se copia el archivo de transacciones
			File archivoOrigen=new File(this.fileTabla+".tmp");
			File archivoDestino=new File(this.fileTabla);
			log.info("Copiando archivo de transacciones...");
			FileUtil.copiarArchivo(archivoOrigen, archivoDestino);
			log.info("Archivo copiado con éxito");
			
			//Se borra el ahcivo temporal
			archivoOrigen.delete();
			
		}catch(Exception e){
			this.log.error("Error generando archivo temporal de cierre",e);
			throw new Exception("Error generando archivo temporal de cierre");
		}finally{
			if(fichero!=null){
				try {
					fichero.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		
	
	}	
	
	/**
	 * Builds one line ending in "|\r\n"; null identity, response, approval and failure fields
	 * become empty text, while the other fields are appended as they are.
	 */
	private String generarRegistro(TransaccionServicio transaccion) throws Exception{
		StringBuffer sb = new StringBuffer();
		sb.append(transaccion.getId()).append("|");
		sb.append(transaccion.getLetraCedulaRif() == null ? "" : transaccion.getLetraCedulaRif()).append("|");
		sb.append(transaccion.getCedulaRif() == null ? "" : transaccion.getCedulaRif()).append("|");
		sb.append(UtilPos.DateToString(transaccion.getFecha(), "dd-MM-yyyy HH:mm:ss")).append("|");
		sb.append(transaccion.getCodigoPuntoVenta()).append("|");
		sb.append(transaccion.getServicio()).append("|");
		sb.append(transaccion.getMonto()).append("|");
		sb.append(transaccion.getCodigoRespuesta() == null ? "" : transaccion.getCodigoRespuesta()).append("|");
		sb.append(transaccion.getCodigoAprobacion() == null ? "" : transaccion.getCodigoAprobacion()).append("|");
		sb.append(transaccion.getMotivoFalla() == null ? "" : transaccion.getMotivoFalla()).append("|");
		sb.append(transaccion.getTipo()).append("|");
		sb.append(transaccion.getCodigoEntidad()).append("|");
		sb.append(transaccion.getNombreProveedor()).append("|");
		sb.append("\r\n");
		
		return sb.toString();
	}


}
