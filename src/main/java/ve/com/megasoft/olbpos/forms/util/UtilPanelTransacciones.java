/*
 * Builds and refreshes the Swing panel that lists the service transactions in the ControladorOlb
 * cart, together with a total-amount label, and removes the rows the user checked.
 * inicializarPanelDeTransacciones creates the widgets, then calls setListaDatos. setListaDatos
 * reads the cart, maps each row index to its transaction in listaDatos, reloads the shared table
 * model and updates the total. removerTransacciones reads the checkbox column, removes the
 * matching transactions through the controller, and calls reiniciarPanelTransacciones to reload.
 * The map and the model are rebuilt from the same list, which keeps row numbers aligned with
 * transactions.
 */
package ve.com.megasoft.olbpos.forms.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.forms.secundarias.TablaModeloTransacciones;
import ve.com.megasoft.olbpos.modelos.ControladorOlb;
import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;
import ve.com.megasoft.olbpos.util.UtilPos;

public class UtilPanelTransacciones
{
    private static final Logger log = Logger.getLogger(UtilPanelTransacciones.class);
    private JPanel panelTransacciones = null;
    private JTable tablaTransacciones = null;
    private JPanel panelMontoTotal = null;
    private JLabel lblMontoTotal = null;
    /**
     * Maps a row index (Integer, from 0) to the transaction shown in that row. It is replaced on
     * every setListaDatos call.
     */
    private HashMap listaDatos = null;
    /**
     * Created on the first setListaDatos call and reused afterwards, so the table keeps the same
     * model instance.
     */
    private TablaModeloTransacciones modeloTabla = null;

    public JPanel inicializarPanelDeTransacciones() throws Exception
    {
        panelTransacciones = new JPanel();
        panelTransacciones.setLayout(new BorderLayout());
        panelTransacciones.setBorder(BorderFactory.createTitledBorder("Lista de Transacciones de Servicio"));
        panelMontoTotal = new JPanel();
        panelMontoTotal.setLayout(new BorderLayout());
        try
        {
            // The label must exist before setListaDatos runs, because that method writes the cart
            // total into it.
            lblMontoTotal = new JLabel("0", SwingConstants.RIGHT);
            lblMontoTotal.setBorder(BorderFactory.createEtchedBorder());
            // modeloTabla is still null on the first call, so JTable starts with a default model
            // until setListaDatos installs the real one.
            tablaTransacciones = new JTable(modeloTabla);
            tablaTransacciones.setPreferredScrollableViewportSize(new Dimension(500, 70));
            tablaTransacciones.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setListaDatos(tablaTransacciones);
            JScrollPane scrollPane = new JScrollPane(tablaTransacciones);
            panelTransacciones.add(scrollPane, BorderLayout.CENTER);
            panelMontoTotal.setBorder(BorderFactory.createTitledBorder("Monto total a cancelar"));
            panelMontoTotal.add(lblMontoTotal, BorderLayout.EAST);
            panelTransacciones.add(panelMontoTotal, BorderLayout.SOUTH);
        }
        catch (Exception e)
        {
            log.error("Error al intentar obtener la lista de transacciones de servicios presentes en el carrito",
                      e);
            // Callers get only a generic message; the underlying cause is kept only in the log.
            throw new Exception("Error al intentar obtener la lista de transacciones de servicios presentes en el carrito");
        }
        return panelTransacciones;
    }

    /**
     * Numbers the keys 0, 1, 2 in the same order setData fills the rows, since both walk the same
     * list. For example, a cart [A, B] gives the map {0→A, 1→B} and rows 0=A and 1=B.
     */
    public void setListaDatos(JTable tablaTransacciones) throws Exception
    {
        listaDatos = new HashMap();
        try
        {
            ControladorOlb controlador = ControladorOlb.getInstance();
            ArrayList lista = controlador.verCarrito();
            int indice = 0;
            for (Iterator it = lista.iterator(); it.hasNext();)
            {
                TransaccionServicio transaccionServicio = (TransaccionServicio) it.next();
                listaDatos.put(Integer.valueOf(indice), transaccionServicio);
                indice++;
            }
            if (modeloTabla == null)
            {
                modeloTabla = new TablaModeloTransacciones();
            }
            modeloTabla.setData(lista);
            tablaTransacciones.setModel(modeloTabla);
            // The total comes from the controller's accumulated amount rather than from summing
            // the rows.
            lblMontoTotal.setText(UtilPos.currencyFormat(controlador.getMontoAcumulado()));
        }
        catch (Exception e)
        {
            log.error("Error al intentar obtener la lista de transacciones de servicios presentes en el carrito",
                      e);
            throw new Exception("Error al intentar obtener la lista de transacciones de servicios presentes en el carrito");
        }
    }

    /**
     * Hides the column by forcing all of its widths to zero. The column stays in the model, so its
     * values can still be read.
     */
    public void ocultarColumna(int columna)
    {
        tablaTransacciones.getColumnModel().getColumn(columna).setMaxWidth(0);
        tablaTransacciones.getColumnModel().getColumn(columna).setMinWidth(0);
        tablaTransacciones.getColumnModel().getColumn(columna).setPreferredWidth(0);
    }

    public void reiniciarPanelTransacciones() throws Exception
    {
        setListaDatos(tablaTransacciones);
        // setListaDatos already sets the model on the table; this call tells listeners that every
        // row may have changed, so the view redraws.
        modeloTabla.fireTableDataChanged();
    }

    public TablaModeloTransacciones getModeloTabla()
    {
        return modeloTabla;
    }

    /**
     * Returns how many transactions were removed. Throws if the cart is empty or if no checkbox is
     * marked.
     */
    public int removerTransacciones() throws Exception
    {
        int removidas = 0;
        ControladorOlb controlador = null;
        try
        {
            controlador = ControladorOlb.getInstance();
        }
        catch (Exception e)
        {
            log.error("Error intentando eliminar las transacciones del carrito de servicios",
                      e);
            throw new Exception("Error intentando eliminar las transacciones del carrito de servicios");
        }
        // An empty cart is rejected before the table is read.
        if (controlador.verCarrito().size() == 0)
        {
            throw new Exception("No existen transacciones que remover.");
        }
        else
        {
            AbstractTableModel modelo = (AbstractTableModel) tablaTransacciones.getModel();
            for (int fila = 0; fila < modelo.getRowCount(); fila++)
            {
                if (((Boolean) modelo.getValueAt(fila, 4)).booleanValue())
                {
                    // The row number is looked up in listaDatos to find the transaction. The table
                    // is reloaded only after the loop, so removals made during the loop do not
                    // shift the row indices.
                    controlador.removerTransaccion((TransaccionServicio) listaDatos.get(Integer.valueOf(fila)));
                    removidas++;
                }
            }
            if (removidas == 0)
            {
                // When nothing is checked, nothing is removed and the panel is not reloaded.
                throw new Exception("Debe seleccionar las transacciones a remover.");
            }
            // Reloads from the cart, so removed transactions disappear and every checkbox resets
            // to false.
            reiniciarPanelTransacciones();
        }
        return removidas;
    }
}
