/*
 * Modal main menu that builds a grid of buttons from ModeloBotones and opens a secondary screen
 * named by each button's action command through reflection. Buttons are kept in listaBotones in
 * grid order, and each button's mnemonic holds its position, so arrow keys can compute neighbors
 * using the column count. Other keys are looked up in a shortcut map. Closing cancels the
 * inactivity timer, then either disposes the dialog when integrado or exits the JVM.
 */
package ve.com.megasoft.olbpos.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Boton;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloBotones;
import ve.com.megasoft.olbpos.util.TimerInactividadOlbPos;

/**
 * PANTALLA PRINCIPAL DE LA APLICACION
 *  
 */
public class PantallaPrincipal extends PantallaGenerica implements ActionListener, KeyListener {
	private static final Logger log = Logger.getLogger(PantallaPrincipal.class);	
	
	private JFrame ventanaPadre = null;
	private JNotificacion notificacion = null;
	/**
	 * Maps a one-character shortcut string to its button; keyPressedAction looks up String.valueOf
	 * of the typed char.
	 */
	private HashMap mapaBotones = new HashMap();
	private boolean integrado = false;
	private static final long serialVersionUID = 1L;
	
	/**
	 * Buttons in the same order as the grid, so a button's position here is also its grid cell.
	 */
	public LinkedList listaBotones = null;
	private int columnas;
	/**
	 * Next button position; it is incremented only for buttons actually added, so positions stay
	 * contiguous.
	 */
	private int index = 0;

	public PantallaPrincipal(JFrame ventanaPadre, boolean integrado, int ejeX, int ejeY) throws Exception{
		this.ventanaPadre = ventanaPadre;
		this.armarVentana(integrado, ejeX, ejeY);
	}
	
	public PantallaPrincipal(boolean integrado, int ejeX, int ejeY) throws Exception{
		this.armarVentana(integrado, ejeX, ejeY);
	}
	
