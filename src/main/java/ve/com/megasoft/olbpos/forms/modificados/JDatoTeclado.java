/*
 * Empty JComponent subclass that adds no behavior.
 */
package ve.com.megasoft.olbpos.forms.modificados;

import javax.swing.JComponent;

public class JDatoTeclado extends JComponent {
}
