/*
 * Abstract formatted text field that the amount and text fields extend. Only the no-argument
 * constructor registers the field as its own mouse and key listener. Fields built with the
 * (titulo, columnas) constructor therefore neither open the virtual keyboard nor react to Enter. A
 * click opens TecladoVirtual when parameter TECLADO_VIRTUAL is "1", passing the field, its name,
 * tipoTecladoVirtual and mascara. Enter moves focus, and every other key release calls
 * TimerInactividadOlbPos.initFormaAppl.
 */
package ve.com.megasoft.olbpos.forms.modificados;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import ve.com.megasoft.olbpos.beans.DatosTeclado;
import ve.com.megasoft.olbpos.forms.TecladoVirtual;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.util.TimerInactividadOlbPos;

public abstract class JCampoGenerico extends JFormattedTextField implements
		MouseListener, KeyListener {

	private static final long serialVersionUID = 5621513253469237825L;

	/**
	 * Stays null until setMascara succeeds; it is handed to the virtual keyboard as is.
	 */
	protected MaskFormatter mascara = null;

	/**
	 * Subclasses set this, to 3 in JCampoMonto and 6 in JCampoTexto.
	 */
	protected int tipoTecladoVirtual = 0;

	public JCampoGenerico(String titulo, int columnas) {
		this.setColumns(columnas);
		this.setText(titulo);
	}

	public JCampoGenerico() {
		this.addMouseListener(this);
		this.addKeyListener(this);
	}

	/**
	 * A malformed mask only prints the stack trace and leaves the current formatter and mascara.
	 */
	public void setMascara(String mascara) {
		try {
			MaskFormatter displayMascara = new MaskFormatter(mascara);
			this.mascara = displayMascara;
			DefaultFormatterFactory currFactory = new DefaultFormatterFactory(
					displayMascara);
			this.setFormatterFactory(currFactory);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void mouseClicked(MouseEvent e) {
		// Muestra el teclado virtual si el parametro TECLADO_VIRTUAL esta activo
		if (ControladorOlb.getValorParametro("TECLADO_VIRTUAL").equals("1")) {
			DatosTeclado dt = new DatosTeclado(true, true, true, null, 0);
			// A null component name is sent as an empty string. The keyboard is shown only if it
			// is not already visible.
			TecladoVirtual tv = TecladoVirtual.getInstance(true, dt, getName() == null ? "" : getName(),
					tipoTecladoVirtual, this, mascara);
			if (!tv.isVisible()) {
				tv.setVisible(true);
			}
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter jumps to the next component and does not reach initFormaAppl.
			nextFocus();
		}

		else {
			TimerInactividadOlbPos.initFormaAppl();
		}
	}

	public void keyTyped(KeyEvent e) {
	}
}
