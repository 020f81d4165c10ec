/*
 * Amount field that shows numbers as ###,###,##0.00 and uses virtual keyboard type 3. Two
 * formatter factories are built from the same DecimalFormat. One accepts values from -1111111111
 * to 1111111111, and the other accepts values from 0 upward. The constructor installs the one that
 * allows negative values. getMonto turns the shown text back into a BigDecimal.
 */
package ve.com.megasoft.olbpos.forms.modificados;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Esta clase es para hacer un cuadro donde el usuario puede digitar solamente
 * cifras
 */
public class JCampoMonto extends JCampoGenerico implements FocusListener {

	private DefaultFormatterFactory negativeFactory;

	private DefaultFormatterFactory positiveFactory;

	public JCampoMonto() {
		super();
		tipoTecladoVirtual = 3;
		DecimalFormat formatoMonto = new DecimalFormat("###,###,##0.00");

		NumberFormatter formatoMuestra = new NumberFormatter(formatoMonto);
		formatoMuestra.setMinimum(Double.valueOf(-1111111111));
		formatoMuestra.setMaximum(Double.valueOf(1111111111));
		// With invalid edits disallowed, keystrokes that would break the pattern or the range are
		// rejected.
		formatoMuestra.setAllowsInvalid(false);

		negativeFactory = new DefaultFormatterFactory(formatoMuestra);

		formatoMuestra = new NumberFormatter(formatoMonto);
		formatoMuestra.setMinimum(Double.valueOf(0.0));
		formatoMuestra.setMaximum(Double.valueOf(1111111111));
		formatoMuestra.setAllowsInvalid(false);

		positiveFactory = new DefaultFormatterFactory(formatoMuestra);

		setFormatterFactory(negativeFactory);
		setToolTipText("Ingrese monto");
		addFocusListener(this);
	}

	public void focusGained(FocusEvent e) {
		// The current text is set again before selectAll, so typing replaces the whole amount.
		setText(getText());
		selectAll();
	}

	public void focusLost(FocusEvent e) {

	}

	public BigDecimal getMonto() {

		if (getText().equals(""))
			return new BigDecimal("0");

		DecimalFormatSymbols simbolo = new DecimalFormatSymbols();

		// The locale's grouping separator is removed and its decimal separator becomes '.'. For
		// example, "1,234.50" becomes "1234.50". Each separator is escaped because replaceAll
		// takes a regex.
		return new BigDecimal(getText().replaceAll(
				String.valueOf("\\" + simbolo.getGroupingSeparator()), "")
				.replaceAll("\\"
						+ String.valueOf(simbolo.getDecimalSeparator()), "."));

	}

	public void inicializar() {
		// The value is cleared first, then "0.00" is shown as the text.
		setValue(null);
		setText("0.00");
	}
}
