/*
 * Runs one payment-terminal operation chosen by command-line arguments, writes the terminal's
 * result fields as one pipe-separated line to a response file, and ends the JVM. main copies the
 * arguments into a fixed array, with missing optional ones set to empty strings, and queues
 * ejecutarOperacion on the Swing event thread. ejecutarOperacion sets the Metal look and feel,
 * builds VPosUniversal from the directory argument and dispatches on the option number. It then
 * reads the terminal's getters in a fixed order to build the response. The same directory argument
 * prefixes the response file name.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import ve.com.megasoft.universal.VPosUniversal;
import ve.com.megasoft.universal.error.VposUniversalException;

public class VposUniversalBridge {

	/**
	 * Expects parametros[0] as a directory path, [1] as the option number and [2] to [5] as
	 * operation arguments. On the normal paths it ends the process with System.exit instead of
	 * returning.
	 */
	private static void ejecutarOperacion(String[] parametros){
		VPosUniversal terminal = null;
		String error ="";
		String respuesta="";
		String lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();

		JFrame.setDefaultLookAndFeelDecorated(true);
		try{
			// Any look-and-feel failure is swallowed, so the operation still runs with whatever
			// look and feel is active.
			UIManager.setLookAndFeel(lookAndFeel);
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (Exception e) {}
		try {
			// A non-numeric option or sequence number is answered in the error field, before the
			// terminal is opened; an unknown number falls to default.
			final int opcion = Integer.parseInt(parametros[1]);
			 // If this constructor throws VposUniversalException, the catch below records its
			 // message and terminal stays null.
			 terminal = new VPosUniversal(parametros[0]);
			switch (opcion)
			{
				case 0:	//tarjeta
					// Optional arguments the caller left out arrive here as empty strings, because
					// main fills missing slots with "".
					terminal.tarjeta(parametros[2], parametros[3]);					
					break;
				case 1: //teclado abierto
					terminal.tecladoAbierto(parametros[2], parametros[3]);
					break;
				case 2: //cheque
					terminal.cheque(parametros[2], parametros[3]);					
					break;
				case 3: //Recarga de Servicios
					terminal.recargaServicios(parametros[2], parametros[3]);					
					break;
				case 4: //Preautorizacion de Completitud
					terminal.preautorizacionCompletitud(parametros[2], parametros[3]);					
					break;
				case 5:
					terminal.anulacion();			
					break;
				case 6: //Anulacion por secuencia
					// An omitted argument reaches parseInt as "", which throws
					// NumberFormatException after the terminal exists, so the response holds the
					// error and the terminal's fields.
					terminal.anulacion(Integer.parseInt(parametros[2]));			
					break;
				case 7: //Anulacion por Referencia
					terminal.anulacion(Integer.parseInt(parametros[2]), parametros[3]);				
					break;
				case 8: //cierre
					terminal.cierre();
					break;
				case 9: //precierre
					terminal.precierre();
					break;
				case 10: //Ultima Transaccion
					terminal.ultimaTransaccion();
					break;
				case 11: //Miscelaneos
					terminal.miscelaneos();	
					break;
				case 12: //Devolucion.
					terminal.devolucion(parametros[2], parametros[3]);	
					break;
				case 13: //Avance en Efectivo
					terminal.avanceEfectivo(parametros[2], parametros[3], parametros[4]);	
					break;
				case 14: //Pago Otros Medios
					// The first argument is always an empty string, and arguments 2 to 5 fill the
					// remaining four.
					terminal.pagoOtrosMedios("", parametros[2], parametros[3], parametros[4], parametros[5]);
					break;
				case 15: //Consumo Ajuste
					terminal.consumoAjuste(parametros[2], parametros[3]);
					break;
				case 16: //Test
					terminal.testMerchant(parametros[2]);
					break;
				case 17: //Reverso
					terminal.reverso(Integer.parseInt(parametros[2]), parametros[3]);
					break;
				// An unknown option runs no operation, but the response is still built from the
				// terminal's getters, with "null" as the error field.
				default:
					break;
			}
			
		} catch (VposUniversalException | NumberFormatException e) {
			// Only VposUniversalException and a non-numeric argument are caught; any other
			// exception from the operation skips the response file and System.exit.
			error = e.getMessage();
		}
		
       
			// Respuesta con campos separados por "|"; los campos vacios se escriben como "null"
			respuesta = new StringBuffer(respuesta).append(error.equals("")?"null":error).toString();
			// If the VPosUniversal constructor threw, terminal stays null and the response holds only
			// the error field.
			if(terminal != null){

				// Each field's position is its meaning for the reader of the response, so fields
				// must not be reordered. Example: no error and an empty BIN give a line that
				// begins "null|null|".
				String tmp = terminal.getBin();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getCodRespuesta();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getMensajeRespuesta();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getMontoTransaccion();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNombreAutorizador();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNombreVoucher();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNumeroAutorizacion();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				// getNumSeq is turned into text with String.valueOf, so this field is always a
				// number and never "null"; the same holds for tipoTarjeta and tipoTransaccion
				// below.
				tmp = String.valueOf(terminal.getNumSeq());
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getTerminalVirtual();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getTipoProducto();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = String.valueOf(terminal.getTipoTarjeta());
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				// The voucher-copy flag is written as 1 or 0 and never as "null".
				respuesta = new StringBuffer(respuesta).append("|").append(terminal.existeCopiaVoucher()?1:0).toString();
				tmp = terminal.getBancoEmisorCheque();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNumeroCheque();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNumeroCuenta();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();				
				tmp = terminal.getArchivoCierre();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getFechaTransaccion();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getHoraTransaccion();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNumeroLote();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getTID();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = String.valueOf(terminal.getTipoTransaccion());
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getCodigoAfiliacion();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNumeroTarjeta();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getNumeroReferencia();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();
				tmp = terminal.getCodRespuestaAvance();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();		
				tmp = terminal.getCodigoAdquiriente();
				respuesta = new StringBuffer(respuesta).append("|").append(tmp.equals("")?"null":tmp).toString();				
				
			}
			try {
				// A failed write ends with exit status 1, so the caller does not read an old response.
				writeFile(new StringBuffer(parametros[0]).append("response.conf").toString(), respuesta);
			} catch (VposUniversalException e) {
				System.exit(1);
			}
       
		
		// Exit status 0 only means the response was written; an operation error is carried in the
		// first field.
		System.exit(0);		
						
	}
	
	/**
	 * Overwrites any existing file because append is false; try-with-resources closes the writer.
	 * An IOException becomes a VposUniversalException and its message is dropped.
	 */
	private static void writeFile(String nameFile, String record) throws VposUniversalException{
		 
		try (BufferedWriter out = new BufferedWriter(new FileWriter(nameFile, false))) {
			out.write(record);			
		} catch (IOException e) {
				throw new VposUniversalException("OH");
		}

	}

	/**
	 * args[0] and args[1] are required, since they are read without a length check; an empty first
	 * argument selects "./conf/".
	 */
	public static void main(String[] args) {
		
		final String parametros[] = new String[7];
		parametros[0] = (args[0].equals(""))?"./conf/":args[0];
		parametros[1] = args[1];
		parametros[2] = (args.length > 2)?args[2]:"";
		parametros[3] = (args.length > 3)?args[3]:"";
		parametros[4] = (args.length > 4)?args[4]:"";
		parametros[5] = (args.length > 5)?args[5]:"";
        // Defers the work to the Swing event thread, so the look-and-feel setup and the terminal
        // operation run there and not on the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ejecutarOperacion(parametros);
            }
        });
	}

}
