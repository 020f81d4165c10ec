/*
 * Runs a modal dialog where the user picks an active service and enters a service number twice and
 * an amount. When the service's properties require it, the user also enters a document type and
 * number; the resulting transaction is then stored in the controller's cart. Choosing a service or
 * typing in either number field reruns checkConsulta. It reads the selected Servicio's properties
 * to show or hide the ID row, switch the main button between add and query mode and relabel the
 * number fields. accionPrincipal validates the form, builds a TransaccionServicio, and either
 * queries first (keeping the result for the next press) or stores it and resets the form. The
 * servicio field must be set by setAyudaServicio before checkConsulta reads it.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Servicio;
import ve.com.megasoft.olbpos.forms.PantallaSecundaria;
import ve.com.megasoft.olbpos.forms.modificados.JCampoMonto;
import ve.com.megasoft.olbpos.forms.modificados.JCampoNumerico;
import ve.com.megasoft.olbpos.forms.modificados.JCampoTexto;
import ve.com.megasoft.olbpos.forms.modificados.JComboPersonalizado;
import ve.com.megasoft.olbpos.forms.util.UtilPanelTransacciones;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloOlbServicio;
import ve.com.megasoft.olbpos.modelos.ModeloServicios;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.ClassUtil;

@SuppressWarnings({ "serial", "unused" })
public class PantallaRecarga extends PantallaSecundaria implements ActionListener, KeyListener {

	private static final Logger log = Logger.getLogger(PantallaRecarga.class);

	// Thousands grouping with exactly two decimals, using the default locale's symbols; with comma
	// grouping and point decimals, 1500.5 becomes "1,500.50".
	private static final String dfPattern="###,###,##0.00";

	private static final String txtBtnAgregar = "Agregar";
	private static final String txtBtnConsultar = "Consultar";

	private static final String lblNroServicioDefaultTxt = "Nro. Servicio:";
	private static final String lblNroServicioConfirmacionDefaultTxt = "Nro. Servicio Confirmación:";

	private static final String ConfirmacionDefaultEndTxt =" Confirmación:";


	// Key in a query result's parameters whose value is the amount copied into txtMonto in query
	// mode.
	private static final String item_amountPrepaid = "item_amountPrepaid";


	JLabel lblNroServicio = null;
	JLabel lblNroServicioConfirmacion = null;
	JLabel lblMonto = null;

	JLabel lblServiciosDisponibles = null;
	JLabel lblCedula = null;
	JLabel lblTipoPersona = null;
	JLabel lblAyudaServicio = null;

	JCampoTexto txtNroServicio = null;
	JCampoTexto txtNroServicioConfirmacion =null;
	JCampoMonto txtMonto =null;
	JCampoNumerico txtCedula =null;

	JButton botonAceptar = null;
	JButton botonCancelar = null;

	JComboPersonalizado cboServicios = null;
	JComboPersonalizado cboComboTipos = null;

	// Active services in the same order as the cboServicios items, so a combo index reads the
	// matching Servicio here.
	ArrayList listaServicios = null;

	UtilPanelTransacciones utilPanelTransacciones = null;

	// Records whether the ID row is currently in the grid, so checkConsulta adds or removes it
	// only when the requirement changes.
	private boolean requiereCedula = false;

	// Service currently selected, set by setAyudaServicio and read by checkConsulta.
	private Servicio servicio;

	// Result of a successful query; while non-null, the next press reuses it instead of querying
	// again. checkConsulta and limpiarFormulario set it back to null.
	private TransaccionServicio transaccion;

	// True while the main button queries instead of adding; it skips the amount check and passes
	// false to validar.
	private boolean consultarServicio;

	private JPanel panel;
	private JPanel panelCedula;

	private static final long serialVersionUID = 1L;

	public PantallaRecarga(JDialog ventanaPadre, String titulo, boolean modal) {
		super(ventanaPadre, titulo, modal);
	}

	// Refreshes parameters and handles any pending reversal before the form is built, so the
	// service list reflects the current state.
	public void mostrar() throws Exception {
		ControladorOlb.checkUpdateParams();

		ModeloOlbServicio modelo = new ModeloOlbServicio();
		modelo.procesarReversoPendiente();

		setTitle("Servicios Disponibles");

		inicializarComponentes();

		// Replaces the 430x400 set in inicializarComponentes, so pack sizes the dialog for
		// 500x450.
		panelPrincipal.setPreferredSize(new Dimension(500, 450));

	    pack();

		setResizable(true);
		setVisible(true);
		setModal(true);
	}

	public void ocultar() {

	}

	@Override
	protected void cerrar()
	{
		// Closing goes through the Cancel button, so it asks for confirmation and empties the cart
		// on yes.
		botonCancelar.doClick();
	}


	// Order matters: panelDeServicios creates the grid, fields and combos, panelAyuda sets
	// servicio, and panelDeBotones creates botonAceptar; checkConsulta then needs all of them.
	private void inicializarComponentes() {
		JPanel panelComponentes = new JPanel();
		panelComponentes.setLayout(new BoxLayout(panelComponentes, BoxLayout.Y_AXIS));
		panelComponentes.add(panelDeServicios());
		panelComponentes.add(panelAyuda());
		panelComponentes.add(inicializarPanelDeTransacciones());
		panelComponentes.add(panelDeBotones());

		checkConsulta();

		panelPrincipal.setPreferredSize(new Dimension(430, 400));
		panelPrincipal.add(panelComponentes);

		this.establecerTiempoEspera();
		cboServicios.requestFocus();
	}

	private JPanel panelDeBotones() {
		JPanel panelBotones = new JPanel();
		panelBotones.setLayout(new FlowLayout());
		// The key listener lets Enter on this button trigger accionPrincipal through keyReleased.
		botonAceptar    = new JButton(txtBtnAgregar);
		botonAceptar.addActionListener(this);
		botonAceptar.addKeyListener(this);

		botonCancelar    = new JButton("Cancelar");
		botonCancelar.addActionListener(this);

		JButton botonRemover = new JButton("Remover");
		// actionPerformed matches these two buttons by action command and the others by source.
		botonRemover.setActionCommand("remover");
		botonRemover.addActionListener(this);

		JButton botonFinalizar    = new JButton("Finalizar");
		botonFinalizar.setActionCommand("finalizar");
		botonFinalizar.addActionListener(this);


		panelBotones.add(botonAceptar);
		panelBotones.add(botonRemover);
		panelBotones.add(botonFinalizar);
		panelBotones.add(botonCancelar);

		return panelBotones;
	}

	private JPanel panelDeServicios() {
		JPanel panelServicios = new JPanel();
		panelServicios.setLayout(new BorderLayout());

		panel = new JPanel();
		// Two columns of label/field pairs in add order, so checkConsulta re-adds the amount pair
		// to keep it last.
		panel.setLayout(new GridLayout(0, 2));
		panel.setPreferredSize(new Dimension(120, 150));
		panel.setBorder(BorderFactory.createTitledBorder("Servicios"));

		lblServiciosDisponibles = new JLabel("Tipo de Servicio:");
		lblNroServicio = new JLabel(lblNroServicioDefaultTxt);
		lblNroServicioConfirmacion = new JLabel(lblNroServicioConfirmacionDefaultTxt);
		lblMonto = new JLabel("Monto:");
		lblTipoPersona = new JLabel("Tipo de Documento");
		lblCedula = new JLabel("Número Cédula / Rif:");

		txtNroServicio = new JCampoTexto();
		txtNroServicio.setName("Servicio");
		txtNroServicio.setToolTipText("Ingrese el número del servicio");
		txtNroServicio.addKeyListener(this);

		txtNroServicioConfirmacion = new JCampoTexto();
		txtNroServicioConfirmacion.setName("Servicio Confirmación");
		txtNroServicioConfirmacion.setToolTipText("Servicio de confirmación");
		txtNroServicioConfirmacion.addKeyListener(this);

		txtMonto = new JCampoMonto();
		txtMonto.setName("Monto");
		txtMonto.setToolTipText("Monto del servicio");
		txtMonto.addKeyListener(this);

		panelCedula = new JPanel();
		panelCedula.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		// Comma-separated document types; index 0 is the one selected whenever the form is reset.
		String[] tipos = ControladorOlb.getValorParametro("TIPOS_PERSONAS").split(",");

		cboComboTipos = new JComboPersonalizado(tipos);

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		panelCedula.add(cboComboTipos, c);

		txtCedula = new JCampoNumerico();
		txtCedula.setName("cedula");
		txtCedula.setToolTipText("Cédula ó RIF del cliente");
		txtCedula.addKeyListener(this);

		c.gridx = 1;
		c.gridy = 0;
		// Five columns and weight 5 give the number field about five times the combo's share of
		// extra width.
		c.gridwidth = 5;
		c.gridheight = 1;
		c.weightx = 5;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		panelCedula.add(txtCedula, c);

		cboServicios = new JComboPersonalizado();
		try {
			ModeloServicios modelo = new ModeloServicios();
			// Items are added in list order to keep combo indices aligned. On an exception the
			// combo may be partly filled and the error only notified.
			listaServicios = (ArrayList) modelo.obtenerServiciosActivos();
			Iterator it = listaServicios.iterator();
			while (it.hasNext()) {
				Servicio servicio = (Servicio) it.next();
				cboServicios.addItem(servicio.getNombre());
			}

		} catch (Exception e) {
			log.error("Error consultando los servicios disponibles", e);
			escribirNotificacion("Error consultando los servicios disponibles");
		}

		// Added after filling, so the automatic selection of the first item while filling never
		// reaches actionPerformed before the help label and buttons exist.
		cboServicios.addActionListener(this);

		panel.add(lblServiciosDisponibles);
		panel.add(cboServicios);

		panel.add(lblNroServicio);
		panel.add(txtNroServicio);

		  panel.add(lblNroServicioConfirmacion);
		  panel.add(txtNroServicioConfirmacion);

		panel.add(lblMonto);
		panel.add(txtMonto);

		panelServicios.add(panel);

		return panelServicios;
	}

	private JPanel panelAyuda() {
		lblAyudaServicio = new JLabel("");

		JPanel panelAyuda = new JPanel();
		panelAyuda.setLayout(new FlowLayout());
		panelAyuda.add(lblAyudaServicio);
		// Sets servicio to the first service, which checkConsulta reads when the form is first
		// built.
		setAyudaServicio(0);
		return panelAyuda;
	}

	// Adapts the form to the selected service's properties. A value of "1" turns REQUIERE_CEDULA
	// or CONSULTAR_DEUDA on, and TEXTO_SERVICIO replaces the number labels.
	private void checkConsulta() {

		String cedula = (String) servicio.getListaPropiedadesAsMap().get("REQUIERE_CEDULA");
		String check = (String) servicio.getListaPropiedadesAsMap().get("CONSULTAR_DEUDA");
		String textoServicio = (String) servicio.getListaPropiedadesAsMap().get("TEXTO_SERVICIO");
		boolean montoRemovido = false;

		// The amount pair is removed first and re-added at the end, giving the order type, number,
		// confirmation, ID, amount.
		if (cedula != null && cedula.equals("1") && !requiereCedula) {

			panel.remove(lblMonto);
			panel.remove(txtMonto);
			montoRemovido = true;

			cboComboTipos.setSelectedIndex(0);
			txtCedula.setText("");
			panel.add(lblCedula);
			panel.add(panelCedula);

			requiereCedula = true;
		}else if ((cedula == null || cedula.equals("0") ) && requiereCedula) {
			panel.remove(lblCedula);
			panel.remove(panelCedula);
			requiereCedula = false;
		}

		// Query mode disables the amount, because the query result fills it.
		if (check != null && check.equals("1")) {
			txtMonto.setEnabled(false);
			botonAceptar.setText(txtBtnConsultar);
			consultarServicio = true;

		} else {
			txtMonto.setEnabled(true);
			botonAceptar.setText(txtBtnAgregar);
			consultarServicio = false;
		}
		// For "Teléfono" the labels become "Teléfono:" and "Teléfono Confirmación:".
		if (textoServicio!=null && !textoServicio.equals("")){
			lblNroServicio.setText(textoServicio+":");
			lblNroServicioConfirmacion.setText(textoServicio+" Confirmación:");
		}
		else{
			lblNroServicio.setText(lblNroServicioDefaultTxt);
			lblNroServicioConfirmacion.setText(lblNroServicioConfirmacionDefaultTxt);
		}
		if (montoRemovido){
			panel.add(lblMonto);
			panel.add(txtMonto);
			montoRemovido=false;

		}

		// Clearing the amount and the stored query means any change of service or number requires
		// a new query.
		txtMonto.inicializar();
		transaccion = null;
		txtNroServicio.requestFocus();
	}

	// The checks are independent ifs, so one event can match more than one branch.
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == botonAceptar) {
			accionPrincipal();
		}
		if (evt.getActionCommand().equals("remover")) {
			try {
				utilPanelTransacciones.removerTransacciones();
				escribirNotificacion("");
			} catch (Exception e) {
				escribirNotificacion(e.getMessage());
			}
		}
		if (evt.getActionCommand().equals("finalizar")) {
			dispose();
		}
		if (evt.getSource() == botonCancelar) {
			// Answering no leaves the dialog open and the cart untouched.
			int dialogResult = JOptionPane.showConfirmDialog(this,"¿Desea Cancelar el ingreso de las transacciones y \n eliminar del carrito las ingresadas?", "Cancelar", JOptionPane.YES_NO_OPTION);
			if (dialogResult == JOptionPane.YES_OPTION) {

				try {

					ControladorOlb controlador = ControladorOlb.getInstance();
					controlador.vaciarCarrito();

					dispose();

				} catch (Exception e) {
					escribirNotificacion("Error vaciando el carrito de servicios");
					log.error("Error vaciando el carrito de servicios", e);
				}


			} else {
				return;
			}
		}
		// A new selection refreshes the help text first, because that sets the servicio that
		// checkConsulta reads.
		if (evt.getSource() == cboServicios) {
			setAyudaServicio(cboServicios.getSelectedIndex());
			checkConsulta();
		}
	}

	// Instantiates the transaction class named by the service to get its help text. servicio is
	// updated even if that fails.
	protected void setAyudaServicio(int indiceServicio) {
		servicio = (Servicio) listaServicios.get(indiceServicio);
		try {
			TransaccionServicio ts = ClassUtil.getTransaccion(servicio.getNombreClase(),servicio.getCodigo());
			lblAyudaServicio.setText(ts.ayudaServicio());
		} catch (Exception e) {
			log.error("Error consultando la ayuda", e);
			escribirNotificacion("Error consultando la ayuda");
		}
	}

	// The amount is cleared by checkConsulta through txtMonto.inicializar, not here.
	protected void limpiarFormulario() {
		txtNroServicio.setText("");
		txtNroServicioConfirmacion.setText("");
		txtCedula.setText("");
		cboComboTipos.setSelectedIndex(0);
		transaccion = null;
		checkConsulta();
	}

	// Each keystroke in either number field reruns checkConsulta, which clears the amount and the
	// stored query, so editing a number after a query forces a new one.
	public void keyTyped(KeyEvent e) {
		if (e.getSource() == txtNroServicio || e.getSource() == txtNroServicioConfirmacion) {
			checkConsulta();
			// checkConsulta enfoca el número de servicio; el foco vuelve al campo en que se escribe
			((JComponent) e.getSource()).requestFocus();
		}else if(e.getSource() == txtMonto ){

			// When the amount text contains a minus sign, a typed digit replaces the whole value;
			// for "-5.00" and key '3' the field becomes "3.00".
			String amount = txtMonto.getText();

			// Si el monto quedó negativo, se reemplaza por el dígito tecleado simulando pulsaciones
			if (!amount.contains("-")){
				return;
			};

			char key = e.getKeyChar();

			String newAmount = "";
			switch (key) {
				case '0': newAmount = "0.00"; break;
				case '1': newAmount = "1.00"; break;
				case '2': newAmount = "2.00"; break;
				case '3': newAmount = "3.00"; break;
				case '4': newAmount = "4.00"; break;
				case '5': newAmount = "5.00"; break;
				case '6': newAmount = "6.00"; break;
				case '7': newAmount = "7.00"; break;
				case '8': newAmount = "8.00"; break;
				case '9': newAmount = "9.00"; break;
				default: return;
			}

			log.warn("MONTO: "+ newAmount);

			String text = txtMonto.getText();
			// Robot backspace presses go to the focused field, erasing the current text from the
			// caret before the new value is written.
			txtMonto.setCaretPosition(text.length() - 1);

			Robot r;
			try {
				r = new Robot();
				for (int i = 0; i<text.length(); i++) {
				    r.keyPress(java.awt.event.KeyEvent.VK_BACK_SPACE);

				    r.keyRelease(java.awt.event.KeyEvent.VK_BACK_SPACE);
					i++;
					 log.warn("texto: " + txtMonto.getText());

				    Thread.sleep(1);
				}
			} catch (AWTException e1 ) {
				 log.warn("No se pudo alterar el signo");
				return;
			} catch (InterruptedException e1 ) {
				 log.warn("No se pudo alterar el signo");
				return;
			}

			// The currency formatter's pattern is replaced, so no currency symbol appears.
			NumberFormat nf = NumberFormat.getCurrencyInstance();
			DecimalFormat df = (DecimalFormat)nf;
			df.applyPattern(dfPattern);

			log.warn("texto: " + txtMonto.getText());

			txtMonto.setText(df.format(Double.valueOf(newAmount)));

			txtMonto.setCaretPosition(1);

			log.warn("texto: " + txtMonto.getText());

			// A synthetic 0 key is typed with the caret at position 1, after the first digit.
			r.keyPress(java.awt.event.KeyEvent.VK_0);
			r.keyRelease(java.awt.event.KeyEvent.VK_0);

		}
	}

	public void keyPressed(KeyEvent e) {
	}

	// Enter on the button or the amount, or on the ID field while the amount is disabled in query
	// mode, runs the main action.
	public void keyReleased(KeyEvent e) {
		if ((e.getSource() == botonAceptar || e.getSource() ==txtMonto || (e.getSource() == txtCedula && !txtMonto.isEnabled()) )) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				accionPrincipal();
			}
		}
	}

	// Each validation that fails focuses its field, shows a message and returns before the wait
	// cursor is set. A null amount passes the amount check.
	private void accionPrincipal() {
		String mensaje = null;
		try {

			if (txtNroServicio.getText().equals("")) {
				txtNroServicio.requestFocus();
				escribirNotificacion("El número de servicio no puede estar en blanco");
				return;
			}

			if (!txtNroServicio.getText().equals(txtNroServicioConfirmacion.getText())){
				escribirNotificacion("El número de servicio y el servicio de confirmación deben coincidir");
				txtNroServicioConfirmacion.requestFocus();
				return;
			}


			// The decimals count, so an amount of 0.50 is greater than 0.
			if (txtMonto.getMonto() != null && txtMonto.getMonto().compareTo(BigDecimal.ZERO) <= 0 && !consultarServicio) {
				txtMonto.requestFocus();
				escribirNotificacion("El monto debe ser mayor a 0");
				return;
			}

			// Trimming means an ID of only spaces counts as empty.
			if (requiereCedula && txtCedula.getText().trim().equals("")) {
				txtCedula.requestFocus();
				escribirNotificacion("El servicio requiere la cédula");
				return;
			}

			// The finally block restores the default cursor on every path after this.
			setCursor(curEspera);
			Servicio servicio = (Servicio) listaServicios.get(cboServicios.getSelectedIndex());
			TransaccionServicio ts = ClassUtil.getTransaccion(servicio.getNombreClase(),servicio.getCodigo());
			ts.setParametros(servicio.getListaPropiedadesAsMap());
			ts.setMonto(txtMonto.getMonto());
			ts.setServicio(txtNroServicio.getText());
			if (requiereCedula) {
				// Type "V" and number "12345678" give "V-12345678".
				ts.setCedulaRif(cboComboTipos.getSelectedItem() + "-" + txtCedula.getText());
			}
			ts.setConsulta(servicio.isConsulta());
			ts.setReverso(servicio.isReverso());

			ModeloOlbServicio modelo = new ModeloOlbServicio();
			ControladorOlb controlador = ControladorOlb.getInstance();

			// validar gets true when adding and false in query mode; any non-empty message aborts.
			mensaje = ts.validar(!consultarServicio);
			if (mensaje != null && !mensaje.equals("")) {
				escribirNotificacion(mensaje);
				txtNroServicio.requestFocus();
				return;
			}

			TransaccionServicio tconsulta = null;
			// A query-capable service with no stored result goes to the remote query. Otherwise
			// the stored result, or a clone of ts, is marked "00" and given the current amount.
			if (servicio.isConsulta() && transaccion==null) {
				tconsulta = modelo.transaccionConsulta(ts);
			} else {

				tconsulta = transaccion!=null ? transaccion:(TransaccionServicio) ts.clone();
				tconsulta.setCodigoRespuesta("00");
				tconsulta.setMonto(ts.getMonto());
			}


				// Only response code "00" counts as a valid service.
				if (!tconsulta.getCodigoRespuesta().equals("00") ) {
					escribirNotificacion("El servicio no es válido");
				}
				else {
					if (consultarServicio){
						// Query mode copies the returned amount into the field. It switches to add
						// mode and keeps tconsulta, so the next press reuses it with the edited
						// amount.
						String deuda = (String) tconsulta.getParametros().get(item_amountPrepaid);

						NumberFormat nf = NumberFormat.getCurrencyInstance();
						DecimalFormat df = (DecimalFormat)nf;
						df.applyPattern(dfPattern);

						txtMonto.setText(df.format(Double.valueOf(deuda)));
						txtMonto.setEnabled(true);
						botonAceptar.setText(txtBtnAgregar);
						txtMonto.requestFocus();
						transaccion = tconsulta;
						consultarServicio = false;
						escribirNotificacion("Ingrese monto de recarga");
					}else{
						// The response code is cleared before storing. The cart panel is then
						// refreshed, and the form is reset for the next entry.
						tconsulta.setCodigoRespuesta(null);
						controlador.almacenarTransaccion(tconsulta);
						escribirNotificacion("Transacción registrada");
						utilPanelTransacciones.reiniciarPanelTransacciones();
						limpiarFormulario();
					}
				}
		} catch (Exception e) {
			// Any exception from building, validating, querying or storing ends here with its
			// message shown.
			log.error("No se pudo procesar el resultado", e);
			escribirNotificacion(e.getMessage());
			txtNroServicio.requestFocus();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	// Builds the cart table through UtilPanelTransacciones. On failure, an empty panel replaces it
	// so the dialog still opens.
	private JPanel inicializarPanelDeTransacciones() {

		JPanel panelTransacciones = null;
		utilPanelTransacciones = new UtilPanelTransacciones();
		try {
			panelTransacciones = utilPanelTransacciones.inicializarPanelDeTransacciones();
			utilPanelTransacciones.ocultarColumna(5);
			utilPanelTransacciones.ocultarColumna(6);
		} catch (Exception e) {
			escribirNotificacion(e.getMessage());
			// If this fails, an empty panel takes its place.
			return new JPanel();
		}

		return panelTransacciones;

	}

}
