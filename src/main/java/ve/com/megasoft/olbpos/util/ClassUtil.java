package ve.com.megasoft.olbpos.util;

import java.lang.reflect.Constructor;

import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

public class ClassUtil {

    /**
     * Crear una instancia de cualquier clase que extienda TransaccionServicio
     * @param nameClass -> String (nombre de la clase)
     * @param codTransaccion -> int 
     */

    public static TransaccionServicio getTransaccion(String nameClass,int codTransaccion) throws Exception{
    // The class named by nameClass must declare a public constructor taking a single int, or
    // getConstructor throws NoSuchMethodException.
    Class parametros[] = new Class[1];
    parametros[0] = int.class;
    Constructor c = Class.forName(nameClass).getConstructor(parametros);
    Object[] valores = new Object[1];
    valores[0] = Integer.valueOf(codTransaccion);
    // The cast fails with ClassCastException if the loaded class is not a TransaccionServicio.
    TransaccionServicio ts = (TransaccionServicio) c.newInstance(valores);
    return ts;
    }

}
