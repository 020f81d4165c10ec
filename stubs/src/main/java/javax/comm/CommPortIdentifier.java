/*
 * REPLACEMENT for the javax.comm serial port enumeration (not served by any registry): lists the
 * serial devices present under /dev (ttyS*, ttyUSB*, ttyACM*).
 */
package javax.comm;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {

	private final String nombre;

	private CommPortIdentifier(String nombre) {
		this.nombre = nombre;
	}

	public static Enumeration getPortIdentifiers() {
		Vector puertos = new Vector();
		String[] dispositivos = new File("/dev").list();
		if (dispositivos != null) {
			Arrays.sort(dispositivos);
			for (int i = 0; i < dispositivos.length; i++) {
				if (dispositivos[i].matches("tty(S|USB|ACM)[0-9]+")) {
					puertos.add(new CommPortIdentifier("/dev/" + dispositivos[i]));
				}
			}
		}
		return puertos.elements();
	}

	public String getName() {
		return nombre;
	}
}
