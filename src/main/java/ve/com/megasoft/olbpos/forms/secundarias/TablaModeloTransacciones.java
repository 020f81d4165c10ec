/*
 * Swing table model that copies a list of TransaccionServicio objects into a fixed seven-column
 * grid for a JTable. Column 4 holds a Boolean checkbox that starts false and is the only editable
 * column, so the user can mark rows; edits are stored in the grid and announced to listeners.
 * setData must run before the table queries the model, because datos starts null.
 */
package ve.com.megasoft.olbpos.forms.secundarias;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import ve.com.megasoft.olbpos.transacciones.TransaccionServicio;

public class TablaModeloTransacciones extends AbstractTableModel
{
    /**
     * The header count sets getColumnCount, and the header order matches the column indices filled
     * in setData.
     */
    private String[] columnas = 
    { "Nro. Servicio", "Proveedor", "Tipo", "Monto", "Remover", "Cod. Aprobación", "Fallo" };
    public Object[][] datos = null;

    public void setData(ArrayList lista)
    {
        // Rebuilds the grid from scratch, so each call drops earlier checkbox marks. Row i is the
        // i-th element of the list in iteration order, and the panel relies on that to map rows
        // back to transactions.
        datos = new Object[lista.size()][7];
        int indice = 0;
        for (Iterator it = lista.iterator(); it.hasNext();)
        {
            TransaccionServicio transaccionServicio = (TransaccionServicio) it.next();
            datos[indice][0] = transaccionServicio.getServicio();
            datos[indice][1] = transaccionServicio.getNombreProveedor();
            datos[indice][2] = transaccionServicio.getTipo();
            datos[indice][3] = transaccionServicio.getMonto();
            datos[indice][4] = Boolean.FALSE;
            // A null approval code or failure reason is shown as an empty String, so the cell
            // always holds a value.
            datos[indice][5] = (transaccionServicio.getCodigoAprobacion() == null) ? ""
                                                                                  : transaccionServicio.getCodigoAprobacion();
            datos[indice][6] = (transaccionServicio.getMotivoFalla() == null) ? ""
                                                                             : transaccionServicio.getMotivoFalla();
            indice++;
        }
    }

    public int getColumnCount()
    {
        return columnas.length;
    }

    public int getRowCount()
    {
        return datos.length;
    }

    public Object getValueAt(int fila, int columna)
    {
        return datos[fila][columna];
    }

    @Override
    public String getColumnName(int col)
    {
        return columnas[col];
    }

    @Override
    public Class getColumnClass(int columna)
    {
        // Uses the runtime class of row 0. Column 4 therefore reports Boolean, which makes JTable
        // draw it as a checkbox.
        return datos[0][columna].getClass();
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
        // Stores the value and notifies listeners, so the view repaints only that cell.
        datos[row][col] = value;
        fireTableCellUpdated(row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Only the Remover column accepts edits.
        if (col == 4)
        {
            return true;
        }
        return false;
    }
}
