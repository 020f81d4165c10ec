/*
 * Top-level frame that exits the JVM when closed and acts as owner of the modal main menu. Because
 * that dialog is modal, the mostrar call keeps the constructor waiting until the menu closes.
 */
package ve.com.megasoft.olbpos.forms;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class PantallaFrame extends JFrame {
	private static final Logger log = Logger.getLogger(PantallaFrame.class);
	private static final long serialVersionUID = 1L;
	
	public PantallaFrame(boolean integrado, int ejeX, int ejeY) throws Exception {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.pack();
		PantallaPrincipal pp = new PantallaPrincipal(this, integrado, ejeX, ejeY);		
		pp.mostrar();
	}
	


}
