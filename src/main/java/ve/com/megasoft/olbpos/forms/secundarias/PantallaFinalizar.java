/*
 * Closes the program when shown: it disposes of the parent window when ControladorOlb reports
 * isIntegrada, and otherwise exits the JVM.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import javax.swing.JDialog;

import ve.com.megasoft.olbpos.forms.PantallaSecundaria;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;

public class PantallaFinalizar extends PantallaSecundaria {
	
	private static final long serialVersionUID = 1L;
	
	public PantallaFinalizar(JDialog ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
	}

	@Override
	public void mostrar() {
		try{
			// If the controller check throws, the empty catch discards the exception and nothing
			// is closed.
			if(ControladorOlb.getInstance().isIntegrada()){
				ventanaPadre.dispose();
			}else{
				System.exit(0);
			}
		}catch(Exception e){
			
		}
			
	}

	@Override
	public void ocultar() {

	}


	@Override
	protected void limpiarFormulario() {
		
	}

}
