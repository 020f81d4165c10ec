/*
 * STAND-IN for the Bixolon fiscal printer (a device): writes the voucher's text to standard
 * output.
 */
package com.oms.printer.bixolon;

import com.oms.printer.AbstractFiscalPrinter;

public class Bixolon extends AbstractFiscalPrinter {

	public Bixolon(String puerto) {
		super(puerto);
	}

	public void print(String archivo) throws Exception {
		mostrar("BIXOLON", archivo);
	}
}
