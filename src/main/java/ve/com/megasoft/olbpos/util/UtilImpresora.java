package ve.com.megasoft.olbpos.util;

import com.oms.printer.AbstractFiscalPrinter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.Impresora;
import ve.com.megasoft.olbpos.exceptions.OlbPosException;

public class UtilImpresora {

	private final static Logger log = Logger.getLogger(UtilImpresora.class);

	/**
	 * 
	 * Imprime un voucher.
	 * 
	 * @param archivo
	 *            input
	 * @param impresora
	 *            input
	 * @param retardo
	 *            input
	 * @param eliminar
	 *            input
	 * @throws OlbPosException
	 */

	public static void printVoucher(final String archivo,
			final Impresora impresora, final boolean retardo,
			final boolean eliminar) throws OlbPosException {

		if (log.isDebugEnabled()) {
			log.debug("archivo:" + archivo);
			log.debug("retardo:" + retardo);
			log.debug("eliminar:" + eliminar);
		}

		// An empty file name means there is nothing to print; null here throws
		// NullPointerException.
		if (archivo.equals("")) {
			return;
		}

		// An inactive printer, or a type other than the three handled, returns without printing or
		// error.
		if (impresora.isActiva()) {

			if (impresora.getTipo().equals("Normal")) {

				log.debug("NO impresora fiscal");

				if (impresora.isConexionLocal()) {
					log.debug("conexión local");
					// impresion local recibe un nobre y un texto a imprimir
					printLocal(impresora.getNombre(), getFileContent(archivo,
							"VOUCHER"));
				} else {
					log.debug("conexión NO local");
					// impresion por red recibe el nombre de la impresora y el texto
					printRed(impresora.getNombre(), getFileContent(archivo,
							"VOUCHER"));
				}
			} else if (impresora.getTipo().equals("Fiscal")) {
				log.debug("impresora fiscal");

				// imprime con la impresora fiscal
				AbstractFiscalPrinter printer = null;

				// The printer class (CLASE_IMPRESORA) must declare a constructor taking one
				// String, the port in this case.
				try {
					// instancio de forma dinamica la impresora fiscal
					Constructor c = Class.forName(impresora.getClase())
							.getDeclaredConstructor(
									new Class[] { String.class });

					printer = (AbstractFiscalPrinter) c
							.newInstance(new Object[] { impresora.getPuerto() });

					// imprimo
					printer.print(archivo);

				} catch (Exception e) {
					log
							.fatal(
									"Error al imprimir por la impresora fiscal. Puerto=["
											+ impresora.getPuerto()
											+ "] clase de implementacion=["
											+ impresora.getClase() + "]", e);
					throw new OlbPosException(
							"Error al imprimir por la impresora fiscal. Puerto=["
									+ impresora.getPuerto()
									+ "] clase de implementacion=["
									+ impresora.getClase() + "]");
				}
			} else if (impresora.getTipo().equals("Fiscal Archivo")) {
				log.debug("archivo fiscal");

				AbstractFiscalPrinter archivoFiscal = null;

				try {
					// declaro de forma dinamica
					Constructor c = Class.forName(impresora.getClase())
							.getDeclaredConstructor(
									new Class[] { String.class });

					// For "Fiscal Archivo" the constructor receives the path, and the port is set
					// separately afterwards.
					archivoFiscal = (AbstractFiscalPrinter) c
							.newInstance(new Object[] { impresora.getPath() });

					archivoFiscal.setPuertoCOM(impresora.getPuerto());
					// imprimo
					archivoFiscal.print(archivo);
				} catch (Exception e) {
					log.fatal("Error al generar archivo fiscal", e);
					throw new OlbPosException(e.getMessage());
				}
			}
		}
	}

	public static void printLocal(final String printer, final String text) throws OlbPosException {

		log.info("inicio");

		if (log.isDebugEnabled()) {
			log.debug("printer:" + printer);
			log.debug("text:" + text);
		}

		try {
			// Writes straight to the LPT1 device name; the printer argument is only logged, and
			// the trailing form feed ejects the page.
			FileOutputStream os = new FileOutputStream("LPT1");
			PrintStream ps = new PrintStream(os);
			ps.println(text);
			ps.print("\f");
			ps.close();
		} catch (FileNotFoundException e) {
			log.fatal("error", e);
			throw new OlbPosException(e.getMessage());
		}

		log.info("fin");
	}

	/**
	 * Imprime el texto en la impresora indicada por nombre mediante un
	 * PrintJob, sin mostrar dialogo.
	 * 
	 */

