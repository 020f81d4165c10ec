/*
 * Extends the cart dialog into the checkout step that submits every transaction in the cart
 * through the ControladorOlb singleton. When the controller is not in integrated mode, it adds a
 * "Datos Adicionales" panel holding an ID type, an ID number and an account type. In integrated
 * mode it only places Procesar and Cancelar in the button row. A click on Procesar, or Enter
 * released on it, runs accionProcesar, which validates and then queues procesarTransacciones with
 * invokeLater. procesarTransacciones copies the extra data into the controller, processes the
 * cart, counts the successes, then resets the table and empties the cart. cerrar reads that
 * success count before closing.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.forms.modificados.JBotonCancelar;
import ve.com.megasoft.olbpos.forms.modificados.JCampoNumerico;
import ve.com.megasoft.olbpos.forms.modificados.JComboPersonalizado;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

public class PantallaCarritoFinalizar extends PantallaCarrito implements ActionListener , KeyListener {
	
	private static final long serialVersionUID = 1776535197331616450L;
	
	private static final Logger log = Logger.getLogger(PantallaCarritoFinalizar.class);
	
	private JButton botonProcesar = null;
	private JBotonCancelar botonCancelar = null;
	private JCampoNumerico txtCedula = null;
	/**
	 * Counts the transactions answered with code "00", stopping at the first other code. cerrar
	 * empties the cart only when this is above zero.
	 */
	int transaccionesProcesadas = 0;
	
	public PantallaCarritoFinalizar(JDialog ventanaPadre, int ejeX, int ejeY) {		
		super(ventanaPadre, "Finalizar proceso de compra", true);
		this.setBounds(ejeX, ejeY, 0, 0);
		
	}		    
	
	public PantallaCarritoFinalizar(JFrame ventanaPadre, int ejeX, int ejeY) {
		super(ventanaPadre, "Finalizar proceso de compra", true);
		this.setBounds(ejeX, ejeY, 0, 0);
	}	
	

	public PantallaCarritoFinalizar(JDialog ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
	
	}
	
	/**
	 * cboComboCtas shows account descriptions, and the hidden cboComboValoresCtas holds the
	 * matching codes at the same indexes. actionPerformed keeps the two combos on the same
	 * selected index.
	 */
	JComboPersonalizado cboComboCtas = null; 
	JComboPersonalizado cboComboValoresCtas = null;	
	JComboPersonalizado cboComboTipos = null;

	/**
	 * metodo que inicializa los botones de la pantalla
	 * 
	 * @param panelBotones panel donde se agregan los botones
	 */
	@Override
	protected void inicializarBotones(JPanel panelBotones) {
		// This override replaces the base version, so no Remover button is built and the base
		// never hides columns 5 and 6 for this screen.
		botonProcesar = new JButton("Procesar");
		 
		botonProcesar.addKeyListener(this);
		botonProcesar.setBounds(0, 0, 20, 20);
		botonCancelar = new JBotonCancelar(this, "Cancelar");
		botonProcesar.addActionListener(this);
		try {
			if (!ControladorOlb.getInstance().isIntegrada()) {									 
				JPanel panelDatosAdicionales = new JPanel();
				panelDatosAdicionales.setLayout(new FlowLayout());
				panelDatosAdicionales.setBorder(BorderFactory.createTitledBorder("Datos Adicionales"));			
				JPanel panelCedula = new JPanel();
				panelCedula.setLayout(new FlowLayout());		
				JPanel panelCuenta = new JPanel();
				panelCuenta.setLayout(new FlowLayout());
				JPanel panelFinal = new JPanel();
				panelFinal.setLayout(new FlowLayout());							
				JLabel lblTipo = new JLabel("Cédula/Rif:");
				JLabel lblTipoCta = new JLabel("Tipo de cuenta:");
				JLabel lblBlanco1 = new JLabel();				
				txtCedula = new JCampoNumerico();
				txtCedula.setPreferredSize(new Dimension(70, 25));
				
								
			    // los tipos de cuenta vienen como pares valor=descripcion separados por coma
				String[] tipos = ControladorOlb.getValorParametro("TIPOS_PERSONAS").split(",");				
				String valores[] = ControladorOlb.getValorParametro("TIPOS_CUENTAS").split(",");
				// For example, an entry "A=Ahorro" puts "A" in valoresCtas[i] and "Ahorro" in
				// tipoCtas[i]. An entry without "=" throws here and is reported by the catch
				// below.
				String tipoCtas[] = new String[valores.length];
				String valoresCtas[] = new String[valores.length];
				String[] temp;
				for(int i=0;i<valores.length;i++)
				{
				   temp = valores[i].split("=");
				   valoresCtas[i] = temp[0];
				   tipoCtas[i] = temp[1];	
				}
				cboComboTipos = new JComboPersonalizado(tipos);	
				cboComboCtas = new JComboPersonalizado(tipoCtas);
				cboComboCtas.addActionListener(this);
				cboComboValoresCtas = new JComboPersonalizado(valoresCtas);
				cboComboValoresCtas.setVisible(false);
								
				
				panelCedula.add(lblTipo);
				panelCedula.add(cboComboTipos);
				panelCedula.add(txtCedula);				
				panelCuenta.add(lblTipoCta);
				panelCuenta.add(cboComboCtas);
				panelCuenta.add(lblBlanco1);
				panelCuenta.add(cboComboValoresCtas);
				panelFinal.add(botonProcesar);
				panelFinal.add(botonCancelar);				
				panelDatosAdicionales.add(panelCedula);
				panelDatosAdicionales.add(panelCuenta);
				panelDatosAdicionales.add(panelFinal);
				// In this mode the buttons go into the south of panelPrincipal rather than into
				// panelBotones, which stays empty.
				panelPrincipal.add(panelDatosAdicionales, BorderLayout.SOUTH);				
			}
			else {
				panelBotones.add(botonProcesar);
				panelBotones.add(botonCancelar);
			}
		}
		catch(Exception e) {
			// If this step fails, the rest of the panel and its combos may be left unbuilt.
			this.escribirNotificacion("Error consultando parámetro de integración");
		}
		
		// Runs whether or not the parameter lookup failed.
		utilPanelTransacciones.ocultarColumna(4);
	}	

	@Override
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		if (evt.getSource() == botonProcesar){
			accionProcesar();
		}
		
		if (evt.getSource() == cboComboCtas){
            // cuando cambie el combo se setea el segundo que es invisible --mantiene coherencia
			cboComboValoresCtas.setSelectedIndex(((JComboBox)evt.getSource()).getSelectedIndex());
		}
			
	}
	
	

	/**
	 * accion a tomar para procesar transacciones
	 */
	protected void accionProcesar() {
		boolean proseguir = true;
		ControladorOlb con = null;
		try {
			con = ControladorOlb.getInstance();
			// An empty table only produces a notification, and nothing is processed.
			if (this.utilPanelTransacciones.getModeloTabla().getRowCount() > 0) {	
				
				if (!con.isIntegrada()) {
					// txtCedula exists only in non-integrated mode, so this check is skipped in
					// integrated mode.
					if (txtCedula.getText().trim().equals("")) {						
						this.escribirNotificacion("Debe indicar la cédula del cliente");
						txtCedula.requestFocus();
						proseguir = false;
					}
				}

				if (proseguir) {
					this.escribirNotificacion("Procesando transacciones...");
					// Deferring lets this handler return and the "Procesando" notice show first.
					// The processing still runs on the Swing event thread.
					SwingUtilities.invokeLater(new Runnable(){
						public void run() {
							procesarTransacciones();
						}
					});
				}

			}
			else { 
				this.escribirNotificacion("No existen transacciones a procesar"); 
			}
		}
		catch(Exception e) {
			this.escribirNotificacion(e.getMessage());
		}
	}
	
	private void procesarTransacciones() {
		ControladorOlb controlador;
		try {
			// curEspera comes from the superclass, and the finally block always restores the
			// default cursor.
			setCursor(curEspera);
			boolean conErrores = false;		
			
			controlador = ControladorOlb.getInstance();
						
			// los datos adicionales solo se capturan cuando no es integrada
			if (!controlador.isIntegrada()) {
				// The map is cleared first so that values from an earlier run are not sent again.
				controlador.camposAdicionales.clear();
				controlador.camposAdicionales.put("TIPO_CUENTA", cboComboValoresCtas.getSelectedItem());
				// For example, type "X" and ID "123" are stored as "X-123".
				controlador.camposAdicionales.put("CEDULA_CLIENTE", cboComboTipos.getSelectedItem()+"-"+txtCedula.getText());
			}
			ArrayList lista = controlador.procesarTransacciones();

			// The loop stops at the first response that is not "00". For codes 00, 00, 05, 00 the
			// counter rises by 2 and conErrores becomes true.
			for (Iterator it = lista.iterator(); it.hasNext();) {

				TransaccionServicio transaccionServicio = (TransaccionServicio) it.next();				
				if (!transaccionServicio.getCodigoRespuesta().equals("00"))
				{
					conErrores = true;
					break;
				}
				
				transaccionesProcesadas = transaccionesProcesadas + 1;
			}

			if (conErrores) {					
				escribirNotificacion("Existen transacciones que no han sido procesadas.");
			}
			else {
				// An empty result list gives no success message.
				if (lista.size() > 0) {
					escribirNotificacion("Las transacciones han sido procesadas exitosamente.");
				}
			}					
				
			// The table is reset and the cart emptied even when some transactions failed. The
			// button is then disabled, so each dialog processes at most once.
			reiniciarPanelTransacciones();
			controlador.vaciarCarrito();
			botonProcesar.setEnabled(false);
		}
		catch (Exception e) {
			this.escribirNotificacion(e.getMessage());
			log.error("Error intentando procesar las transacciones del carrito de servicios", e);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
		
		
	}
	
	@Override
	public void ocultar() {
		
		
	}

	@Override
	protected void limpiarFormulario() {
		
		
	}
	
	@Override
	protected void cerrar() {	
		
		// When nothing was processed, the cart is left as it is for a later attempt.
		if(transaccionesProcesadas > 0){
			try {
				ControladorOlb controlador = ControladorOlb.getInstance();
				controlador.vaciarCarrito();
				this.dispose();
			} catch(Exception e) {
				this.escribirNotificacion("Error vaciando el carrito de transacciones");
			}				
		}
		else{
			this.dispose();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Enter on the focused button also triggers processing.
		if (e.getSource() == botonProcesar && e.getKeyCode() == KeyEvent.VK_ENTER){
			accionProcesar();
		}
	}	
}
