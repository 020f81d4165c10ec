/*
 * Keeps parameters in a static in-memory list shared by every instance: a JSON array loads it,
 * addParametro appends to it and obtenerParametros returns it. guardar only logs a warning.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

import ve.com.megasoft.olbpos.beans.Parametro;

public class ParametrosRestDao extends ParametrosDao {

    private static final Logger log = Logger.getLogger(ParametrosRestDao.class);
    private static List lista = new ArrayList();

    public ParametrosRestDao() {
        super("");
    }

    @Override
    public List obtenerParametros() throws Exception {
        log.info("Retornando lista de parámetros almacenada en memoria");
        // Returns the live list, not a copy, so later addParametro or reiniciarLista calls show
        // through.
        return lista;
    }

    public void obtenerParametros(JSONArray json) throws JSONException {
        // A new list replaces the old one, so lists handed out earlier keep their old rows; a null
        // array leaves it empty.
        lista = new ArrayList();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                Parametro parametro = new Parametro(json.getJSONObject(i));
                log.info("Agregando a la lista de parámetros " + parametro);                
                lista.add(parametro);
            }
        }
    }
    
    public void addParametro(Parametro parametro) throws JSONException {
        if (parametro != null) {
            lista.add(parametro);
        }
    }

    public void guardar(Parametro parametro) throws Exception {
        log.warn("Método no implementado");
    }
    
    public void reiniciarLista() {
        lista.clear();
    }
}
