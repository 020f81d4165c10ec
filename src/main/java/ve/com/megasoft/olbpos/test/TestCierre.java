package ve.com.megasoft.olbpos.test;

import ve.com.megasoft.olbpos.modelos.ControladorOlb;

/**
 * Runs the cash closing through the shared controller instance; any exception escapes main.
 */
public class TestCierre {
	public static void main(String[] args) throws Exception {
		ControladorOlb controlador = ControladorOlb.getInstance();
		controlador.cierreCaja();
	}
}
