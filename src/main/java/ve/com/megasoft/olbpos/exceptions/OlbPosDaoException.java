package ve.com.megasoft.olbpos.exceptions;

/**
 * Excepcion generada para indicar un error interactuando con el 
 * Data Access Layer
 */
public class OlbPosDaoException extends Exception {

	/**
	 * Raised to signal a failure in the data access layer; the cause constructors keep the
	 * underlying exception.
	 */
	private static final long serialVersionUID = 1L;

	public OlbPosDaoException() {
		super();
	}

	public OlbPosDaoException(String message) {
		super(message);
	}

	public OlbPosDaoException(Throwable cause) {
		super(cause);
	}

	public OlbPosDaoException(String message, Throwable cause) {
		super(message, cause);
	}

}
