/*
 * Shows a non-resizable dialog titled "Carrito de Servicios" that lists the cart's transactions in
 * a table, with a Remover button that asks the shared UtilPanelTransacciones helper to remove
 * transactions and a Cancelar button. mostrar builds the layout through inicializarComponentes,
 * which creates the table panel first and then the buttons, so utilPanelTransacciones is set
 * before the buttons step uses it. Subclasses replace inicializarBotones to change the button row
 * and which columns are hidden.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import ve.com.megasoft.olbpos.forms.PantallaSecundaria;
import ve.com.megasoft.olbpos.forms.modificados.JBotonCancelar;
import ve.com.megasoft.olbpos.forms.util.UtilPanelTransacciones;

public class PantallaCarrito extends PantallaSecundaria implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JButton botonRemover = null;	
	private JBotonCancelar botonCancelar = null;
	protected UtilPanelTransacciones utilPanelTransacciones = null;
	
	public PantallaCarrito(JDialog ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
	}

	public PantallaCarrito(JFrame ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
	}
	
	public PantallaCarrito(JDialog ventanaPadre, String titulo, boolean modal, int ejeX, int ejeY) {
		super(ventanaPadre, titulo, modal);
		// The zero size is replaced when mostrar calls pack, so only the given position is kept.
		this.setBounds(ejeX, ejeY, 0, 0);
	}

	@Override
	public void mostrar() {
		// Overwrites whatever title the constructor received.
		this.setTitle("Carrito de Servicios");		
		inicializarComponentes();
        this.pack();
        this.setResizable(false);
        this.setVisible(true);
        this.setModal(true);
	}

	@Override
	public void ocultar() {
		
	}

	protected void inicializarComponentes() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 20));
		JPanel panelBotones = new JPanel();
		panelBotones.setLayout(new FlowLayout());
		// Must run before inicializarBotones, because that step calls utilPanelTransacciones,
		// which is only created here.
		panel.add(inicializarPanelDeTransacciones(), BorderLayout.NORTH);
		inicializarBotones(panelBotones);
		panel.add(panelBotones, BorderLayout.SOUTH);
		panelPrincipal.add(panel);		
	}
	
	protected void inicializarBotones(JPanel panelBotones) {
		botonRemover = new JButton("Remover");
		botonRemover.setBounds(0, 0, 20, 20);
		botonCancelar = new JBotonCancelar(this, "Cancelar");
		botonRemover.addActionListener(this);
		panelBotones.add(botonRemover);		
		panelBotones.add(botonCancelar);
		// Columns 5 and 6 are hidden only by this version; an overriding inicializarBotones skips
		// these calls.
		utilPanelTransacciones.ocultarColumna(5);
		utilPanelTransacciones.ocultarColumna(6);
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		if (evt.getSource() == botonRemover){			
			try {
				this.utilPanelTransacciones.removerTransacciones();
			} catch (Exception e) {				
				// Removal failures are shown to the user as a notification and are not rethrown.
				escribirNotificacion(e.getMessage());
			}
		}
	}

	@Override
	protected void limpiarFormulario() {
		
	}
	
	/**
	 * If building the panel fails, the error is shown and an empty panel is returned, while
	 * utilPanelTransacciones is still assigned.
	 */
	private JPanel inicializarPanelDeTransacciones() {
		utilPanelTransacciones = new UtilPanelTransacciones();		
		try {
			return utilPanelTransacciones.inicializarPanelDeTransacciones();
		} catch(Exception e) {
			this.escribirNotificacion(e.getMessage());
			return new JPanel();
		}
	}

	/**
	 * Delegates to the helper and lets its exception reach the caller.
	 */
	protected void reiniciarPanelTransacciones() throws Exception {
		utilPanelTransacciones.reiniciarPanelTransacciones();
	}
}
