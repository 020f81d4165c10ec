/*
 * Checks the till closing. Three transactions are saved straight through TransaccionDao: two under
 * the configured VTID CJ001001 and one under CJ009009. cierreCaja returns the path of the receipt
 * file. The receipt lists the VTID's transactions and totals only the approved ones, and
 * afterwards only the other VTID's transaction remains stored.
 */
package ve.com.megasoft.olbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ve.com.megasoft.olbpos.dao.FactoryDriver;
import ve.com.megasoft.olbpos.dao.TransaccionDao;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

/**
 * El cierre de caja: recibo con las transacciones guardadas del VTID, que luego se eliminan.
 */
public class CierreTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void elCierreImprimeYRetiraSoloLasTransaccionesDelVtid() throws Exception {
		ControladorOlb controlador = ControladorOlb.getInstance(ConfPrueba.preparar(carpeta.getRoot()));
		guardar("CJ001001", "04121234567", "50", "00", "TELEMOVIL");
		// Response 51 is not approved, so the approved total is 50.00 from the 00 row alone, not
		// 75.00.
		guardar("CJ001001", "04161234567", "25", "51", "TELEMOVIL");
		// Una transacción sin proveedor también se lee
		guardar("CJ009009", "04169999999", "10", "00", "");

		File recibo = new File(controlador.cierreCaja());

		String texto = ConfPrueba.leer(recibo);
		assertTrue(texto, texto.contains("SERVICIO: 04121234567 MONTO: 50.00"));
		assertTrue(texto, texto.contains("TOTAL APROBADO: 50.00"));
		// The other VTID's transaction must neither appear in the receipt nor be deleted.
		assertTrue(texto, !texto.contains("04169999999"));
		ArrayList quedan = ((TransaccionDao) FactoryDriver.getDao("TransaccionDao")).obtenerTransacciones();
		assertEquals(1, quedan.size());
		assertEquals("CJ009009", ((TransaccionServicio) quedan.get(0)).getCodigoPuntoVenta());
	}

	/**
	 * Saves through the DAO without the cart or the server; the VTID goes in codigoPuntoVenta,
	 * which the closing filters on.
	 */
	private static void guardar(String vtid, String numero, String monto, String respuesta, String proveedor) throws Exception {
		TransaccionServicio ts = new TransaccionServicio();
		ts.setId(7);
		ts.setFecha(new Date());
		ts.setCodigoPuntoVenta(vtid);
		ts.setServicio(numero);
		ts.setMonto(new BigDecimal(monto));
		ts.setCodigoRespuesta(respuesta);
		ts.setNombreProveedor(proveedor);
		((TransaccionDao) FactoryDriver.getDao("TransaccionDao")).guardar(ts);
	}
}
