package ve.com.megasoft.olbpos.beans;

import java.io.Serializable;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class DatosTeclado implements Serializable {

	private static final Logger log = Logger.getLogger(DatosTeclado.class);

	private static final long serialVersionUID = 4831474323581932225L;

	/**
	 * Atributo que indica si el teclado para introducir los datos es un teclado
	 * virtual.
	 */
	private boolean tecladoVirtual;
	/**
	 * Atributo que indica si el borde del teclado es dibujado o no
	 */
	private boolean bordeTeclado;
	/**
	 * Atributo que indica si se usa el modo gui 4690
	 */
	private boolean gui4690;

	/**
	 * Atributo con la referencia a la imagen para el botón backspace del teclado
	 */
	private ImageIcon imagenBackspace;

	/**
	 * Atributo que almacena el tiempo en el cual se ignoran
	 * las pulsaciones de teclas consecutivas en el teclado.
	 */
	private static int eventHandlerGapTime;

	/**
	 * Atributo que almacena el tiempo máximo para recibir los datos ingresados.
	 */
	private int timeoutDatos;

	/**
	 * The gap time is stored in a static field. Building a new instance therefore changes the gap
	 * time seen by every existing instance.
	 */
	public DatosTeclado(boolean bTecladoVirtual, boolean bBordeTeclado, boolean bGui4690, ImageIcon iBackspace,int eventHandlerGapTime) {
		log.info("inicio");

		if (log.isDebugEnabled()) {
			log.debug("bTecladoVirtual:" + bTecladoVirtual);
			log.debug("bBordeTeclado:" + bBordeTeclado);
			log.debug("bGui4690:" + bGui4690);
			log.debug("iBackspace:" + iBackspace);
		}

		tecladoVirtual = bTecladoVirtual;
		bordeTeclado   = bBordeTeclado;
		gui4690        = bGui4690;
		imagenBackspace= iBackspace;
		// Shared by all instances: the last constructor call or setter call wins.
		DatosTeclado.eventHandlerGapTime = eventHandlerGapTime;
		
		log.info("fin");
	}

	public boolean isTecladoVirtual() {
		return tecladoVirtual;
	}

	public void setTecladoVirtual(boolean tecladoVirtual) {
		this.tecladoVirtual = tecladoVirtual;
	}

	public boolean isBordeTeclado() {
		return bordeTeclado;
	}

	public void setBordeTeclado(boolean bordeTeclado) {
		this.bordeTeclado = bordeTeclado;
	}

	public boolean isGui4690() {
		return gui4690;
	}

	public void setGui4690(boolean gui4690) {
		this.gui4690 = gui4690;
	}

	public ImageIcon getImagenBackspace() {
		return imagenBackspace;
	}

	public void setImagenBackspace(ImageIcon imagenBackspace) {
		this.imagenBackspace = imagenBackspace;
	}

	/**
	 * Reads the class-wide value, not a value held by this instance.
	 */
	public int getGapTime () {
		return eventHandlerGapTime;
	}

	/**
	 * Changes the value for all instances and returns the value just set.
	 */
	public int setGapTime (int eventHandlerGapTime) {
		return DatosTeclado.eventHandlerGapTime = eventHandlerGapTime;
	}

	/**
	 * Not set by the constructor, so it stays 0 until the setter is called.
	 */
	public int getTimeoutDatos() {
		return timeoutDatos;
	}

	public void setTimeoutDatos(int timeoutDatos) {
		this.timeoutDatos = timeoutDatos;
	}

}
