/*
 * STAND-IN for the Bematech native library's string holder (a device library; not served).
 */
package bemajava;

public class BemaString {
	public String buffer = "";
}
