/*
 * STAND-IN for the BMC Camel fiscal printer (a device): writes the voucher's text to standard
 * output.
 */
package com.oms.printer.bmc;

import com.oms.printer.AbstractFiscalPrinter;

public class BMCCamel extends AbstractFiscalPrinter {

	public BMCCamel(String puerto) {
		super(puerto);
	}

	public void print(String archivo) throws Exception {
		mostrar("BMC", archivo);
	}
}
