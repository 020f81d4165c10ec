/*
 * Renders receipts with FreeMarker templates loaded from the directory named by the
 * ruta_configuracion property. Each public generator fills a model map with the entity RIF, the
 * VTID, a date and either a transaction list or an error message, wraps long text to the
 * COLUMNAS_RECIBO width, processes a template into a string and may write that string to a file
 * whose path comes from a parameter with placeholders replaced. The rendered text is stored in
 * reciboTexto, so getRecibo returns the text of the most recent generation that completed. Each
 * generator returns the written file's absolute path, or null when nothing was written.
 */
package ve.com.megasoft.olbpos.modelos;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;
import freemarker.template.Version;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.CamposAdicionales;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.UtilPos;

public class Recibo {
    private static final Logger log = Logger.getLogger(Recibo.class);
    /**
     * Read once, when the instance is created; getConfiguracionPlantillas uses it as the template
     * base directory.
     */
    final String RUTA_PLANTILLA = ControladorOlb.getPropiedades().getProperty("ruta_configuracion");
    /**
     * Stays null until a generation method completes its try block; each later success replaces
     * it.
     */
    private String reciboTexto = null;
    
    
    /**
     * Changes the motivoFalla of the TransaccionServicio objects in the list in place, so the
     * caller sees the wrapped text. Returns the file path only when IMPRIMIR_RECIBO is "1",
     * otherwise null.
     */
    public String generarRecibo(ArrayList lista, String secuencia, CamposAdicionales camposAdicionales) throws Exception {
        // The first line of a failure reason gets this many fewer columns. With COLUMNAS_RECIBO
        // 40, reasons longer than 30 characters are wrapped, with up to 30 columns on the first
        // line and 40 on the following ones.
        final int CARACTERES_ADICIONALES = 10;
        Map valores = new HashMap();
        File archivoResultado = null;
        Configuration cfg = getConfiguracionPlantillas();
        valores.put("rif", ControladorOlb.getValorParametro("RIF_ENTIDAD"));
        valores.put("vtid", ControladorOlb.getValorParametro("CODIGO_VTID"));
        // Unlike the other two receipts, the date comes from UtilPos.getDateByTimeZone for the
        // America/Caracas zone rather than from new Date().
        valores.put("fecha", UtilPos.getDateByTimeZone(TimeZone.getTimeZone("America/Caracas")));
        valores.put("secuencia", secuencia);
        // A missing parameter gives 0; a non-numeric value throws NumberFormatException before any
        // template work is done.
        int valorMaximoColumnas = ControladorOlb.getValorParametro("COLUMNAS_RECIBO") == null ? 0 : Integer.parseInt(
                ControladorOlb.getValorParametro("COLUMNAS_RECIBO"));
        if( log.isDebugEnabled() ){
            log.debug("Máximo de columnas configuradas para el recibo [" + valorMaximoColumnas + "]");
        }

        TransaccionServicio ts = null;
        Iterator it = lista.iterator();
        // With 0 or a negative width no wrapping happens, and obtenerPlantilla still tries a
        // width-suffixed template first, such as recibo_0.ftl.
        if( valorMaximoColumnas > 0 ){
            while (it.hasNext()) {
    
                ts = (TransaccionServicio) it.next();
                if( ts.getMotivoFalla() != null &&  ts.getMotivoFalla().length() > valorMaximoColumnas - CARACTERES_ADICIONALES){
                    ts.setMotivoFalla(cortarPalabras(ts.getMotivoFalla(), valorMaximoColumnas, CARACTERES_ADICIONALES));
                }
            }
        }
        valores.put("transacciones", lista);
        try {
            // With 40 columns this tries plantillas/recibo_40.ftl first, then
            // plantillas/recibo.ftl.
            Template template = obtenerPlantilla("recibo", valorMaximoColumnas, cfg);
            Writer out = new StringWriter();
            template.process(valores, out);
            // The parameter must be set; a null value throws NullPointerException, which the catch
            // below wraps like any other failure.
            if( ControladorOlb.getValorParametro("IMPRIMIR_RECIBO").equals("1")){
                String rutaFinal = ControladorOlb.getValorParametro("RUTA_RECIBO");
                File archivo = new File(rutaFinal);
                // Parent directories come from the configured path as written, before the
                // placeholders are replaced. A path with no parent makes getParent return null,
                // and new File(null) then throws NullPointerException.
                File directorioPadre = new File(archivo.getParent());
                if( !directorioPadre.exists() ){
                    directorioPadre.mkdirs();
                }
                // replaceAll treats "%s" as a regex and the sequence as a replacement string,
                // where $ and backslash have special meaning. For example, "/rec/%v_%s.txt" with
                // sequence "12" and VTID "T1" becomes "/rec/T1_12.txt".
                rutaFinal = rutaFinal.replaceAll("%s", secuencia);
                rutaFinal = rutaFinal.replaceAll("%v", (String)valores.get("vtid"));
                
                archivoResultado = new File(rutaFinal);
    
                // FileWriter overwrites an existing file and writes in the platform default
                // charset, while templates are read as ISO-8859-1.
                Writer fileWriter = new FileWriter(archivoResultado);
                try {
                    fileWriter.write(out.toString());
                } finally {
                    fileWriter.close();
                }
            }
            // Set only after any file write has succeeded, so a failed write leaves the previous
            // text in place.
            reciboTexto = out.toString();
            
        } catch (Exception e) {
            log.error("Error generando el recibo de las transacciones", e);
            // Every failure, including template and I/O errors, reaches the caller as a plain
            // Exception with the original as its cause.
            throw new Exception(e);
        }
        // Sin impresión no se genera archivo
        return archivoResultado == null ? null : archivoResultado.getAbsolutePath();
    }

