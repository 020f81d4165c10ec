package ve.com.megasoft.olbpos.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Single-line, read-only status bar whose background matches the panel behind it.
 */
public class JNotificacion extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JTextField tf1;
	private Color defaultColor;
	
	public JNotificacion() {
		this.tf1 = new JTextField();
		// Only the no-argument constructor sets defaultColor before initNotificacion, which
		// overwrites it anyway.
		this.defaultColor=Color.BLACK;
		this.tf1.setPreferredSize(new Dimension(510,20));
		this.initNotificacion(this.defaultColor);
	}
	
	public JNotificacion(Color color) {
		this.tf1 = new JTextField("");
		this.initNotificacion(color);
	}
	
	public JNotificacion(Color color, int longitud) {
		this.tf1 = new JTextField("", longitud);
		this.initNotificacion(color);
	}

	
	public JNotificacion(Color color, int ancho, int alto) {
		this.tf1 = new JTextField("");
		this.tf1.setPreferredSize(new Dimension(ancho,alto));
		this.initNotificacion(color);
	}
	
	public JNotificacion(int ancho, int alto) {
		this.tf1 = new JTextField("");
		this.tf1.setPreferredSize(new Dimension(ancho,alto));
		this.initNotificacion(Color.BLACK);
	}
	
	public void setNotificacion(String texto) {
		// The three leading spaces give a left margin, since the field has no border.
		this.tf1.setText("   " + texto);
	}
	
	public void deleteNotificacion() {
		this.tf1.setText("");
		this.tf1.setBackground(this.defaultColor);
		this.setBackground(this.defaultColor);
	}
	
	private void initNotificacion(Color color) {
		if (color==null) {
			// A null color falls back to the look-and-feel's default label background.
			this.defaultColor = new JLabel().getBackground();
		} else {
			this.defaultColor = color;
		}
		this.tf1.setEditable(false);
		// Disabled so the field takes no focus or typing; text shows in the disabled text color
		// set below.
		this.tf1.setEnabled(false);
		this.tf1.setBackground(this.defaultColor);
		this.tf1.setDisabledTextColor(Color.LIGHT_GRAY);
		this.tf1.setBorder(null);
		this.setLayout(new BorderLayout());
		this.add(this.tf1);
	}
}
