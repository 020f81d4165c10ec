/*
 * Reads the pipe-separated buttons table file and turns its rows into Boton objects. The three
 * public queries all call one private scan, which skips the header line, filters by section and
 * active flag, sorts the result and, at debug level, logs each button. Row fields are 0 code, 1
 * order, 2 active flag, 3 image path, 4 text, 5 section, 6 screen, 7 shortcut key and 8 finish
 * flag.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Boton;
import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

public class BotonesArchivoDao extends BotonesDao {
    
    /**
     * Logs under the ControladorOlb category, not under this class.
     */
    private static final Logger log = Logger.getLogger(ControladorOlb.class);
    /**
     * Counts the lines of one query; each query starts it again, so every query skips the header.
     */
    private int numeroLinea = 0;
    private String fileTabla = "";
    
    public BotonesArchivoDao() {
        // The property is joined to the table name with no separator added, so it must end with
        // one for the file to sit inside that directory.
        fileTabla = ControladorOlb.getPropiedades().getProperty("ruta_tablas") + "OLBP_002_BOTONES";
    }
    
    public List obtenerBotones() throws Exception {
        return consultaBotones(null, true, false);
    }
    
    public List obtenerBotones(String seccion) throws Exception {
        return consultaBotones(seccion, true, false);
    }
    
    public List obtenerBotonesActivos(String seccion) throws Exception {
        return consultaBotones(seccion, false, true);        
    }
    
    
    /**
     * Field 5 must equal the section ignoring case, and any section passes when it is null; with
     * activos, field 2 must also be "1". For a row in section "PAGO" with flag "0",
     * obtenerBotones("pago") returns it but obtenerBotonesActivos("pago") does not.
     */
    private List consultaBotones(String seccion, boolean todos, boolean activos) throws Exception {
        ArrayList lista = new ArrayList();
        File tabla = new File(fileTabla);
        ArchivoRecepcion ar  = new ArchivoRecepcion(tabla);
        String linea = "";
        String[] registro = null;
        
        try {
            numeroLinea = 0;
            linea = ar.leerLinea();
            // Unlike the other table readers, a blank line does not end this loop; every line
            // after the header is split and tested as a row.
            while(linea != null) {
                numeroLinea++;
                if (numeroLinea > 1) {
                    // split drops trailing empty fields, so "a|b||" gives two values; a row needs
                    // all nine fields, or the index or parseInt error passes up uncaught, since
                    // only IOException is handled.
                    registro = linea.split(SEPARADOR_CAMPO);
                    if ((todos && (seccion == null || registro[5].equalsIgnoreCase(seccion))) ||
                        (activos && (seccion == null || registro[5].equalsIgnoreCase(seccion)) && registro[2].equals(ACTIVO))){
                        Boton boton = new Boton();
                        boton.setCodigo(Integer.parseInt(registro[0]));
                        boton.setOrden(Integer.parseInt(registro[1]));
                        boton.setActivo(registro[2].equals(ACTIVO));
                        boton.setRutaImagen(registro[3]);
                        boton.setTexto(registro[4]);
                        boton.setSeccion(registro[5]);
                        boton.setPantalla(registro[6]);
                        boton.setTeclaAccesoRapido(registro[7]);
                        boton.setBotonFinalizar(registro[8].equals(ACTIVO));
                        lista.add(boton);
                    }
                }
                linea = ar.leerLinea();
            }
        }
        catch(IOException e) {
            log.error("Error en la consulta de botones", e);
            throw e;
        }
        finally {
            if (ar != null) {
                try {
                    ar.cerrar();
                }
                catch (IOException e) {
                    log.error("Error cerrando el archivo [" + fileTabla +"]", e);
                }
            }
        }
        // The order comes from Boton's own compareTo; sorting runs after the file is closed.
        Collections.sort(lista);
        if (log.isDebugEnabled()) {
            log.debug("Imprimiendo botones. Seccion [" + seccion + "], todos [" + todos + "], activos [" + activos + "]");
            Iterator it = lista.iterator();
            while(it.hasNext()) {
                Boton boton = (Boton) it.next();
                log.debug(boton.toString());
            }
        }
        return lista;
    }
    
    
}
