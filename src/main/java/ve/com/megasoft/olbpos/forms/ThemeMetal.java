/*
 * Builds a shared set of static fonts and two Metal themes that read them. valueOf picks a theme
 * by a case-insensitive name match and calls setDefault to rebuild the fonts before returning that
 * theme; any name other than MODO_AMPLIADO gives THEME_DEFAULT. setDefault first creates a 12 pt
 * Arial baseFont and then fills each font field through its own helper. A null mode makes the
 * helpers reuse baseFont or fixed small sizes. Any non-null mode builds fonts of size base +
 * factor + 1 in fontAmpliado. The modoAmpliado theme returns these fields when it is asked, so
 * factor and fontAmpliado must be set before setDefault, and setDefault must run before the theme
 * is used.
 */
package ve.com.megasoft.olbpos.forms;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

public final class ThemeMetal {
	public static boolean isModoAmpliado = false;
	public static Dimension jbtDimension = new Dimension(0, 0);
	public static final String DEFAULT = "Default";
	public static final String MODO_AMPLIADO = "modoAmpliado";
	public static final MetalTheme THEME_DEFAULT = new Default();
	public static final MetalTheme THEME_MODO_AMPLIADO = new modoAmpliado();

	public static final Dimension dJFormattedTextField = new Dimension(430, 27);

	private final static int FONT_SIZE = 12;
	private final static String FONT_DEFAULT = "Arial";
	public static String fontAmpliado = "Arial";
	public static int factor = 0;

	public static int jBottonWidth = 0;
	public static int jBottonHeight = 0;
	public static int jComboHeight = 0;

	protected static FontUIResource baseFont;
	protected static FontUIResource controlFont;
	protected static FontUIResource menuFont;
	protected static FontUIResource smallFont;
	protected static FontUIResource systemFont;
	public static FontUIResource userFont;
	public static FontUIResource labelFont;
	protected static FontUIResource windowFont;

	private static Font dialogoFont;

	/**
	 * valueOf always passes a non-null mode, even "Default", so the enlarged fonts are built in
	 * both cases; THEME_DEFAULT simply does not read them.
	 */
	public static MetalTheme valueOf(String aText) {

		if (aText.equalsIgnoreCase(MODO_AMPLIADO)) {
			isModoAmpliado = true;
			ThemeMetal.setDefault(MODO_AMPLIADO);
			return THEME_MODO_AMPLIADO;
		}
		ThemeMetal.setDefault(DEFAULT);
		return THEME_DEFAULT;
	}

	private static class Default extends DefaultMetalTheme {
	}

	/**
	 * Each getter reads the static field at call time, so the theme shows whatever setDefault last
	 * built. Menu and sub text both get the bold controlFont, not menuFont or smallFont.
	 */
	private static class modoAmpliado extends DefaultMetalTheme {

		public FontUIResource getControlTextFont() {
			return controlFont;
		}

		public FontUIResource getSystemTextFont() {
			return systemFont;
		}

		public FontUIResource getUserTextFont() {
			return userFont;
		}

		public FontUIResource getMenuTextFont() {
			return controlFont;
		}

		public FontUIResource getWindowTitleFont() {
			return windowFont;
		}

		public FontUIResource getSubTextFont() {
			return controlFont;
		}

		/**
		 * Runs after the superclass entries so these three keys take the custom fonts; combo boxes
		 * and buttons share userFont.
		 */
		public void addCustomEntriesToTable(UIDefaults aTable) {
			super.addCustomEntriesToTable(aTable);
			aTable.put("TitledBorder.font", dialogoFont);
			aTable.put("JComboBox.font", userFont);
			aTable.put("JButton.font", userFont);
		}
	}

	/**
	 * Each helper here and below both assigns its field and returns it; setDefault uses only the
	 * assignment.
	 */
	private static FontUIResource _getControl(String modo) {
		if (modo == null)
			controlFont = baseFont;
		else {
			// With the 12 pt base and factor 0 the size is 13; factor 2 gives 15. The cast drops
			// any fraction.
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			controlFont = new FontUIResource(fontAmpliado, Font.BOLD, size);
		}
		return controlFont;
	}

	private static FontUIResource _getMenuTextFont(String modo) {
		if (modo == null)
			menuFont = baseFont;
		else {
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			menuFont = new FontUIResource(fontAmpliado, Font.PLAIN, size);
		}
		return menuFont;
	}

	/**
	 * Unlike the other helpers, a null mode here gives a fixed 10 pt plain font in fontAmpliado
	 * rather than baseFont.
	 */
	private static FontUIResource _getSubTextFont(String modo) {
		if (modo == null)
			smallFont = new FontUIResource(fontAmpliado, Font.PLAIN, 10);
		else {
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			smallFont = new FontUIResource(fontAmpliado, Font.PLAIN, size);
		}
		return smallFont;
	}

	private static FontUIResource _getSystemTextFont(String modo) {
		if (modo == null)
			systemFont = baseFont;
		else {
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			systemFont = new FontUIResource(fontAmpliado, Font.PLAIN, size);
		}
		return systemFont;
	}

	private static FontUIResource _getUserTextFont(String modo) {
		if (modo == null)
			userFont = baseFont;
		else {
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			userFont = new FontUIResource(fontAmpliado, Font.PLAIN, size);
		}
		return userFont;
	}

	private static FontUIResource _getLabelTextFont(String modo) {
		if (modo == null)
			labelFont = baseFont;
		else {
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			labelFont = new FontUIResource(fontAmpliado, Font.BOLD, size);

		}
		return labelFont;
	}

	private static FontUIResource _getWindowTitleFont(String modo) {
		if (modo == null)
			windowFont = baseFont;
		else {
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			windowFont = new FontUIResource(fontAmpliado, Font.PLAIN, size);
		}
		return windowFont;
	}

	/**
	 * A null mode yields a plain Font of 11 pt bold Dialog; a non-null mode yields a
	 * FontUIResource whose size comes from the factor.
	 */
	private static Font _getFontDialogo(String modo) {
		if (modo == null)
			dialogoFont = new Font("Dialog", Font.BOLD, 11);
		else {
			int size = (int) (baseFont.getSize2D() + factor + 1.0f);
			dialogoFont = new FontUIResource("Dialog", Font.BOLD, size);

		}
		return dialogoFont;
	}

	/**
	 * baseFont must be created first because every helper reads its size. For example, factor 3
	 * gives 12 + 3 + 1 = 16 pt for each enlarged font.
	 */
	public static void setDefault(String modo) {
		baseFont = new FontUIResource(FONT_DEFAULT, Font.PLAIN, FONT_SIZE);
		controlFont = null;
		_getControl(modo);

		systemFont = null;
		_getSystemTextFont(modo);

		userFont = null;
		_getUserTextFont(modo);

		labelFont = null;
		_getLabelTextFont(modo);

		smallFont = null;
		_getSubTextFont(modo);

		windowFont = null;
		_getWindowTitleFont(modo);

		menuFont = null;
		_getMenuTextFont(modo);

		dialogoFont = null;
		_getFontDialogo(modo);
	}

}