	public void armarVentana(boolean integrado, int ejeX, int ejeY) throws Exception{
		String s;
		// Column count defaults to 3 when the parameter is absent.
		if(ControladorOlb.getInstance().getValorParametro("MAXIMO_COLUMNAS") == null)
		    s = "3";
		else
		    s = ControladorOlb.getInstance().getValorParametro("MAXIMO_COLUMNAS");
		
		columnas = Integer.parseInt(s);
		
		this.integrado = integrado;
		
		setModal(true);
		addKeyListener(this);
		
		JPanel panelPrincipal = new JPanel();
		JPanel panelContenedor = new JPanel();
		
		panelPrincipal.setLayout(new GridBagLayout());
		// Zero rows lets GridLayout add rows as needed; for example 7 buttons in 3 columns give 3
		// rows.
		panelContenedor.setLayout(new GridLayout(0, columnas, 1, 0));
	    
	    GridBagConstraints c = new GridBagConstraints();
	    
	    // EJEX and EJEY must both be numeric or construction throws; they replace the given
	    // coordinates only when both are positive.
	    int valorX = Integer.parseInt(ControladorOlb.getValorParametro("EJEX"));
	    int valorY = Integer.parseInt(ControladorOlb.getValorParametro("EJEY"));
	    
	    if(valorX > 0 && valorY > 0){
	    	ejeX=valorX;
	    	ejeY=valorY;
	    }
	    // Zero size here is replaced when mostrar calls pack.
	    this.setBounds(ejeX, ejeY, 0, 0);
	    if(log.isDebugEnabled()){
	    log.debug("Invocación a ventana principal");
	    log.debug("Integrado ["+integrado+"]");
	    log.debug("EjeX ["+ejeX+"]");
	    log.debug("EjeY ["+ejeY+"]");
	    }
	    // Width matches one row of 85-pixel buttons.
	    notificacion =  new JNotificacion(columnas*85, 20);

	    ModeloBotones modelo = new ModeloBotones();
		ArrayList lista = (ArrayList) modelo.obtenerBotonesActivos(null);
		listaBotones = new LinkedList();
		
		Iterator it = lista.iterator();
		while (it.hasNext()) {
			Boton boton = (Boton) it.next();
			JButton botonMenu = null;
			
			// In integrado mode the finish button is left out, and index is not advanced for it.
			if(integrado && boton.isBotonFinalizar())continue;
			
			// An image path is resolved under ruta_configuracion/imagenes; an empty path gives a
			// text button instead.
			if (!boton.getRutaImagen().equals("")) {
				String rutaFinal=(ControladorOlb.getPropiedades().getProperty("ruta_configuracion") + "/imagenes/" + boton.getRutaImagen());
				if(log.isDebugEnabled())
					log.debug("Imágen del boton ["+rutaFinal+"]");
				ImageIcon imgIcon = new ImageIcon(rutaFinal);
				botonMenu = new JButton(imgIcon);
			} else {
				botonMenu = new JButton(boton.getTexto());
			}
			
			botonMenu.setPreferredSize(new Dimension(85, 100));
			botonMenu.setBackground(Color.WHITE);
			botonMenu.requestFocus();
			
			// The command is the simple class name that actionPerformed loads from the
			// forms.secundarias package.
			botonMenu.setActionCommand(boton.getPantalla());
			
			if (boton.getTeclaAccesoRapido() != null && !boton.getTeclaAccesoRapido().equals("")) 
				mapaBotones.put(boton.getTeclaAccesoRapido(), botonMenu);

			botonMenu.addActionListener(this);
			// The position is stored as the mnemonic and read back by the key listener to drive
			// moveFocus.
			botonMenu.setMnemonic(index);
			botonMenu.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					try {
						int key = e.getKeyCode();
						if ((key == KeyEvent.VK_LEFT) || (key == KeyEvent.VK_RIGHT) || (key == KeyEvent.VK_UP) || (key == KeyEvent.VK_DOWN))
							moveFocus(key, ((JButton)e.getSource()).getMnemonic());
						else
							keyPressedAction(e.getKeyChar());
					} catch (Exception ex) {
						log.fatal("error", ex);
					}
				}
			});
			
			listaBotones.add(botonMenu);
			panelContenedor.add(botonMenu);
			index++;
		}
		
	    c.gridx = 0;
	    c.gridy = 0;
	    c.fill=GridBagConstraints.HORIZONTAL;
	    c.anchor = GridBagConstraints.SOUTH;
	    panelPrincipal.add(notificacion, c);
	    
	    c.gridx = 0;
	    c.gridy = 1;
	    c.ipady = 0;
	    c.ipadx = 0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    panelPrincipal.add(panelContenedor, c);
	    ((JButton)listaBotones.get(0)).requestFocus();
	    getContentPane().add(panelPrincipal);
	}
	
	/**
	 * Muestra el formulario secundario que este asociado al botón
	 * que disparó el evento
	 */
	public void actionPerformed(ActionEvent e) {
		// Loads the class named by the command, calls its (JDialog, String, boolean) constructor
		// with this dialog, "" and true, and shows it; for command "X" the class is
		// ve.com.megasoft.olbpos.forms.secundarias.X. Any failure is logged and its message shown
		// in the notification strip.
		try{
			Class[] parametros=new Class[3];
			parametros[0]=JDialog.class;
			parametros[1]=String.class;
			parametros[2]=boolean.class;
			Constructor c= Class.forName("ve.com.megasoft.olbpos.forms.secundarias."+e.getActionCommand()).getConstructor(parametros);
			Object[] valores=new Object[3];
			valores[0]=this;
			valores[1]="";
			valores[2]=Boolean.TRUE;
			PantallaSecundaria ps=(PantallaSecundaria)c.newInstance(valores);
			ps.mostrar();
		}catch(Exception ex){
			log.error("Error al intentar desplegar ventana secundaria [ve.com.megasoft.olbpos.forms.secundarias."+e.getActionCommand()+"]",ex);
			escribirNotificacion(ex.getMessage());
		}
	}
	
	/**
	 * pack sizes the dialog from the preferred sizes, and because the dialog is modal, setVisible
	 * does not return until it closes.
	 */
	public void mostrar() {
		this.setTitle("OLBPOS V 2.1.0");
		this.pack();
		this.setFocusable(true);
		this.setVisible(true);
	}	
	
	/**
	 * Acts as if the first button were pressed.
	 */
	public void mostrarOpcionActiva() {
		JButton boton = (JButton) listaBotones.get(0);
		boton.doClick();
	}	
	
	/**
	 * Keys that are not registered shortcuts are ignored.
	 */
	protected void keyPressedAction(char teclaPresionada) {
		if (mapaBotones.containsKey(String.valueOf(teclaPresionada))) {
			JButton boton = (JButton) mapaBotones.get(String.valueOf(teclaPresionada));
			boton.doClick();
		}
	}	
	
	public void escribirNotificacion(String mensaje) {
		notificacion.setNotificacion(mensaje);
	}

	public void keyPressed(KeyEvent evt) {
	}

	public void keyReleased(KeyEvent arg0) {
		// The dialog reacts on key release, while buttons react on key press through their own
		// listener.
		keyPressedAction(arg0.getKeyChar());
	}

	public void keyTyped(KeyEvent arg0) {
	}
	
	@Override
	protected void cerrar() {
		//MUST FINISH ANY APP. TIMER IF ENABLED
		TimerInactividadOlbPos.cancelFormaAppl();
		// Inside a host application only this dialog is closed; on its own the whole process ends.
		if(integrado){
			this.dispose();
		}else{
			System.exit(0);
		}
	}
	
	/**
	 * Moves focus by position in listaBotones; with 3 columns and 7 buttons, index 4 goes up to 1,
	 * right to 5 and left to 3, while down stays put because 7 is not below 7. Left from the first
	 * button of a row moves to the last button of the previous row.
	 */
	private void moveFocus(int key, int index) {
        switch (key) { 
			case KeyEvent.VK_LEFT : if (index > 0)
										((JButton)listaBotones.get(index-1)).requestFocus();										
									break;
			case KeyEvent.VK_UP   : if ((index - columnas) >= 0)
										((JButton)listaBotones.get(index-columnas)).requestFocus();
									break;
			case KeyEvent.VK_RIGHT: if ((index + 1) < listaBotones.size())
										((JButton)listaBotones.get(index+1)).requestFocus();
									break;
			case KeyEvent.VK_DOWN : if ((index + columnas) < listaBotones.size())
										((JButton)listaBotones.get(index+columnas)).requestFocus();
									break;
        }
    }
	
	/**
	 * Returns the same list this dialog uses, not a copy.
	 */
	public LinkedList getListaBotones(){
		return listaBotones;
	}
}
