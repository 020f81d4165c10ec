/*
 * Holds the settings of one button: code, display order, active flag, image path, text, section,
 * screen, shortcut key and a finishing flag, all read and written through plain accessors.
 * Instances sort by their order field alone, so sorting a list of buttons through Comparable puts
 * them in ascending order whatever their code or text.
 */
package ve.com.megasoft.olbpos.beans;

public class Boton implements Comparable {
	private int codigo;
	/**
	 * Sort key for compareTo: two buttons with the same order compare equal even when every other
	 * field differs.
	 */
	private int orden;
	private boolean activo;
	private String rutaImagen;
	private String texto;
	private String seccion;
	private String pantalla;
	private String teclaAccesoRapido;
	private boolean botonFinalizar;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getOrden() {
		return orden;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public String getRutaImagen() {
		return rutaImagen;
	}

	public void setRutaImagen(String rutaImagen) {
		this.rutaImagen = rutaImagen;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getSeccion() {
		return seccion;
	}

	public void setSeccion(String seccion) {
		this.seccion = seccion;
	}

	public String getPantalla() {
		return pantalla;
	}

	public void setPantalla(String pantalla) {
		this.pantalla = pantalla;
	}

	/**
	 * Comparable is implemented without a type argument, so the parameter arrives as Object and is
	 * cast, and callers get no compile-time check on what they compare.
	 */
	@Override
    public int compareTo(Object o) {
		Boton boton = (Boton) o;
		// The order values are compared as numbers, so 9 sorts before 10. Equal orders return 0.
		// A null argument or a non-Boton argument throws.
		return Integer.compare(orden, boton.getOrden());
    }

	public String getTeclaAccesoRapido() {
		return teclaAccesoRapido;
	}

	public void setTeclaAccesoRapido(String teclaAccesoRapido) {
		this.teclaAccesoRapido = teclaAccesoRapido;
	}

	public boolean isBotonFinalizar() {
		return botonFinalizar;
	}

	public void setBotonFinalizar(boolean botonFinalizar) {
		this.botonFinalizar = botonFinalizar;
	}

	@Override
	public String toString() {
		// Writes every field on one line as a label and its value in brackets; an unset string
		// field appears as null instead of failing.
		StringBuffer sb = new StringBuffer();

		sb.append("Código[" + codigo + "] ");
		sb.append("Orden [" + orden + "] ");
		sb.append("Activo [" + activo + "] ");
		sb.append("Ruta Imagen [" + rutaImagen + "] ");
		sb.append("Texto [" + texto + "] ");
		sb.append("Sección [" + seccion + "] ");
		sb.append("Pantalla [" + pantalla + "] ");
		sb.append("Tecla Acceso [" + teclaAccesoRapido + "] ");
		sb.append("Boton finalizar [" + botonFinalizar + "] ");

		return sb.toString();
	}

}
