package ve.com.megasoft.olbpos.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class UtilPos {

	private final static Logger log = Logger.getLogger(UtilPos.class);

	public static final String FORMATO_FECHA = "dd-MM-yyyy HH:mm:ss";
	public static final String FORMATO_FECHA_FULL = "ddMMyyyyHHmmss";
	public static final String FORMATO_DDMMYY = "dd/MM/yyyy";
	public static final String FORMATO_YYMMDD = "yyyy-MM-dd";
	public static final String FORMATO_YYYYMMDD = "yyyyMMdd";
	public static final String FORMATO_HHMMSS = "HHmmss";
	public static final String FORMATO_HORA = "HH:mm:ss";

	/**
	 * Convierte una fecha en una cadena con formato 'dd-MM-yyyy HH:mm:ss'.
	 * 
	 * @param fecha
	 *            fecha a convertir en una cadena.
	 * @return La cadena con la fecha formateada.
	 */
	public static String convertirFecha(Date fecha) {
		String fechaSalida = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(FORMATO_FECHA);
			fechaSalida = format.format(fecha);
		} catch (Exception e) {
			fechaSalida = "";
		}
		return fechaSalida;
	}

	/**
	 * Regresa fecha actual en formato dd-MM-yyyy HH:mm:ss
	 * 
	 * @return String
	 */
	public static String getSysDate() {
		return new SimpleDateFormat(FORMATO_FECHA).format(new Date());
	}

	/**
	 * Regresa fecha actual en formato ddMMyyyyHHmmss
	 * 
	 * @return String
	 */
	public static String getSysDateFull() {
		return new SimpleDateFormat(FORMATO_FECHA_FULL).format(new Date());
	}

	/**
	 * 
	 * Analiza la traza de una excepcion.
	 * 
	 * @param stkE
	 *            input
	 * @return String
	 */
	public static String analizarTraza(StackTraceElement[] stkE) {
		StringBuffer strB = new StringBuffer();

		for (int i = 0; i < stkE.length; i++) {
			strB.append("Clase:" + stkE[i].getClassName());
			strB.append("\nMétodo:" + stkE[i].getMethodName());
			strB.append("\nLínea:" + stkE[i].getLineNumber() + "\n");
		}

		return strB.toString();
	}

	/**
	 * Obtiene un objeto Date a partir de una fecha (String) con el formato
	 * proporcionado
	 * 
	 * 
	 * 
	 * @param fechaString
	 *            input
	 * 
	 * @param formato
	 *            input
	 * 
	 * @return Date
	 * 
	 * @throws ParseException
	 */
	public static Date StringToDate(String fechaString, String formato)
			throws ParseException {
		Date fecha = null;
		// Null or empty input yields null rather than a ParseException.
		if (fechaString != null && !fechaString.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat(formato);
			fecha = sdf.parse(fechaString);
		}
		return fecha;
	}

	/**
	 * Obtiene un String de una fecha (Date) con el formato proporcionado
	 * 
	 * 
	 * 
	 * @param fechaDate
	 *            input
	 * 
	 * @param formato
	 *            input
	 * 
	 * @return String
	 * 
	 * @throws ParseException
	 */
	public static String DateToString(Date fechaDate, String formato)
			throws ParseException {
		String fecha = null;
		if (fechaDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(formato);
			fecha = sdf.format(fechaDate);
		}
		return fecha;
	}

	/**
	 * 
	 * Obtiene la fecha en una zona.
	 * 
	 * 
	 * 
	 * @param timeZone
	 *            input
	 * 
	 * @return Date
	 * 
	 * @throws Exception
	 */
	public static Date getDateByTimeZone(TimeZone timeZone) throws Exception {

		if (timeZone == null) {
			throw new Exception("No se entrego una zona horaria");
		}

		Date date = new Date();
		DateFormat df = new SimpleDateFormat(UtilPos.FORMATO_FECHA);
		df.setTimeZone(timeZone);
		// Formats the current instant in the given zone, then parses it back in the default zone,
		// so the resulting Date carries the zone's wall-clock time.
		return UtilPos.StringToDate(df.format(date), FORMATO_FECHA);

	}

	/**
	 * Rellena caracteres en un string.
	 * 
	 * @param length
	 *            longitud de la cadena
	 * @param src
	 *            texto fuente
	 * @param c
	 *            caracter de relleno
	 * @param right
	 *            se deb agregar a la derecha
	 * @return String
	 */
	public static final String rellenarCaracteres(String src, char c,
			int length, boolean right) {
		// A null source is treated as a single space and still padded.
		if (src == null)
			src = " ";

		StringBuffer filler = new StringBuffer();

		// Pads by the absolute length difference, so a source longer than length is padded by the
		// excess instead of truncated; "12345" to length 3 gains 2 fillers.
		for (int i = 0; i < Math.abs(length - src.length()); i++)
			filler.append(c);

		if (right)
			src = src.concat(filler.toString());
		else
			src = filler.append(src).toString();

		return src;
	}

	/**
	 * Rellena caracteres en un string.
	 * 
	 * @param length
	 *            longitud de la cadena
	 * @param src
	 *            texto fuente
	 * @param c
	 *            caracter de relleno
	 * @param right
	 *            se deb agregar a la derecha
	 * @param truncar
	 *            si se trunca el texto cuando excede la longitud
	 * @return String
	 */
	public static final String rellenarCaracteres(String src, char c,
			int length, boolean right, boolean truncar) {
		if (src == null)
			src = " ";

		// Truncation returns at once, with no padding; "ABCDE" with length 3 gives "ABC".
		if (truncar == true && src.length() > length) {
			src = src.substring(0, length);
			return src;
		}

		StringBuffer filler = new StringBuffer();

		for (int i = 0; i < Math.abs(length - src.length()); i++)
			filler.append(c);

		if (right)
			src = src.concat(filler.toString());
		else
			src = filler.append(src).toString();

		return src;
	}

	/**
	 * Rellena caracteres en un string.
	 * 
	 * @param length
	 *            longitud de la cadena
	 * @param src
	 *            texto fuente
	 * @param c
	 *            caracter de relleno
	 * @param right
	 *            se deb agregar a la derecha
	 * @return String
	 */
	public static final String rellenarCaracteresTrunc(String src, char c,
			int length, boolean right) {

		try {

			if (src == null) {
				src = " ";
			} else if (src.length() > length) {
				// Cuts to length minus one, then padding adds one filler, so "ABCDE" to length 3
				// with '0' on the right gives "AB0".
				src = src.substring(0, length - 1);
			}

			StringBuffer filler = new StringBuffer();

			for (int i = 0; i < Math.abs(length - src.length()); i++) {
				filler.append(c);
			}

			if (right) {
				src = src.concat(filler.toString());
			} else {
				src = filler.append(src).toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return src;
	}

	/**
	 * Regresa una hora en formato hh:mm:ss
	 * 
	 * 
	 * 
	 * @param milisegundos
	 *            input
	 * 
	 * @return String
	 */
	public static String milisegundosFormateados(long milisegundos) {

		String horas = "";
		String minutos = "";
		String segundos = "";

		// Example: 3,725,000 ms gives hours 01, minutes 02, seconds 05, returned as "01:02:05".
		horas = UtilPos.rellenarCaracteres(String.valueOf(Math.abs((milisegundos
				/ (1000 * 60 * 60)))), '0', 2, false);

		long restohora = milisegundos % (1000 * 60 * 60);

		minutos = UtilPos.rellenarCaracteres(String.valueOf((restohora
				/ (1000 * 60))), '0', 2, false);

		long restominutos = restohora % (1000 * 60);

		segundos = UtilPos.rellenarCaracteres(String
				.valueOf((restominutos / (1000))), '0', 2, false);

		return horas + ":" + minutos + ":" + segundos;
	}

	/**
	 * Convierte un mes en numero a las de 3 letras.
	 * 
	 * 
	 * 
	 * @param mes
	 *            input
	 * 
	 * @return String
	 */
	public static String mesEnLetras(String mes) {

		String rMes = "";

		// Expects a two-digit month; anything else, including "1", returns an empty string.
		if (mes.equals("01")) {
			rMes = "JAN";
		} else if (mes.equals("02")) {
			rMes = "FEB";
		} else if (mes.equals("03")) {
			rMes = "MAR";
		} else if (mes.equals("04")) {
			rMes = "APR";
		} else if (mes.equals("05")) {
			rMes = "MAY";
		} else if (mes.equals("06")) {
			rMes = "JUN";
		} else if (mes.equals("07")) {
			rMes = "JUL";
		} else if (mes.equals("08")) {
			rMes = "AUG";
		} else if (mes.equals("09")) {
			rMes = "SEP";
		} else if (mes.equals("10")) {
			rMes = "OCT";
		} else if (mes.equals("11")) {
			rMes = "NOV";
		} else if (mes.equals("12")) {
			rMes = "DEC";
		}

		return rMes;
	}

	/**
	 * Duerme un thread.
	 * 
	 * 
	 * 
	 * @param tiempoEspera
	 *            input
	 */
	public static void sleep(int tiempoEspera) {
		try {
			Thread.sleep(tiempoEspera);
		} catch (InterruptedException ex) {
			log.fatal("error", ex);
		}
	}

	public static String currencyFormat(BigDecimal n) {
		// Uses the default locale's currency symbol and rounding.
		return NumberFormat.getCurrencyInstance().format(n);
	}

	/**
	 * Cambia los acentos por caracteres ASCII
	 * 
	 * 
	 * @param texto
	 * @return
	 */
	public static String reemplazarAcentos(String texto) {
		// Cadena de caracteres original a sustituir .
		String original = "áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ´¿¨";
		// Cadena de caracteres ASCII que reemplazarán los originales.
		String ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC   ";
		// Cadena de texto resultante.
		String output = texto;
		if (texto != null) {
			// The two strings are matched by position, so original and ascii must keep the same
			// length and order.
			for (int i = 0; i < original.length(); i++) {
				// Reemplazamos los caracteres especiales.
				output = output.replace(original.charAt(i), ascii.charAt(i));
			}
		}
		return output;
	}

	/**
	 * obfuscarTexto.
	 * 
	 * @param texto
	 * @param caracteresVisibles
	 * @return String
	 */
	public static String obfuscarTexto(String texto, int caracteresVisibles) {
		char[] textoRaw = texto.toCharArray();
		// Masks all but the last caracteresVisibles characters; "123456" with 2 gives "XXXX56". A
		// count at or above the length leaves the text unchanged.
		for (int i = 0; i < texto.length() - caracteresVisibles; i++) {
			textoRaw[i] = 'X';
		}
		return new String(textoRaw);
	}

}
