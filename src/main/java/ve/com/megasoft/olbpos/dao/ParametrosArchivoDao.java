/*
 * Reads and rewrites the parameters table file, whose rows hold name, value, description and field
 * name. guardar reads every row through obtenerParametros, truncates the file, then writes a fixed
 * header and all rows back with the given parameter's value swapped in. The path and the
 * numeroLinea counter come from DaoArchivo.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Parametro;
import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;

public class ParametrosArchivoDao extends ParametrosDao {

    private static final Logger log = Logger.getLogger(ParametrosArchivoDao.class);

    public ParametrosArchivoDao() {
        super("OLBP_001_PARAMETROS");
    }

    /**
     * Reading stops at the first blank line, so any rows after it are ignored. numeroLinea starts
     * again on each read, so the header is never returned as a parameter.
     */
    public List obtenerParametros() throws Exception {
        // Rows keep file order; unlike the buttons reader, nothing is sorted.
        ArrayList lista = new ArrayList();
        File tabla = new File(fileTabla);
        ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
        String linea = "";
        String[] registro = null;

        try {
            numeroLinea = 0;
            linea = ar.leerLinea();

            while (linea != null && !linea.trim().equals("")) {
                numeroLinea++;
                if (numeroLinea > 1) {
                    // split drops trailing empty fields, so "P1|10||" gives two values and
                    // registro[2] raises ArrayIndexOutOfBoundsException, which passes up uncaught;
                    // the extra pipe that guardar writes at each row's end is dropped the same
                    // way.
                    registro = linea.split(SEPARADOR_CAMPO);

                    Parametro parametro = new Parametro();
                    parametro.setNombre(registro[0]);
                    parametro.setValor(registro[1]);
                    parametro.setDescripcion(registro[2]);
                    parametro.setNombreCampo(registro[3]);

                    lista.add(parametro);
                }
                linea = ar.leerLinea();
            }
        } catch (IOException e) {
            log.error("Error en la consulta de parámetros", e);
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

        if (log.isDebugEnabled()) {
            log.debug("Imprimiendo parámetros.");
            Iterator it = lista.iterator();
            while (it.hasNext()) {
                Parametro parametro = (Parametro) it.next();
                log.debug(parametro.toString());
            }
        }
        return lista;
    }

    /**
     * Matches by exact, case-sensitive name and copies only the value, so description and field
     * name keep the file's text. Every row with that name is changed, and an unknown name leaves
     * all values as they were while the file is still rewritten.
     */
    public void guardar(Parametro parametro) throws Exception {
        File archivo = new File(fileTabla);
        StringBuffer sb = new StringBuffer();
        BufferedWriter tabla = null;

        try {
            // Reading has to come first: the FileWriter below opens with append false and
            // truncates the file, so a later read would find it empty.
            ArrayList listaParametros = (ArrayList) obtenerParametros();

            tabla = new BufferedWriter(new FileWriter(archivo, false));
            String[] campos = {"T001_CO_PARAMETRO", "T001_DE_VALOR",
                "T001_DE_DESCRIPCION", "T001_DE_CAMPO"};
            tabla.write(imprimirCabecera(campos));

            Iterator it = listaParametros.iterator();
            while (it.hasNext()) {
                Parametro tmpParametro = (Parametro) it.next();
                if (parametro.getNombre().equals(tmpParametro.getNombre())) {
                    tmpParametro.setValor(parametro.getValor());
                }

                // Each row gets a trailing pipe, as the header does: "P1|10|desc|campo|\r\n".
                sb.append(tmpParametro.getNombre()).append(SEPARADOR_CAMPO_ESCRITURA);
                sb.append(tmpParametro.getValor()).append(SEPARADOR_CAMPO_ESCRITURA);
                sb.append(tmpParametro.getDescripcion()).append(SEPARADOR_CAMPO_ESCRITURA);
                sb.append(tmpParametro.getNombreCampo()).append(SEPARADOR_CAMPO_ESCRITURA);
                sb.append(SALTO_LINEA);
            }
            // All rows go out in one write after the header; the flush and the close in finally
            // push them to disk.
            tabla.write(sb.toString());
            tabla.flush();
        } catch (Exception e) {
            log.error("Error escribiendo en el archivo de parámetros", e);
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

}
