package ve.com.megasoft.olbpos.modelos;

/**
 * Clase basica que deben de heredar todas las clases del modelo
 */
public class ModeloBasico {
}
