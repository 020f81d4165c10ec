package ve.com.megasoft.olbpos.impresoras;

import com.oms.printer.AbstractFiscalPrinter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.util.UtilPos;

/**
 * Delivers a voucher to a fiscal system by writing a framed file to a temp folder and then moving
 * it into the watched folder.
 */
public class InterfazFiscalIA17 extends AbstractFiscalPrinter
{
	private static final transient Logger log = Logger.getLogger(InterfazFiscalIA17.class);
	static final int INTENTOS = 4; //intentos de escribir el voucher
	/**
	 * Carpeta intermedia donde se escribe el voucher y aparecen en la fiscal
	 */
	static final String VOUCHER_IA17_ROOT="temp";

	private String pathArchivoFiscal = "";
	private final String NEWLINE = System.getProperty("line.separator");
	
	/**
	 * @param pathBase ruta de la carpeta de base de las facturas que luego el sistema fiscal escoje
	 */
	public InterfazFiscalIA17(String pathBase) {
		super(pathBase);
	}

	@Override
	public void setPuertoCOM(String pathArchivoFiscal) {
		this.pathArchivoFiscal = pathArchivoFiscal;
	}
	
	@Override
	public void print(String nombreDeArchivo) throws Exception
	{		
		
		BufferedReader reader = null;
		BufferedWriter writer = null;
		Vector lines = new Vector();

		//leo el voucher
		try
		{	
			reader = new BufferedReader(new FileReader(nombreDeArchivo));
			// ready() can return false before end of file on some streams, which would drop
			// trailing lines; readLine returning null is the definitive end.
			while(reader.ready())
			{
				String str = reader.readLine();				
				lines.add(str);
			}
		}
		catch(Exception e)
		{
			log.fatal("error", e);	
			throw new Exception("KIA0");
		}
		finally
		{		
			try
			{
				if (reader!=null)
				{
					reader.close();
				}
			} 
			catch (IOException e) 
			{
				log.warn("error",e);
			}					
		}
		
		StringBuffer contenido = new StringBuffer();
		//inicio fiscal
		contenido.append("48").append(NEWLINE);		
		//elementos
		for (int i=0; i<lines.size(); i++)
		{
			contenido.append("49|").append(lines.elementAt(i));		
			contenido.append(NEWLINE);	
		}		
		//fin fiscal
		contenido.append("4A");
		
		//nombre del archivo temporal lleva el nombre del archivo original pero con extensión .IA2 	
		String pathTemp = getPuertoCOM() + VOUCHER_IA17_ROOT;		
		try 
		{
			File f = new File(pathTemp);
			if (!f.exists())
			{				
			    f.mkdir();
			}			
		} 
		catch (Exception e)
		{
			log.fatal("error", e);	
			throw new Exception("KIA0");
		}
		// The name goes between the last separator and the last dot, e.g. "/v/a.txt" gives "a". A
		// name without a separator or without a dot keeps its start or its end.
		int posNombre = nombreDeArchivo.lastIndexOf("/");
		if (posNombre == -1)
		{
			posNombre = nombreDeArchivo.lastIndexOf("\\");
		}
		int posPto = nombreDeArchivo.lastIndexOf(".");
		
		String pathArchivoTemp = pathTemp + File.separator
				+ nombreDeArchivo.substring(posNombre + 1, posPto > posNombre ? posPto : nombreDeArchivo.length()) + ".IA2";
		
		//si ya existe el archivo temporal en la carpeta temporal lo borro
		try 
		{
			File f = new File(pathArchivoTemp);			
			if (f.exists())
			{				
				f.delete();
			}			
		} 
		catch (Exception e) 
		{
			log.fatal("error", e);	
			throw new Exception("KIA0");
		}		
		
		//esto es para varios intentos de escritura
		Throwable exc = null;
		int contador=0;
		// Up to INTENTOS writes, one second apart; success forces the counter to INTENTOS to exit.
		while (contador < INTENTOS)
		{						
			exc = null;
			try
			{
				writer = new BufferedWriter(new FileWriter(pathArchivoTemp));
				writer.write(contenido.toString());
			} 
			catch (Throwable e) 
			{
				log.fatal("error", e);	
				exc = e;
			}
			finally
			{
				try 
				{
					if (writer!=null)
					{
						writer.close();
					}
				} 
				catch (IOException e) 
				{
					log.warn("error",e);
				}				
				finally
				{
					if (exc != null)
					{
						contador++;
						UtilPos.sleep(1000);		
					}
					else
					{
						contador = INTENTOS;
					}
				}
			}			
		}
		
		if (exc != null && contador == INTENTOS)
		{					
			log.fatal(" : ",exc);
			throw new Exception("KIA0");
		}
		else
		{
			//muevo el archivo temporal a la ubicación de la fiscal	

			//en caso de q la carpeta donde esta la fiscal no exista se crea			
			try 
			{
				// mkdir creates only the last level, so a missing parent folder leaves delivery to
				// fail at the rename.
				File f = new File(pathArchivoFiscal);
				if (!f.exists())
				{					
				    f.mkdir();
				}			
			} 
			catch (Exception e) 
			{
				log.fatal("error", e);	
				throw new Exception("KIA0");
			}	
			
			try
			{
				File origen = new File(pathArchivoTemp);  
				File destino = new File(pathArchivoFiscal + File.separator + origen.getName());

				// The file is moved only after it is fully written and closed, so the watcher
				// never reads a partial voucher; renameTo can fail across filesystems.
				if (!origen.renameTo(destino))
				{
					log.fatal("error falla al mover el archivo (origen) " + pathArchivoTemp + " al (destino) " + pathArchivoFiscal);
					throw new Exception("KIA0");
				}
			}		
			catch (Exception e) 
			{
				log.fatal("error", e);	
				throw new Exception("KIA0");
			}	
		}	
		log.info("fin");
	}	
}
