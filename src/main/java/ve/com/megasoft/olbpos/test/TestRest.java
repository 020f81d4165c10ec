/*
 * Runs a manual check of REST data access: loads the configuration file, switches the DAO factory
 * to REST, prepares the REST configuration, then fetches parameters, providers and active services
 * in that order, printing each list to standard output.
 */
package ve.com.megasoft.olbpos.test;

import java.util.List;

import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.ParametrosDao;
import ve.com.megasoft.olbpos.dao.ProveedorDao;
import ve.com.megasoft.olbpos.dao.ServicioDao;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloConfiguracionRest;

public class TestRest {
	public static void main(String[] args) {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void init() throws Exception{
	
		ControladorOlb controlador = new ControladorOlb();
		controlador.inicializarArchivoConfiguracion();
		
		// The access type is set before the REST configuration is prepared and before any DAO is
		// requested from the factory.
		FactoryDriver.tipoAcceso = FactoryDriver.TIPO_DAO_REST;
		ModeloConfiguracionRest modelo = new ModeloConfiguracionRest();
		// The first fetch that throws skips the rest and its trace is printed here, so init only
		// throws from the setup above.
		try {
			modelo.prepararConfiguracion();
			getParametrosRest();
			getProveedoresRest();
			getServiciosRest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getParametrosRest() throws Exception{
		ParametrosDao parametrosDao = (ParametrosDao)FactoryDriver.getDao("ParametrosDao");
		List lista = parametrosDao.obtenerParametros();
		System.out.println(lista);
	}
	
	public static void getProveedoresRest() throws Exception{
		ProveedorDao proveedorDao = (ProveedorDao)FactoryDriver.getDao("ProveedorDao");
		List lista = proveedorDao.obtenerProveedores(false, false);
		System.out.println(lista);
	}
	
	public static void getServiciosRest() throws Exception{
		ServicioDao servicioDao = (ServicioDao)FactoryDriver.getDao("ServicioDao");
		List lista = servicioDao.obtenerServiciosActivos(true);
		System.out.println(lista);
	}
}
