/*
 * A one-line, read-only notification strip: a borderless, disabled text field that fills the
 * panel. Its background uses a chosen color, or the default label background when the color is
 * null. setNotificacion shows text and deleteNotificacion clears it, also resetting the field and
 * panel backgrounds to that color.
 */
package ve.com.megasoft.olbpos.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JNotificacion extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JTextField campoTexto;
	private Color defaultColor;
	
	/**
	 * Default strip is 510 by 20 pixels on a black background.
	 */
	public JNotificacion() {
		this.campoTexto = new JTextField();
		this.defaultColor=Color.BLACK;
		this.campoTexto.setPreferredSize(new Dimension(510,20));
		this.initNotificacion(this.defaultColor);
	}
	
	/**
	 * A null color makes initNotificacion fall back to the default JLabel background.
	 */
	public JNotificacion(Color color) {
		this.campoTexto = new JTextField("");
		this.initNotificacion(color);
	}
	
	public JNotificacion(Color color, int longitud) {
		this.campoTexto = new JTextField("", longitud);
		this.initNotificacion(color);
	}

	
	public JNotificacion(Color color, int ancho, int alto) {
		this.campoTexto = new JTextField("");
		this.campoTexto.setPreferredSize(new Dimension(ancho,alto));
		this.initNotificacion(color);
	}
	
	public JNotificacion(int ancho, int alto) {
		this.campoTexto = new JTextField("");
		this.campoTexto.setPreferredSize(new Dimension(ancho,alto));
		this.initNotificacion(Color.BLACK);
	}
	
	public void setNotificacion(String texto) {
		// Three leading spaces give the text a small left indent, since the field has no border.
		this.campoTexto.setText("   " + texto);
	}
	
	public void deleteNotificacion() {
		this.campoTexto.setText("");
		this.campoTexto.setBackground(this.defaultColor);
		// The panel's own background is set only here, so it keeps its default until the first
		// clear.
		this.setBackground(this.defaultColor);
	}
	
	private void initNotificacion(Color color) {
		if (color==null) {
			this.defaultColor = new JLabel().getBackground();
		} else {
			this.defaultColor = color;
		}
		this.campoTexto.setEditable(false);
		// Disabled fields paint text in the disabled text color, which is why light gray is set
		// below as the visible text color.
		this.campoTexto.setEnabled(false);
		this.campoTexto.setBackground(this.defaultColor);
		this.campoTexto.setDisabledTextColor(Color.LIGHT_GRAY);
		this.campoTexto.setBorder(null);
		this.setLayout(new BorderLayout());
		this.add(this.campoTexto);
	}
}