	public static void printRed(final String printer, final String text) {

		if (log.isDebugEnabled()) {
			log.debug("printer:" + printer);
			log.debug("text:" + text);
		}

		try {
			JobAttributes theJobAttribs = new JobAttributes();

			theJobAttribs.setDialog(JobAttributes.DialogType.NONE);

			theJobAttribs.setPrinter(printer);

			// DialogType.NONE suppresses the print dialog; getPrintJob returns null when the job
			// cannot be created, which is skipped.
			PrintJob myJob = new Frame().getToolkit().getPrintJob(new Frame(),
					"", theJobAttribs, new PageAttributes());

			if (myJob != null) {
				Graphics g = myJob.getGraphics();
				if (g != null) {
					printLongString(myJob, g, text);
					g.dispose();
				}
				myJob.end();
			}
		} catch (HeadlessException e) {
			log.fatal("error", e);
		}
	}

	/**
	 * Para utilizar el metodo se require un PrintJob, una instancia de
	 * Graphics, y un String.
	 */
	public static void printLongString(PrintJob pjob, Graphics pg, String s) {

		if (log.isDebugEnabled()) {
			log.debug("pjob:" + pjob);
			log.debug("pg:" + pg);
			log.debug("s:" + s);
		}

		int pageNum = 1;
		int linesForThisPage = 0;
		int linesForThisJob = 0;
		// Margin in page units applied at the top, the left, and subtracted from the page height.
		int margin = 40;

		// Note: String is immutable so won't change while printing.

		if (!(pg instanceof PrintGraphics)) {
			log.fatal("Graphics context not PrintGraphics");
			throw new IllegalArgumentException(
					"Graphics context not PrintGraphics");
		}

		StringReader sr = new StringReader(s);
		LineNumberReader lnr = new LineNumberReader(sr);

		String nextLine;

		int pageHeight = pjob.getPageDimension().height - margin;
		Font fuente = new Font("Courier New", Font.PLAIN, 8);
		pg.setFont(fuente);
		FontMetrics fm = pg.getFontMetrics(fuente);
		int fontHeight = fm.getHeight();
		int fontDescent = fm.getDescent();
		int curHeight = margin;

		try {
			do {
				nextLine = lnr.readLine();

				// No next line ends loop as with any other except
				// page length exceeded which triggers new page....
				if (nextLine != null) {
					// Example: page height 800 gives pageHeight 760, so lines stop fitting once
					// curHeight plus fontHeight passes 760.
					if ((curHeight + fontHeight) > pageHeight) {
						// New Page - but only if there has been
						// some content on the current page.
						if (linesForThisPage == 0) {
							// A line that does not fit even on an empty page ends printing,
							// avoiding an endless run of blank pages.
							break;
						} else {
							linesForThisPage = 0;
							pageNum++;
							// Each new page needs a fresh Graphics from the job; the previous one
							// must be disposed to emit its page.
							pg.dispose();
							pg = pjob.getGraphics();

							if (pg != null) {
								pg.setFont(fuente);
							}

							curHeight = margin;
						}
					}

					// Not an else - want it to drop into next if
					// when new page triggered on current line.
					curHeight += fontHeight;

					if (pg != null) {
						// Draws at the baseline: the line's bottom minus the descent keeps
						// descenders inside the line height.
						pg.drawString(nextLine, margin, curHeight - fontDescent);
						linesForThisPage++;
						linesForThisJob++;
					}
				}
			} while (nextLine != null);
		} catch (EOFException eof) {
			log.fatal("error", eof);
		} catch (Exception e) {
			log.fatal("error", e);
		}

		log.info("fin");
	}

	public static String getFileContent(final String fileName, String texto) {

		String filestring = "";

		File file = new File(fileName);

		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			try (DataInputStream dis = new DataInputStream(bis)) {
				// Sizes the buffer from available(), so a single read is expected to return the
				// whole file; the extra byte is spare.
				int maximo = fis.available();
				byte[] infile = new byte[maximo + 1];
				int filelength = dis.read(infile);
				// un archivo vacio devuelve -1
				filestring = filelength > 0 ? new String(infile, 0, filelength) : "";
			} catch (IOException e) {
				log.fatal("error", e);
				// On failure the returned text is an error message instead of file content, so
				// callers still print something.
				filestring = "ERROR GENERANDO " + texto;
			}
		} catch (FileNotFoundException e) {
			log.fatal("error", e);
			filestring = texto + " NO GENERADO";
		}

		if (log.isDebugEnabled()) {
			log.debug("filestring:" + filestring);
		}
		log.info("fin");

		return filestring;
	}

}