    /**
     * Receipt for a failed operation. It always writes a file, has no IMPRIMIR_RECIBO check and no
     * transaction list, and returns the file's path.
     */
    public String generarRecibo(String secuencia, String mensajeError, String codigoError, CamposAdicionales camposAdicionales) throws Exception{
        Map valores = new HashMap();
        File archivoResultado = null;
        int valorMaximoColumnas = ControladorOlb.getValorParametro("COLUMNAS_RECIBO") == null ? 0 : Integer.parseInt(
                ControladorOlb.getValorParametro("COLUMNAS_RECIBO"));
        
        Configuration cfg = getConfiguracionPlantillas();
        valores.put("rif", ControladorOlb.getValorParametro("RIF_ENTIDAD"));
        valores.put("vtid", ControladorOlb.getValorParametro("CODIGO_VTID"));
        valores.put("fecha", new Date());
        valores.put("coderror", codigoError );
        // The whole width is used from the first line on. When COLUMNAS_RECIBO is missing the
        // width is 0, so every word goes on its own line after a line separator. A null message
        // becomes an empty string.
        valores.put("error", cortarPalabras(mensajeError, valorMaximoColumnas, 0));
        try {
            // Fixed template name, with no width-suffixed lookup.
            Template template = cfg.getTemplate("plantillas/recibo_fallido.ftl");
            Writer out = new StringWriter();
            template.process(valores, out);
            String rutaFinal = ControladorOlb.getValorParametro("RUTA_RECIBO");
            File archivo = new File(rutaFinal);
            File directorioPadre = new File(archivo.getParent());
            if( !directorioPadre.exists() ){
                directorioPadre.mkdirs();
            }
            rutaFinal = rutaFinal.replaceAll("%s", secuencia);
            rutaFinal = rutaFinal.replaceAll("%v", (String)valores.get("vtid"));
            
            archivoResultado = new File(rutaFinal);

            Writer fileWriter = new FileWriter(archivoResultado);
            try {
                fileWriter.write(out.toString());
            } finally {
                fileWriter.close();
            }
            reciboTexto = out.toString();
            
        } catch (Exception e) {
            log.error("Error generando el recibo de las transacciones", e);
            throw new Exception(e);
        }
        // Not null here, because reaching this line means the file was written.
        return archivoResultado.getAbsolutePath();
    }

