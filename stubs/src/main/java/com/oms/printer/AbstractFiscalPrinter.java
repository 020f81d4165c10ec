/*
 * STAND-IN for the fiscal printer library's base class (outside code that no registry serves).
 */
package com.oms.printer;

public abstract class AbstractFiscalPrinter {

	private String puertoCOM;

	public AbstractFiscalPrinter(String puertoCOM) {
		this.puertoCOM = puertoCOM;
	}

	public String getPuertoCOM() {
		return puertoCOM;
	}

	public void setPuertoCOM(String puertoCOM) {
		this.puertoCOM = puertoCOM;
	}

	/**
	 * Prints the voucher file.
	 */
	public abstract void print(String archivo) throws Exception;

	/**
	 * Writes the voucher file's text to standard output, in place of a printer (used by the
	 * stand-in printers).
	 */
	protected void mostrar(String impresora, String archivo) throws Exception {
		System.out.println("[" + impresora + " " + puertoCOM + "]");
		System.out.println(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(archivo))));
	}
}
