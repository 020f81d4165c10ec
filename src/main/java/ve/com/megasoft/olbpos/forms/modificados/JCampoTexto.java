/*
 * Text field that uses virtual keyboard type 6.
 */
package ve.com.megasoft.olbpos.forms.modificados;

public class JCampoTexto extends JCampoGenerico {
    
    public JCampoTexto() {
        super();
        tipoTecladoVirtual = 6;
    }    
}