    /**
     * Obtiene la plantilla indicada.
     * Primero busca una plantilla adicionando el número de columnas de caracteres
     * soportados segun la configuracion de la terminal (<plantilla>_<caracteres>);
     * si no existe, usa la plantilla por defecto (<plantilla>)
     */
    private Template obtenerPlantilla(String nombrePlantilla, int maximoColumnas, Configuration cfg) throws Exception{
        // Any exception from the first lookup triggers the fallback, including a syntax error in a
        // width-suffixed file that does exist. That first exception is only mentioned in an info
        // message.
        Template template = null;
        String plantilla = "plantillas/" + nombrePlantilla+ "_" + maximoColumnas + ".ftl";
        log.info("Intentando recuperar plantilla con el nombre [" + plantilla  + "]");
        try{
            template = cfg.getTemplate(plantilla);
        }catch( Exception e){
            log.info("La plantilla no ha sido encontrada, se intentará recuperar la plantilla por defecto [" + nombrePlantilla + ".ftl]");
            try{
                template = cfg.getTemplate("plantillas/" + nombrePlantilla + ".ftl"); 
            }catch( Exception ex ){
                log.info("La plantilla por defecto no ha sido encontrada");
                // The caller receives the fallback's exception, not the one from the
                // width-suffixed lookup.
                throw ex;
            }
        }
        return template;
    }
    /**
     * Devuelve la configuración de plantillas
     * @throws IOException
     */
    private Configuration getConfiguracionPlantillas() throws IOException{
        // A new Configuration is built on every call, so parsed templates are not shared between
        // receipts.
        Configuration cfg = new Configuration();
        cfg.setDefaultEncoding("iso-8859-1");
        // Template errors are thrown out of process instead of being written into the output, so
        // they end in the callers' catch blocks.
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        cfg.setIncompatibleImprovements(new Version(2, 3, 20));
        // Throws IOException when the configured path is not an existing directory.
        cfg.setDirectoryForTemplateLoading(new File(RUTA_PLANTILLA));
        return cfg;
    }
    
