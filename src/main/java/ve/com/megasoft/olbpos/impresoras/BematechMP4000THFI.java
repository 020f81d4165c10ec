/*
 * Prints a text file through the bemajava Bematech calls. It logs the printer serial, reads the
 * file line by line, and groups lines into chunks, each sent with RelatorioGerencial before it
 * would reach MAXIMO_BUFFER_IMPRESION characters. codigoRetorno carries the last library result
 * through the loop, the catch blocks and the finally block, where FechaRelatorioGerencial is
 * called only if that result is 1. A missing or unreadable file is not rethrown; instead, a
 * one-line message naming the file is sent in place of the content.
 */
package ve.com.megasoft.olbpos.impresoras;

import bemajava.BemaString;
import bemajava.Bematech;

import com.oms.printer.AbstractFiscalPrinter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

public class BematechMP4000THFI extends AbstractFiscalPrinter
{
    private static final transient Logger log = Logger.getLogger(BematechMP4000THFI.class);
    /**
     * El maximo buffer en Bytes soportado para imprimir por la libreria de Bematech
     */
    public static final int MAXIMO_BUFFER_IMPRESION = 618;

    public BematechMP4000THFI(String puerto)
    {
        super(puerto);
    }

    @Override
    public void print(String nombreDeArchivo)
    {
        log.info("inicio-print");
        if (log.isDebugEnabled())
        {
            log.debug("nombreDeArchivo:" + nombreDeArchivo);
        }
        // The serial is read only for debug logging, and its result is not checked.
        BemaString bs=new BemaString();
        Bematech.NumeroSerieMFD(bs);
        if (log.isDebugEnabled())
            log.debug("Serial impresora:" + bs.buffer);
        // 1 es el codigo de retorno exitoso de la libreria Bematech
        int codigoRetorno = 1;
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new FileReader(nombreDeArchivo));
            String linea = null;
            StringBuffer sb = new StringBuffer(MAXIMO_BUFFER_IMPRESION);
            while ((linea = br.readLine()) != null)
            {
                // Sends the buffer before appending a line that would bring it to the limit. For
                // example, 600 buffered characters plus a 20-character line gives 620 >= 618, so
                // the 600 characters are sent and the line starts a new chunk. The trailing
                // newline is not counted in this check.
                if (sb.length() + linea.length() >= MAXIMO_BUFFER_IMPRESION)
                {
                    log.debug("imprime...");
                    codigoRetorno = Bematech.RelatorioGerencial(sb.toString());
                    sb = new StringBuffer(MAXIMO_BUFFER_IMPRESION);
                }

                // An empty line becomes a bare newline, so blank lines in the file are kept.
                if (linea.equals(""))
                {
                    sb.append("\n");
                }
                else
                {
                    sb.append(linea).append("\n");
                }

                // Checked after appending, so after a failed send the loop stops and the current
                // line is never sent.
                if (codigoRetorno != 1)
                {
                    log.fatal("Error en impresora Bematech:" + codigoRetorno);
                    break;
                }
            }

            // Sends whatever is left in the buffer, but only when no send has failed.
            if (codigoRetorno == 1 && sb.length() > 0)
            {
                log.debug("imprime final...");
                codigoRetorno = Bematech.RelatorioGerencial(sb.toString());
            }

        }
        catch (FileNotFoundException e)
        {
            log.fatal("error-print", e);
            // The error text is printed in place of the voucher, and its result decides whether
            // the closing call runs.
            codigoRetorno = Bematech.RelatorioGerencial("Voucher no encontrado:" + nombreDeArchivo);
        }
        catch (IOException e)
        {
            log.fatal("error-print", e);
            codigoRetorno = Bematech.RelatorioGerencial("No se puede leer voucher:" + nombreDeArchivo);
        }
        finally
        {
            // FechaRelatorioGerencial is called only after a successful last send; after a failure
            // it is skipped and only logged.
            if (codigoRetorno == 1)
            {
                codigoRetorno = Bematech.FechaRelatorioGerencial();
            }
            else
            {
                if (log.isDebugEnabled())
                    log.debug("falló impresora Bematech:" + codigoRetorno);
            }

            // The reader is closed on every path where it was opened, and a close error is only
            // logged.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    log.warn("error", e);
                }
            }
        }
        log.info("fin-print");
    }


}
