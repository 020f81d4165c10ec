/*
 * Fetches the platform configuration as one JSON document over REST and hands its parts to the
 * REST DAOs. recuperarConfiguracion calls obtenerConfiguracion, then loads the parametros array
 * and then the proveedores array. ControladorOlb calls prepararConfiguracion before reading
 * parameters whenever the access type is rest.
 */
package ve.com.megasoft.olbpos.modelos;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

import ve.com.megasoft.olbpos.dao.ParametrosRestDao;
import ve.com.megasoft.olbpos.dao.ProveedorRestDao;
import ve.com.megasoft.olbpos.dao.ServicioRestDao;
import ve.com.megasoft.olbpos.interfaces.IPropiedades;
import ve.com.megasoft.olbpos.net.rest.RestPostClient;

public class ModeloConfiguracionRest {
    private static final Logger log = Logger.getLogger(ModeloConfiguracionRest.class);
    
    public JSONObject obtenerConfiguracion() throws Exception {
      log.info("obteniendo la configuración vía REST");
      RestPostClient rpc = new RestPostClient();
      try {
        String url = ControladorOlb.getPropiedades().getProperty(IPropiedades.URL_OLBCONFIG);
        String vtid = ControladorOlb.getPropiedades().getProperty(IPropiedades.VTID);
        // With a vtid of 123 the request goes to the url_olbconfig value plus /vtid/123; a null or
        // empty vtid keeps the base URL.
        if (vtid != null && !vtid.equals("")) 
      	  url += "/vtid/"+vtid;
        String timeout = ControladorOlb.getPropiedades().getProperty(IPropiedades.OLBCONFIG_TIMEOUT);
        String respuesta = rpc.get(url, timeout);
        if (log.isDebugEnabled()) log.debug("Respuesta obtenida " + respuesta);
        return new JSONObject(respuesta);
      } 
      catch (Exception e) {
        log.error("Error en la consulta de configuración vía REST", e);
        // Rethrown after logging, so controller initialization or a parameter refresh fails with
        // it.
        throw e;
      }
    }
    
    public void prepararConfiguracion() throws Exception {
      recuperarConfiguracion();
    }
    
    public void recuperarConfiguracion() throws Exception {
      JSONObject json = obtenerConfiguracion();
      cargarParametros(json);
      cargarProveedores(json);
    }
    
    public void cargarParametros(JSONObject json) throws Exception {
      ParametrosRestDao parametrosDao = new ParametrosRestDao();
      parametrosDao.reiniciarLista();
      // getJSONArray throws if the parametros key is absent, which stops the load before
      // proveedores are read.
      parametrosDao.obtenerParametros(json.getJSONArray("parametros"));
    }
    
    
    public void cargarProveedores(JSONObject json) throws Exception {
      ProveedorRestDao dao = new ProveedorRestDao();
      ServicioRestDao daoServicios = new ServicioRestDao();
      dao.reiniciarLista();
      daoServicios.reiniciarLista();
      dao.obtenerProveedores(json.getJSONArray("proveedores"));
    }

}
