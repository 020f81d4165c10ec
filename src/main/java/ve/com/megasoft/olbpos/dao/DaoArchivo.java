/*
 * Base for table-file DAOs: it builds the file path from the ruta_tablas property plus a table
 * name and offers a header-line builder.
 */
package ve.com.megasoft.olbpos.dao;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.modelos.ControladorOlb;

public abstract class DaoArchivo extends DaoGenerico {
    
    private static final Logger log = Logger.getLogger(ControladorOlb.class);
    protected int numeroLinea = 0;
    protected String fileTabla = "";
    
    public DaoArchivo(String nombreTabla) {
        // An empty name, as ParametrosRestDao passes, leaves fileTabla empty and skips the
        // property lookup.
        if (nombreTabla != null && nombreTabla != "") {
            fileTabla = ControladorOlb.getPropiedades().getProperty("ruta_tablas") + nombreTabla;
        }        
    }
    
    /**
     * Each name is followed by a pipe, the last one too, then CRLF: {"A","B"} gives "A|B|\r\n";
     * null gives an empty string.
     */
    protected String imprimirCabecera(String[] campos) {
        StringBuffer sb = new StringBuffer();
        if (campos != null) {
            for (int i = 0; i < campos.length; i++) {
                sb.append(campos[i]).append(SEPARADOR_CAMPO_ESCRITURA);
            }
            sb.append(SALTO_LINEA);
        }
        return sb.toString();
    }
   
}
