/*
 * Reads the service plugins table file and returns one service's active plugins as
 * PluginValidacion objects, sorted by their compareTo. Row fields are 0 code, 1 class name, 2
 * description, 3 order, 4 active flag and 5 service code; reading stops at the first blank line.
 */
package ve.com.megasoft.olbpos.dao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.PluginValidacion;
import ve.com.megasoft.olbpos.modelos.ArchivoRecepcion;

public class PluginsArchivoDao extends PluginsDao {

    private static final Logger log = Logger.getLogger(PluginsArchivoDao.class);

    public PluginsArchivoDao() {
        super("OLB_009_SERVICIO_PLUGINS");
    }

    /**
     * Returns an empty list, not null, when nothing matches; sorting happens before the file is
     * closed.
     */
    public ArrayList obtenerPluginsActivos(int codigoServicio) throws Exception {
        log.info("Buscando plugins activos con código de servicio [" + codigoServicio + "]");
        ArrayList lista = new ArrayList();
        File tabla = new File(fileTabla);
        ArchivoRecepcion ar = new ArchivoRecepcion(tabla);
        String linea = "";
        String[] registro = null;

        try {
            linea = ar.leerLinea();
            while (linea != null && !linea.trim().equals("")) {
                numeroLinea++;
                if (numeroLinea > 1) {
                    registro = linea.split(SEPARADOR_CAMPO);
                    // Both tests compare text: service 7 matches "7" but not "07", and only a flag
                    // of exactly "1" counts as active.
                    if (registro[4].equals("1") && (registro[5].equals(String.valueOf(codigoServicio)))) {
                        PluginValidacion plugin = new PluginValidacion();
                        plugin.setCodigo(Integer.parseInt(registro[0]));
                        plugin.setNombreClase(registro[1]);
                        plugin.setDescripcion(registro[2]);
                        plugin.setOrden(Integer.parseInt(registro[3]));
                        plugin.setActivo(registro[4].equals("1"));
                        plugin.setCodigoServicio(Integer.parseInt(registro[5]));
                        lista.add(plugin);
                    }
                }
                linea = ar.leerLinea();
            }
            log.debug("Ordenando lista");
            Collections.sort(lista);
            log.debug("Lista Ordenada");
        } catch (IOException e) {
            log.error("Error en la consulta de los plugins activos.", e);
            // The IOException is rethrown as is after logging; parse or index errors are not
            // caught here and pass up after the file is closed.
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

}
