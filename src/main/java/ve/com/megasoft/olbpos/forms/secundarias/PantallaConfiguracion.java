/*
 * Shows a modal settings dialog with four tabs for viewing and editing system parameters and
 * choosing the receipt printer. On display, the parameter list is read once from ModeloParametros
 * into listaParametros. Three tabs each take their own fixed set of names from that list and show
 * one labelled text field per match. The fourth tab builds printer combos preselected from
 * ControladorOlb's stored values. Every editable component is named after its parameter key, so
 * actionPerformed can save the selected tab's values under those keys and then reload the
 * controller's map.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.comm.CommPortIdentifier;
import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.CamposAdicionales;
import ve.com.megasoft.olbpos.beans.Impresora;
import ve.com.megasoft.olbpos.beans.Parametro;
import ve.com.megasoft.olbpos.forms.PantallaSecundaria;
import ve.com.megasoft.olbpos.forms.modificados.JBotonCancelar;
import ve.com.megasoft.olbpos.forms.modificados.JComboPersonalizado;
import ve.com.megasoft.olbpos.forms.util.UtilFormas;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.modelos.ModeloParametros;
import ve.com.megasoft.olbpos.modelos.Recibo;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.UtilImpresora;

public class PantallaConfiguracion extends PantallaSecundaria implements
		ActionListener {
	private static final Logger log = Logger
			.getLogger(PantallaConfiguracion.class);
	JPanel panel = null;
	JTabbedPane tabbedPane = null;
	/**
	 * Inner grid panels, kept as fields so actionPerformed can read the selected tab's components.
	 * For the three parameter tabs these are the panels inside the scroll panes, not the scroll
	 * panes added as tabs.
	 */
	JPanel panelParametros = null;
	JPanel panelServidor = null;
	JPanel panelRecibo = null;
	JPanel panelImpresoras = null;
	/**
	 * Shared look: a raised etched border on the column headers and the printer tab, bold 13-point
	 * header text and plain 11-point row text.
	 */
	Border borde = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
	Font letraTitulo = new Font("Dialog", Font.BOLD, 13);
	Font letraTexto = new Font("Dialog", Font.PLAIN, 11);
	/**
	 * One model instance serves the initial read, each save and the reload of the map after
	 * saving.
	 */
	ModeloParametros modelo = new ModeloParametros();
	/**
	 * Raw list of Parametro objects filled by obtenerParametros. The three parameter-tab builders
	 * iterate it and cast each element, so it must be loaded before they run.
	 */
	ArrayList listaParametros = null;
	/**
	 * Preferred size of the scroll panes on the three parameter tabs; pack() uses it, so a long
	 * list scrolls instead of growing the dialog.
	 */
	Dimension dimension = new Dimension(100, 250);
	/**
	 * Visible printer-name combo and its hidden twin, which holds the matching class name at the
	 * same index. Both are fields so actionPerformed can copy the index from one to the other.
	 */
	JComboPersonalizado cboImpresoras = null;
	JComboPersonalizado cboClaseImpresoras = null;
	private static final long serialVersionUID = 1L;

	/**
	 * Only passes through to PantallaSecundaria; the components are built later, in mostrar, not
	 * here.
	 */
	public PantallaConfiguracion(JDialog ventanaPadre, String titulo,
			boolean modal) {
		super(ventanaPadre, titulo, modal);
		setSizeNotificacion(400, 20);

	}

	@Override
	public void mostrar() {
		setTitle("Configuración");
		// Width and height of zero only fix the position, 25 pixels right of and below the parent
		// window; pack() then sets the real size.
		setBounds(this.ventanaPadre.getX() + 25, this.ventanaPadre.getY() + 25,
				0, 0);
		// Must run before pack() so the computed size includes the tabs and the buttons.
		inicializarComponentes();
		pack();
		setResizable(false);
		setVisible(true);
		setModal(true);
	}

	@Override
	public void ocultar() {

	}

	/**
	 * Parameters are read first because the tab builders iterate listaParametros. An exception
	 * from the read or from building any tab skips everything after it, so the dialog opens
	 * without tabs or buttons and only the notification is shown.
	 */
	private void inicializarComponentes() {

		try {
			obtenerParametros();
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			tabbedPane = new JTabbedPane();
			JComponent panelGenerales = panelPropiedades();
			JComponent panelOlb = panelServidor();
			// These locals shadow the fields of the same name. The builder methods still set the
			// fields to the inner panels, which are what actionPerformed reads.
			JComponent panelRecibo = panelRecibo();
			JComponent panelImpresoras = panelImpresoras();
			// Tab order must match the index checks in actionPerformed: 0 Generales, 1 Servidor
			// Olb, 2 Recibo, 3 Impresoras.
			tabbedPane.addTab("Generales", null, panelGenerales,
					"Propiedades del sistema");
			tabbedPane.addTab("Servidor Olb", null, panelOlb, "Olb Server");
			tabbedPane.addTab("Recibo", null, panelRecibo, "Recibo");
			tabbedPane.addTab("Impresoras", null, panelImpresoras, "Impresoras");
			panelPrincipal.add(tabbedPane);
			JPanel panelBotones = new JPanel();
			panelBotones.setLayout(new FlowLayout());
			// The button's label also serves as the action command that actionPerformed compares
			// against "Aceptar".
			JButton boton = new JButton("Aceptar");
			boton.addActionListener(this);
			JBotonCancelar cancelar = new JBotonCancelar(this, "Cancelar");
			panelBotones.add(boton);
			panelBotones.add(cancelar);
			panelPrincipal.add(panelBotones, BorderLayout.SOUTH);
			getContentPane().add(panelPrincipal);
		} catch (Exception e) {
			log.error("Error al obtener los parámetros del sistema", e);
			escribirNotificacion("Error al obtener los parámetros del sistema");
		}

	}

	/**
	 * Logs the failure here as well, then rethrows it for inicializarComponentes to report.
	 */
	private void obtenerParametros() throws Exception {
		try {
			listaParametros = (ArrayList) modelo.obtenerParametros();
		} catch (Exception e) {
			log.error("Error al intentar recuperar los parámetros del sistema");
			throw e;
		}

	}

	/**
	 * Lays out a two-column grid: header labels in row 0, then one label and one text field per
	 * accepted parameter. Rows follow the order of listaParametros, not the order of names in the
	 * condition. For example, if only REINTENTOS and EJEX match, they take rows 1 and 2.
	 */
	protected JComponent panelPropiedades() {
		panelParametros = new JPanel(false);
		panelParametros.setLayout(new GridBagLayout());
		JScrollPane scroll = new JScrollPane(panelParametros);
		scroll.setPreferredSize(dimension);
		JLabel jTituloParametro = new JLabel("Parámetro");
		jTituloParametro.setBorder(borde);
		jTituloParametro.setFont(letraTitulo);
		JLabel jTituloValor = new JLabel("Valor");
		jTituloValor.setBorder(borde);
		jTituloValor.setFont(letraTitulo);
		panelParametros.add(jTituloParametro, UtilFormas.setGridConstraints(
				"gridx=0,gridy=0,fill=" + GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
		panelParametros.add(jTituloValor, UtilFormas.setGridConstraints(
				"gridx=1,gridy=0,fill=" + GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
		int gridy = 1;
		Iterator it = listaParametros.iterator();
		while (it.hasNext()) {
			Parametro parametro = (Parametro) it.next();
			// Names outside this set are left off this tab; they may appear on another tab or on
			// none.
			if (parametro.getNombre().equals("ADQUIRIENTE") ||
				parametro.getNombre().equals("COMPANIA") ||
				parametro.getNombre().equals("CODIGO_VTID") ||
				parametro.getNombre().equals("INTEGRADA") ||
				parametro.getNombre().equals("TECLADO_VIRTUAL") ||
				parametro.getNombre().equals("MAXIMO_COLUMNAS")||
				parametro.getNombre().equals("MAXIMO_RECARGAS") ||
				parametro.getNombre().equals("REINTENTOS") ||
				parametro.getNombre().equals("RIF_ENTIDAD") ||
				parametro.getNombre().equals("TIEMPO_ESPERA") ||
				parametro.getNombre().equals("MINUTOS_ACTUALIZACION") ||
				parametro.getNombre().equals("MAXIMO_COLUMNAS") ||
				parametro.getNombre().equals("EJEX") ||
				parametro.getNombre().equals("EJEY")) {
				JLabel labelParam = new JLabel(parametro.getNombreCampo());
				labelParam.setFont(letraTexto);
				// The field's name carries the parameter key, so actionPerformed can save the
				// edited text back under that key. The label shows the display name and the
				// tooltip shows the description.
				JTextField txtValor = new JTextField(parametro.getValor());
				txtValor.setName(parametro.getNombre());
				txtValor.setFont(letraTexto);
				txtValor.setToolTipText(parametro.getDescripcion());
				panelParametros.add(labelParam, UtilFormas.setGridConstraints(
						"gridx=0,gridy=" + gridy + ",fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
				panelParametros.add(txtValor, UtilFormas.setGridConstraints(
						"gridx=1,gridy=" + gridy + ",fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
				gridy++;
			}
		}
		return scroll;
	}
	
	/**
	 * Same layout as panelPropiedades, filtered to the server and transaction parameter names.
	 */
	protected JComponent panelServidor() {
		panelServidor = new JPanel(false);
		panelServidor.setLayout(new GridBagLayout());
		JScrollPane scroll = new JScrollPane(panelServidor);
		scroll.setPreferredSize(dimension);
		JLabel jTituloParametro = new JLabel("Parámetro");
		jTituloParametro.setBorder(borde);
		jTituloParametro.setFont(letraTitulo);
		JLabel jTituloValor = new JLabel("Valor");
		jTituloValor.setBorder(borde);
		jTituloValor.setFont(letraTitulo);
		panelServidor.add(jTituloParametro, UtilFormas.setGridConstraints(
				"gridx=0,gridy=0,fill=" + GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
		panelServidor.add(jTituloValor, UtilFormas.setGridConstraints(
				"gridx=1,gridy=0,fill=" + GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
		int gridy = 1;
		Iterator it = listaParametros.iterator();
		while (it.hasNext()) {
			Parametro parametro = (Parametro) it.next();
			if (parametro.getNombre().equals("SERVER_PROTOCOLO") ||
				parametro.getNombre().equals("SERVER_HOST") ||
				parametro.getNombre().equals("SERVER_PORT") ||
				parametro.getNombre().equals("SERVER_REST_SERVICE") ||
				parametro.getNombre().equals("SERVER_TIMEOUT") ||
				parametro.getNombre().equals("TRANSACCION_CANAL") ||
				parametro.getNombre().equals("TRANSACCION_CONSULTA") ||
				parametro.getNombre().equals("TRANSACCION_REVERSO") ||
				parametro.getNombre().equals("TRANSACCION_ANULACION") ||
				parametro.getNombre().equals("TRANSACCION_TIPO")) {
				JLabel labelParam = new JLabel(parametro.getNombreCampo());
				labelParam.setFont(letraTexto);
				JTextField txtValor = new JTextField(parametro.getValor());
				txtValor.setName(parametro.getNombre());
				txtValor.setFont(letraTexto);
				txtValor.setToolTipText(parametro.getDescripcion());
				panelServidor.add(labelParam, UtilFormas.setGridConstraints(
						"gridx=0,gridy=" + gridy + ",fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
				panelServidor.add(txtValor, UtilFormas.setGridConstraints(
						"gridx=1,gridy=" + gridy + ",fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
				gridy++;
			}
		}
		return scroll;
	}

	/**
	 * Same layout again, limited to the four receipt parameters.
	 */
	protected JComponent panelRecibo() {
		panelRecibo = new JPanel(false);
		panelRecibo.setLayout(new GridBagLayout());
		JScrollPane scroll = new JScrollPane(panelRecibo);
		scroll.setPreferredSize(dimension);
		JLabel jTituloParametro = new JLabel("Parámetro");
		jTituloParametro.setBorder(borde);
		jTituloParametro.setFont(letraTitulo);
		JLabel jTituloValor = new JLabel("Valor");
		jTituloValor.setBorder(borde);
		jTituloValor.setFont(letraTitulo);
		panelRecibo.add(jTituloParametro, UtilFormas.setGridConstraints(
				"gridx=0,gridy=0,fill=" + GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
		panelRecibo.add(jTituloValor, UtilFormas.setGridConstraints(
				"gridx=1,gridy=0,fill=" + GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
		int gridy = 1;
		Iterator it = listaParametros.iterator();
		while (it.hasNext()) {
			Parametro parametro = (Parametro) it.next();
			if (parametro.getNombre().equals("COLUMNAS_RECIBO") ||
				parametro.getNombre().equals("IMPRIMIR_RECIBO") ||
				parametro.getNombre().equals("RUTA_RECIBO") ||
				parametro.getNombre().equals("RUTA_RECIBO_CIERRE")) {
				JLabel labelParam = new JLabel(parametro.getNombreCampo());
				labelParam.setFont(letraTexto);
				JTextField txtValor = new JTextField(parametro.getValor());
				txtValor.setName(parametro.getNombre());
				txtValor.setFont(letraTexto);
				txtValor.setToolTipText(parametro.getDescripcion());
				panelRecibo.add(labelParam, UtilFormas.setGridConstraints(
						"gridx=0,gridy=" + gridy + ",fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
				panelRecibo.add(txtValor, UtilFormas.setGridConstraints(
						"gridx=1,gridy=" + gridy + ",fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
				gridy++;
			}
		}
		return scroll;
	}

	/**
	 * Builds fixed rows 0 to 4 of label and combo pairs, plus the test button in row 5. Each combo
	 * is named with the parameter key it saves to. A combo is preselected from ControladorOlb only
	 * when the stored value is non-null and non-empty; otherwise it keeps its first item.
	 */
	protected JComponent panelImpresoras() {
		panelImpresoras = new JPanel(false);
		panelImpresoras.setLayout(new GridBagLayout());
		panelImpresoras.setBorder(borde);
		JLabel lblImpresora = new JLabel("Seleccionar Impresora: ",
				SwingConstants.RIGHT);
		JLabel lblTipoImpresora = new JLabel("Tipo de la Impresora: ",
				SwingConstants.RIGHT);
		JLabel lblEstadoImpresora = new JLabel("Estado de la Impresora: ",
				SwingConstants.RIGHT);
		JLabel lblUbicacionImpresora = new JLabel("Ubicación de la Impresora: ",
				SwingConstants.RIGHT);
		JLabel lblPuertos = new JLabel("Puerto de Impresora BIXOLON,BMC: ",
				SwingConstants.RIGHT);

		// Both arrays get four extra slots for the built-in printers, which are appended after the
		// system print services. For example, with 3 services each array has 7 entries and the
		// built-ins occupy indexes 3 to 6.
		PrintService[] printServices = PrinterJob.lookupPrintServices();
		String[] impresoras = new String[printServices.length + 4];
		String[] impresorasValues = new String[printServices.length + 4];
		String[] tipo = { "Normal", "Fiscal", "Fiscal Archivo" };
		String[] estado = { "Activa", "Inactiva" };
		String[] ubicacion = { "Local", "Red" };
		int i = 0;

		for (i = 0; i < printServices.length; i++) {
			impresoras[i] = printServices[i].getName();
			// The paired value for a system printer is the Class.toString() text of its
			// PrintService's runtime class.
			impresorasValues[i] = printServices[i].getClass().toString();
		}
		// Agregando impresoras creadas en el programa
		int is = i;
		impresoras[i++] = "BMC";
		impresoras[i++] = "BIXOLON";
		impresoras[i++] = "Bematech MP-4000 TH FI";
		impresoras[i++] = "Interfaz Fiscal IA17";
		// A second counter starts where the names left off, so each class lands at the same index
		// as its name; this is what keeps the two combos paired.
		impresorasValues[is++] = "com.oms.printer.bmc.BMCCamel";
		impresorasValues[is++] = "com.oms.printer.bixolon.Bixolon";
		impresorasValues[is++] = "ve.com.megasoft.olbpos.impresoras.BematechMP4000THFI";
		impresorasValues[is++] = "ve.com.megasoft.olbpos.impresoras.InterfazFiscalIA17";

		cboImpresoras = new JComboPersonalizado(impresoras);
		cboImpresoras.setName("NOMBRE_IMPRESORA");
		cboImpresoras.addActionListener(this);
		cboClaseImpresoras = new JComboPersonalizado(impresorasValues);
		cboClaseImpresoras.setName("CLASE_IMPRESORA");
		// Oculto en el panel, para que Aceptar guarde la clase emparejada con el nombre
		cboClaseImpresoras.setVisible(false);
		panelImpresoras.add(cboClaseImpresoras);
		// The class and name combos are restored separately from their own stored values, so their
		// indexes agree only if the stored name and class were saved as a pair.
		if (ControladorOlb.getValorParametro("CLASE_IMPRESORA") != null
				&& !ControladorOlb.getValorParametro("CLASE_IMPRESORA").equals(
						""))
			cboClaseImpresoras.setSelectedItem(ControladorOlb
					.getValorParametro("CLASE_IMPRESORA"));

		if (ControladorOlb.getValorParametro("NOMBRE_IMPRESORA") != null
				&& !ControladorOlb.getValorParametro("NOMBRE_IMPRESORA")
						.equals(""))
			cboImpresoras.setSelectedItem(ControladorOlb
					.getValorParametro("NOMBRE_IMPRESORA"));

		JComboPersonalizado cboTipoImpresoras = new JComboPersonalizado(tipo);
		cboTipoImpresoras.setName("TIPO_IMPRESORA");
		if (ControladorOlb.getValorParametro("TIPO_IMPRESORA") != null
				&& !ControladorOlb.getValorParametro("TIPO_IMPRESORA").equals(
						""))
			cboTipoImpresoras.setSelectedItem(ControladorOlb
					.getValorParametro("TIPO_IMPRESORA"));

		JComboPersonalizado cboEstadoImpresoras = new JComboPersonalizado(
				estado);
		cboEstadoImpresoras.setName("ESTADO_IMPRESORA");
		if (ControladorOlb.getValorParametro("ESTADO_IMPRESORA") != null
				&& !ControladorOlb.getValorParametro("ESTADO_IMPRESORA")
						.equals(""))
			cboEstadoImpresoras.setSelectedItem(ControladorOlb
					.getValorParametro("ESTADO_IMPRESORA"));

		JComboPersonalizado cboUbicacionImpresoras = new JComboPersonalizado(
				ubicacion);
		cboUbicacionImpresoras.setName("UBICACION_IMPRESORA");
		if (ControladorOlb.getValorParametro("UBICACION_IMPRESORA") != null
				&& !ControladorOlb.getValorParametro("UBICACION_IMPRESORA")
						.equals(""))
			cboUbicacionImpresoras.setSelectedItem(ControladorOlb
					.getValorParametro("UBICACION_IMPRESORA"));

		// Componentes para puertos BMC BIXOLON
		JComboPersonalizado cboPuertosImpresoras = new JComboPersonalizado();
		cboPuertosImpresoras.setName("PUERTO_IMPRESORA");
		// The blank first entry lets the port stay unset; saving then stores an empty string.
		cboPuertosImpresoras.addItem("");
		// The list holds only the ports javax.comm reports while the tab is being built.
		Enumeration ports = CommPortIdentifier.getPortIdentifiers();
		while (ports.hasMoreElements()) {
			CommPortIdentifier ident = (CommPortIdentifier) ports.nextElement();
			cboPuertosImpresoras.addItem(ident.getName());
		}
		if (ControladorOlb.getValorParametro("PUERTO_IMPRESORA") != null
				&& !ControladorOlb.getValorParametro("PUERTO_IMPRESORA")
						.equals(""))
			cboPuertosImpresoras.setSelectedItem(ControladorOlb
					.getValorParametro("PUERTO_IMPRESORA"));
		panelImpresoras.add(lblImpresora, UtilFormas.setGridConstraints(
				"weightx=0.5,gridx=0,gridy=0,fill="
						+ GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, new Insets(0, 0, 5, 5)));
		panelImpresoras.add(lblTipoImpresora, UtilFormas.setGridConstraints(
				"weightx=0.5,gridx=0,gridy=1,fill="
						+ GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, new Insets(0, 0, 5, 5)));
		panelImpresoras.add(lblEstadoImpresora, UtilFormas.setGridConstraints(
				"weightx=0.5,gridx=0,gridy=2,fill="
						+ GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, new Insets(0, 0, 5, 5)));
		panelImpresoras.add(lblUbicacionImpresora, UtilFormas
				.setGridConstraints(
						"weightx=0.5,gridx=0,gridy=3,fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.EAST, new Insets(0, 0, 5, 5)));

		panelImpresoras.add(lblPuertos, UtilFormas.setGridConstraints(
				"weightx=0.5,gridx=0,gridy=4,fill="
						+ GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, new Insets(0, 0, 5, 5)));
		panelImpresoras.add(cboImpresoras, UtilFormas.setGridConstraints(
				"weightx=0.5,gridx=1,gridy=0,fill="
						+ GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, new Insets(0, 0, 5, 5)));
		panelImpresoras.add(cboTipoImpresoras, UtilFormas.setGridConstraints(
				"weightx=0.5,gridx=1,gridy=1,fill="
						+ GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, new Insets(0, 0, 5, 5)));
		panelImpresoras.add(cboEstadoImpresoras, UtilFormas.setGridConstraints(
				"weightx=0.5,gridx=1,gridy=2,fill="
						+ GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, new Insets(0, 0, 5, 5)));
		panelImpresoras.add(cboUbicacionImpresoras, UtilFormas
				.setGridConstraints(
						"weightx=0.5,gridx=1,gridy=3,fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.WEST, new Insets(0, 0, 5, 5)));

		panelImpresoras.add(cboPuertosImpresoras, UtilFormas
				.setGridConstraints(
						"weightx=0.5,gridx=1,gridy=4,fill="
								+ GridBagConstraints.HORIZONTAL,
						GridBagConstraints.WEST, new Insets(0, 0, 5, 5)));

		// The test print takes the printer from ControladorOlb rather than from these combos,
		// which is why the tooltip asks the user to save first.
		JButton btnTestImpresion = new JButton("Prueba de Impresión");
		btnTestImpresion.setActionCommand("testImpresion");
		btnTestImpresion
				.setToolTipText("Guarde los cambios antes de ejecutar la prueba de impresión");
		btnTestImpresion.addActionListener(this);
		panelImpresoras.add(btnTestImpresion, UtilFormas.setGridConstraints(
				"gridwidth=2,gridx=0,gridy=5,fill=" + GridBagConstraints.NONE,
				GridBagConstraints.CENTER, new Insets(0, 0, 5, 5)));
		return panelImpresoras;
	}

	@Override
	protected void limpiarFormulario() {

	}

	/**
	 * Checks three independent cases one after another rather than as alternatives: confirming
	 * Aceptar, a change in the printer-name combo, and the test print button.
	 */
	public void actionPerformed(ActionEvent e) {

		Component[] campos = null;
		// Matches the Aceptar button through its action command, which is its label text. Nothing
		// is saved unless the user also answers Yes.
		if (e.getActionCommand().equals("Aceptar")) {
			int dialogResult = JOptionPane.showConfirmDialog(this,
					"¿Desea guardar los cambios?", "Guardar Cambios",
					JOptionPane.YES_NO_OPTION);
			if (dialogResult == JOptionPane.YES_OPTION) {
				// Only the tab selected at confirmation is saved; edits on the other tabs are not
				// written by this click.
				if (tabbedPane.getSelectedIndex() == 0) {
					campos = panelParametros.getComponents();
				} else if (tabbedPane.getSelectedIndex() == 1) {
					campos = panelServidor.getComponents();
				} else if (tabbedPane.getSelectedIndex() == 2) {
					campos = panelRecibo.getComponents();
				} else if (tabbedPane.getSelectedIndex() == 3) {
					campos = panelImpresoras.getComponents();
				}
				boolean errorGuardando = false;
				// Labels and the test button are skipped. Only combos and text fields, whose names
				// are parameter keys, produce a save; this includes the hidden class combo,
				// because getComponents also returns hidden children.
				for (int i = 0; i < campos.length; i++) {
					boolean guardar = false;
					Parametro parametro = new Parametro();
					if (campos[i] instanceof JComboPersonalizado) {
						parametro.setNombre(campos[i].getName());
						parametro.setValor(((JComboPersonalizado) campos[i])
								.getSelectedItem().toString());
						guardar = true;
					} else if (campos[i] instanceof JTextField) {
						parametro.setNombre(campos[i].getName());
						parametro.setValor(((JTextField) campos[i]).getText());
						guardar = true;
					}
					// Each parameter is saved on its own. If one save fails, the rest still run,
					// and the error message stays in place of the success message.
					if (guardar) {
						try {
							// The wait cursor is set for each parameter and reset in finally, so
							// it goes back to the default even when a save throws.
							setCursor(curEspera);
							modelo.guardarParametro(parametro);
							if (!errorGuardando) {
								escribirNotificacion("Los cambios han sido guardados");
							}
						} catch (Exception e1) {
							errorGuardando = true;
							escribirNotificacion("Error guardando el parámetro");
						} finally {
							setCursor(Cursor.getDefaultCursor());
						}
					}
				}
				try {
					// Runs after the loop even if some saves failed, replacing the controller's
					// static map with a fresh read from the model.
					ControladorOlb.parametros = modelo
							.obtenerParametrosHashMap();
				} catch (Exception e1) {
					escribirNotificacion("Error recargando los parámetros");
				}
			}
		}
		// Copies the selected index, not the text, into the hidden class combo; this relies on
		// both arrays having been built in the same order.
		if (e.getSource() == cboImpresoras) {
			cboClaseImpresoras.setSelectedIndex(cboImpresoras.getSelectedIndex());
		}
		if (e.getActionCommand().equals("testImpresion")) {
			try {
				// A single sample service line with amount 100 is turned into a receipt, and the
				// path that generarRecibo returns is sent to the configured printer.
				ArrayList lista = new ArrayList<>();
				TransaccionServicio ts = new TransaccionServicio();
				ts.setServicio("Transacción de prueba");
				ts.setMonto(new BigDecimal("100"));
				ts.setNombreProveedor("Proveedor prueba");
				ts.setCodigo(0);
				ts.setDescripcion("Transacción de prueba");
				lista.add(ts);
				Recibo recibo = new Recibo();
				Impresora impresora = ControladorOlb.getInstance()
						.getImpresora();
				// When the controller has no printer, no receipt is generated and only the notice
				// is shown.
				if (impresora != null){
                                    CamposAdicionales camposAdicionales = new CamposAdicionales();
                                    String rutaFinal = recibo.generarRecibo(lista, "1000", camposAdicionales);
                                    UtilImpresora.printVoucher(rutaFinal, impresora, false,false);
                                } else
					escribirNotificacion("No existe impresora configurada");
			} catch (Exception e1) {
				log.error("Error en la prueba de impresión", e1);
				escribirNotificacion("Error en la prueba de impresión");
			}
		}
	}

}
