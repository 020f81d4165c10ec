/*
 * Declares the button queries FactoryDriver serves as BotonesDao; ACTIVO is the text "1" that
 * marks a flag field as set.
 */
package ve.com.megasoft.olbpos.dao;

import java.util.List;

public abstract class BotonesDao extends DaoGenerico {
    
    protected final String ACTIVO = "1";
    
    public BotonesDao() {
    }
    
    public abstract List obtenerBotones() throws Exception;
    
    public abstract List obtenerBotones(String seccion) throws Exception;
    
    public abstract List obtenerBotonesActivos(String seccion) throws Exception;
}
