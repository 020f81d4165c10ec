/*
 * Shared separators: an escaped pipe for split, and a plain pipe and CRLF for writing.
 */
package ve.com.megasoft.olbpos.dao;

public class DaoGenerico {
    protected final String SEPARADOR_CAMPO = "\\|";
    protected final String SEPARADOR_CAMPO_ESCRITURA = "|";
    protected final String SALTO_LINEA = "\r\n";
}
