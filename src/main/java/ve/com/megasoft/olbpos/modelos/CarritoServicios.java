package ve.com.megasoft.olbpos.modelos;

import java.util.ArrayList;
import java.util.List;

import ve.com.megasoft.olbpos.transacciones.Transaccion;

/**
 * Clase que mantiene una lista de transacciones a pagar por servicios
 */
public class CarritoServicios {

  /**
   * Raw list of Transaccion objects; ver() returns this same list, so callers can change the cart
   * directly.
   */
  private List listaTransacciones;
  /**
   * Identificador del carrito. Se genera a partir del primer uso del metodo agregarTransaccion
   */
  private int idCarrito;
  /**
   * Lazily created without synchronization, so two threads calling getInstance at once may each
   * create an instance.
   */
  private static CarritoServicios instance;

  private CarritoServicios() {
    listaTransacciones = new ArrayList();
  }

  public static CarritoServicios getInstance() {
    if (instance == null) {
      instance = new CarritoServicios();
    }
    return instance;
  }

  /**
   * Agrega el objeto transacción pasado como parametro a la lista de transacciones. Si es la primera transacción a almacenar, se genera un identificador para el carrito
   * 
   * @param transaccionServicio
   *            transacción a incluir en el carrito
   */
  public void agregarTransaccion(Transaccion transaccionServicio) {
    // Zero marks an unassigned id; the id is taken from the identity hash once and is kept after
    // vaciar().
    if (idCarrito == 0) {
      idCarrito = hashCode();
    }
    listaTransacciones.add(transaccionServicio);
  }

  /**
   * Remueve el objeto transacción especificado como parametro
   * 
   * @param transaccionServicio
   *            transacción a remover del carrito
   */
  public void removerTransaccion(Transaccion transaccionServicio) {
    listaTransacciones.remove(transaccionServicio);
  }

  /**
   * Elimina todas las transacciones de la lista
   */
  public void vaciar() {
    listaTransacciones.clear();
  }

  /**
   * Obtiene la lista de todas las transacciones del carrito
   * 
   * @return Lista de transacciones del carrito
   */
  public List ver() {
    return listaTransacciones;
  }

  /**
   * Indica el total de transacciones almacenadas en el carrito
   * 
   * @return total de transacciones almacenadas en el carrito
   */
  public int totalServicios() {
    return listaTransacciones.size();
  }

  /**
   * Cloning is refused so the singleton cannot be duplicated.
   */
  public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

}
