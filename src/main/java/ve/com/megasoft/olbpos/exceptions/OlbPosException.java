/*
 * Checked application exception whose four constructors pass a message, a cause, both, or neither
 * straight to Exception.
 */
package ve.com.megasoft.olbpos.exceptions;

public class OlbPosException extends Exception {
	private static final long serialVersionUID = 1L;

		public OlbPosException() {
			super();
		}

		public OlbPosException(String message) {
			super(message);
		}

		public OlbPosException(Throwable cause) {
			super(cause);
		}

		public OlbPosException(String message, Throwable cause) {
			super(message, cause);
		}
	
}
