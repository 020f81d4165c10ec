/*
 * STAND-IN for the card terminal library's exception (outside code that no registry serves).
 */
package ve.com.megasoft.universal.error;

public class VposUniversalException extends Exception {

	private static final long serialVersionUID = 1L;

	public VposUniversalException(String mensaje) {
		super(mensaje);
	}
}
