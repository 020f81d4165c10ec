package ve.com.megasoft.olbpos;

import ve.com.megasoft.olbpos.modelos.ControladorOlb;

public class Init {

	/**
	 * Punto de entrada que se encarga de iniciar la aplicación de OLB-POS.
	 * @param args
	 */
	public static void main(String[] args) {
		// Any failure while building or showing the main window is caught here, so it only reaches
		// standard error and is never rethrown.
		try {
			ControladorOlb controlador = ControladorOlb.getInstance();
			controlador.mostrarVentanaPrincipal();
		} catch (Exception e) {
			System.err.println("Error iniciando la aplicación de olb pos.");
			e.printStackTrace();
		}

	}

}
