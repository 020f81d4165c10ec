/*
 * Displays, in a modal read-only text area, the receipt text that ModeloOlbServicio builds for the
 * controller's last receipt, with a single cancel button. mostrar places the dialog 25 pixels
 * right of and below its parent when one exists, builds the components, packs and shows it. A
 * failure to load the receipt leaves the area empty and shows a notification.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.forms.PantallaSecundaria;
import ve.com.megasoft.olbpos.forms.modificados.JBotonCancelar;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloOlbServicio;

@SuppressWarnings({ "serial" })
public class PantallaUltimoRecibo extends PantallaSecundaria implements ActionListener {

	private static final Logger log = Logger.getLogger(PantallaUltimoRecibo.class);

	private static final long serialVersionUID = 1L;

	// Atributos
	private JBotonCancelar botonCancelar = null;

	public PantallaUltimoRecibo(JDialog ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
	}

	// pack in mostrar recomputes the size from the components, so only the position given here has
	// a lasting effect.
	public PantallaUltimoRecibo(JDialog ventanaPadre, String titulo, boolean modal, int ejeX, int ejeY) {
		super(ventanaPadre, titulo, modal);
		this.setBounds(ejeX, ejeY, 800, 800);
	}

	public void mostrar() {

		setTitle("Último Recibo");

		// The 800x800 size given here is also replaced by pack.
		if (ventanaPadre!=null)
			setBounds(ventanaPadre.getX()+25, ventanaPadre.getY()+25, 800, 800);

		inicializarComponentes();

		pack();
		setResizable(false);
		setModal(true);
		setVisible(true);
	}

	public void ocultar() {
	}

	protected void inicializarComponentes()
	{
		JPanel panel = new JPanel();
	    panel.setBorder(BorderFactory.createTitledBorder("Último Recibo Procesado"));
		panel.setLayout(new BorderLayout(0,1));

		JPanel panelBotones = new JPanel();
	    panelBotones.setLayout(new FlowLayout());
		botonCancelar = new JBotonCancelar(this, "Cancelar");
		panelBotones.add(botonCancelar);

		// Sized for 30 rows by 20 columns; the scroll pane handles longer receipts.
		JTextArea txtRecibo = new JTextArea("",30,20);
		txtRecibo.setEditable(false);

		JScrollPane jsp = new JScrollPane();
		jsp.setViewportView(txtRecibo);

		panel.add(jsp);

		panelPrincipal.add(panel);
		panelPrincipal.add(panelBotones, BorderLayout.SOUTH);

		try {
			ControladorOlb controlador = ControladorOlb.getInstance();

			ModeloOlbServicio modelo = new ModeloOlbServicio();


			// The controller's last receipt is converted to text by the model before display.
			txtRecibo.setText(modelo.obtenerTextoRecibo(controlador.getUltimoRecibo()));

		} catch (Exception e) {
			log.error("Error al intentar mostrar el recibo en pantalla", e);
			escribirNotificacion("Error al intentar mostrar el recibo en pantalla");
		}

	}

	public void actionPerformed(ActionEvent arg0) {

	}

	@Override
	protected void limpiarFormulario() {
	}

}