    /**
     * Receipt for the closing of the cash register. A null list is treated as empty, and the file
     * is always written to the RUTA_RECIBO_CIERRE path.
     */
    public String generarReciboCierre(ArrayList lista, CamposAdicionales camposAdicionales) throws Exception {
        if (lista == null) {
            lista = new ArrayList();
        }
        Map valores = new HashMap();
        File archivoResultado = null;
        log.info("Iniciando generación del recibo de cierre");
        Configuration cfg = getConfiguracionPlantillas();
        if (camposAdicionales != null) {
            // The additional fields are copied into the model first, so they can supply their own
            // rif and vtid and add further template values.
            for (Iterator it = camposAdicionales.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (log.isDebugEnabled()) {
                    log.debug("Key [" + e.getKey() + "] value [" + e.getValue() + "]");
                }
                valores.put(e.getKey(), e.getValue());
            }

        }
        // The parameter values are only defaults, used when the additional fields did not provide
        // these keys.
        if (!valores.containsKey("rif")) {
            valores.put("rif", ControladorOlb.getValorParametro("RIF_ENTIDAD"));
        }
        if (!valores.containsKey("vtid")) {
            valores.put("vtid", ControladorOlb.getValorParametro("CODIGO_VTID"));
        }
        // Always overwritten, even if the additional fields contained a fecha.
        valores.put("fecha", new Date());
        log.info("VTID a tomar en cuenta [" + valores.get("vtid") + "]");
        
        int valorMaximoColumnas = ControladorOlb.getValorParametro("COLUMNAS_RECIBO") == null ? 0 : Integer.parseInt(
                ControladorOlb.getValorParametro("COLUMNAS_RECIBO"));
        if( log.isDebugEnabled() ){
            log.debug("Máximo de columnas configuradas para el recibo [" + valorMaximoColumnas + "]");
        }
        TransaccionServicio ts;
        Iterator it = lista.iterator();
        if( valorMaximoColumnas > 0 ){
            while (it.hasNext()) {
                ts = (TransaccionServicio) it.next();
                // The threshold is the full width, with no reduction for the first line. This loop
                // gives the same text as cortarPalabras(motivo, valorMaximoColumnas, 0).
                if( ts.getMotivoFalla() != null &&  ts.getMotivoFalla().length() > valorMaximoColumnas){
                    int total = 0;
                    StringBuffer motivoFalla = new StringBuffer();
                    String[] falla = ts.getMotivoFalla().split(" ");
                    for ( int i = 0; i < falla.length; i++){
                        // The width test counts only the word, while total also adds one for its
                        // trailing space.
                        if( (total + falla[i].length() ) <= valorMaximoColumnas){
                            motivoFalla.append(falla[i]).append(" ");
                            total += falla[i].length() + 1;
                        }else{
                            motivoFalla.append(System.getProperty("line.separator")).append(falla[i] + " ");
                            total = falla[i].length() + 1;
                        }
                    }
                    
                    ts.setMotivoFalla(motivoFalla.toString());
                }
            }
        }
        valores.put("transacciones", lista);
        try {
            // Looks for cierre_caja_<columns>.ftl, then cierre_caja.ftl.
            Template template = obtenerPlantilla("cierre_caja", valorMaximoColumnas, cfg);
            Writer out = new StringWriter();
            template.process(valores, out);

            String rutaFinal = ControladorOlb.getValorParametro("RUTA_RECIBO_CIERRE");
            File archivo = new File(rutaFinal);
            File directorioPadre = new File(archivo.getParent());
            if (!directorioPadre.exists()) {
                directorioPadre.mkdirs();
            }
            // %f becomes the date as yyyyMMdd and %h the time as HHmmss; each line calls new
            // Date() separately.
            rutaFinal = rutaFinal.replaceAll("%f", UtilPos.DateToString(new Date(), "yyyyMMdd"));
            rutaFinal = rutaFinal.replaceAll("%h", UtilPos.DateToString(new Date(), "HHmmss"));
            // The VTID here may come from the additional fields rather than from CODIGO_VTID.
            rutaFinal = rutaFinal.replaceAll("%v", (String) valores.get("vtid"));
            log.info("Generando archivo [" + rutaFinal + "]");
            archivoResultado = new File(rutaFinal);

            Writer fileWriter = new FileWriter(archivoResultado);

            try {
                fileWriter.write(out.toString());
            } finally {
                fileWriter.close();
            }
            reciboTexto = out.toString();

        } catch (Exception e) {
            log.error("Error generando el recibo de cierre de las transacciones", e);
            throw new Exception(e);
        }

        // Not null here, because reaching this line means the file was written.
        return archivoResultado.getAbsolutePath();
    }
    
    /**
     * Returns null until a generation method has completed.
     */
    public String getRecibo(){
        return reciboTexto;
    }
    
    /**
     * Parte el texto en líneas sin cortar palabras. La primera línea
     * admite maximoCaracteresPorLinea - longitudVariable caracteres,
     * las siguientes maximoCaracteresPorLinea
     */
    public String cortarPalabras(String texto, int maximoCaracteresPorLinea, int longitudVariable ){
        // With "no hay saldo suficiente", 12 columns and 2 reserved, the first line allows 10. "no
        // " leaves total at 3 and "hay " brings it to 7. "saldo" would need 12, so it starts a new
        // line with total 6 and the limit raised to 12. "suficiente" would need 16, so it also
        // starts a new line. Every word keeps a trailing space.
        int total = 0;
        StringBuffer textoFinal = new StringBuffer();
        int maximoCaracteres = maximoCaracteresPorLinea - longitudVariable;
        // Null text yields an empty string.
        if( texto != null ){
            String[] falla = texto.split(" ");
            for ( int i = 0; i < falla.length; i++){
                if( (total + falla[i].length() ) <= maximoCaracteres){
                    textoFinal.append(falla[i]).append(" ");
                    total += falla[i].length() + 1;
                }else{
                    textoFinal.append(System.getProperty("line.separator")).append(falla[i] + " ");
                    total = falla[i].length() + 1;
                    // After the first break, every following line uses the full width.
                    maximoCaracteres = maximoCaracteresPorLinea;
                }
            }
        }
        
        return textoFinal.toString();
        
        
    }
    
   
}
