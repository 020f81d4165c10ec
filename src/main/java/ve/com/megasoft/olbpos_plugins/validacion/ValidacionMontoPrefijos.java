/*
 * Checks a service number and a recharge amount against optional limits carried in the same map,
 * running each check only when both its limit key and its value key are present. The checks run in
 * a fixed order (minimum and maximum service length, minimum amount, maximum amount, amount
 * interval, allowed prefixes, digits only), and the first failure returns its Spanish message at
 * once. Null comes back when the map is null or every applicable check passes. Limits arrive as
 * strings and are parsed here, while the amount must already be a BigDecimal.
 */
package ve.com.megasoft.olbpos_plugins.validacion;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidacionMontoPrefijos extends ClaseValidacion{
	
	final String MONTO_MINIMO = "MTO_MINIMO";
	final String MONTO_INTERVALO = "MTO_INTERVALO";
	final String MONTO_MAXIMO = "MTO_MAXIMO";
	final String PREFIJOS_VALIDOS = "PREFIJOS_VALIDOS"; 
	final String LONGITUD_SERVICIO = "LONGITUD_SERVICIO";
	final String LONGITUD_SERVICIO_MAXIMA = "LONGITUD_SERVICIO_MAXIMA";
	final String TIPO_DATO_SERVICIO = "TIPO_DATO_SERVICIO";
	final String DATO_NUMERICO = "NUMERICO";
	
	
	public String validar(Map campos) throws Exception{
		String mensaje = null;
		if(campos != null)
		{
			if(campos.containsKey(LONGITUD_SERVICIO) && campos.containsKey(NUMERO_SERVICIO))
			{
				String servicio = (String)campos.get(NUMERO_SERVICIO);
				// A length that is not an integer string makes parseInt throw
				// NumberFormatException, which leaves the method through its throws clause.
				int longitud = Integer.parseInt((String)campos.get(LONGITUD_SERVICIO));
				// With a minimum of 10, a 7-character number fails and the message cites 10.
				if(servicio.length() < longitud)
				{
					mensaje = new StringBuffer().append("El número de servicio debe ser mínimo de ").append(longitud).append(" caracteres").toString();
					return mensaje; 
				}
			}
			
			if(campos.containsKey(LONGITUD_SERVICIO_MAXIMA) && campos.containsKey(NUMERO_SERVICIO))
			{
				String servicio = (String)campos.get(NUMERO_SERVICIO);
				int longitud = Integer.parseInt((String)campos.get(LONGITUD_SERVICIO_MAXIMA));
				if(servicio.length() > longitud)
				{
					mensaje = new StringBuffer().append("El número de servicio debe ser máximo de ").append(longitud).append(" caracteres").toString();
					return mensaje; 
				}
			}
			
			if(campos.containsKey(MONTO_MINIMO) && campos.containsKey(MONTO))
			{
				BigDecimal montoMinimo = new BigDecimal((String)campos.get(MONTO_MINIMO));
				// The amount is cast, not parsed, so a caller that stores it as a String gets a
				// ClassCastException here.
				BigDecimal monto = (BigDecimal)campos.get(MONTO); 
				// Compared with their decimals, so with a minimum of 10.50 an amount of 10.20 fails.
				if(mensaje == null && monto.compareTo(montoMinimo) < 0){
					mensaje = new StringBuffer().append("El monto mínimo de recarga es [").append(montoMinimo).append("] bolívares").toString();
					return mensaje;
				}
			}
			if(campos.containsKey(MONTO_MAXIMO) && campos.containsKey(MONTO))
			{
				BigDecimal montoMaximo = new BigDecimal((String)campos.get(MONTO_MAXIMO));
				BigDecimal monto = (BigDecimal)campos.get(MONTO); 
				if(mensaje == null && monto.compareTo(montoMaximo) > 0){
					mensaje = new StringBuffer().append("El monto máximo de recarga es [").append(montoMaximo).append("] bolívares").toString();
					return mensaje;
				}
			}
			if(campos.containsKey(MONTO_INTERVALO) && campos.containsKey(MONTO))
			{
				int intervaloRecarga = Integer.parseInt((String)campos.get(MONTO_INTERVALO));
				BigDecimal monto = (BigDecimal)campos.get(MONTO);
				// With an interval of 5, an amount of 25 leaves remainder 0 and passes, while 27
				// leaves 2 and fails; an interval of 0 gives NaN, which is never equal to 0, so
				// every amount fails.
				if(mensaje == null && (monto.doubleValue() % intervaloRecarga) != 0){
					mensaje = new StringBuffer().append("El monto de recarga debe ser en intérvalos de [").append(intervaloRecarga).append("] bolívares").toString();
					return mensaje;
				}
			}
			if(campos.containsKey(PREFIJOS_VALIDOS) && campos.containsKey(NUMERO_SERVICIO))
			{
				String  codigosPosibles = (String)campos.get(PREFIJOS_VALIDOS);
				if(codigosPosibles != null){
					boolean codigoValido = false;
					// Prefixes are comma separated and trimmed, so "0412, 0414" accepts a number
					// starting with 0414; one matching prefix is enough.
					String[] areas = codigosPosibles.split(",");
					
					for(int i =0; i< areas.length; i++){
						String nroServicio = (String)campos.get(NUMERO_SERVICIO);
						if(nroServicio.trim().startsWith(areas[i].trim())){
							codigoValido = true;
						}
					}
					if(!codigoValido){
						mensaje =  new StringBuffer().append("Los códigos de área válidos son [")
						.append(codigosPosibles).append("]").toString();
						return mensaje;
					}
				}
			}
			if(campos.containsKey(TIPO_DATO_SERVICIO) && campos.containsKey(NUMERO_SERVICIO))
			{
				String servicio =(String)campos.get(NUMERO_SERVICIO); 
				// Only the exact value NUMERICO turns on the digit check; any other type skips it.
				if(campos.get(TIPO_DATO_SERVICIO).equals(DATO_NUMERICO))
				{
					// matches needs the whole string to be digits, so an empty number or one with
					// spaces or dashes fails.
					Pattern pat = Pattern.compile("[0-9]+");
					Matcher mat = pat.matcher(servicio);
					if(!mat.matches())
					{
						mensaje = "El servicio no parece ser numérico";
						return mensaje;
					}
				}
			}
		}
		return null;
	}

}
