/*
 * Lets one JTable column use a different editor per row. setEditorAt stores editors keyed by row
 * index, and select picks the one for a row, falling back to the default. Only
 * getTableCellEditorComponent and mouse events in isCellEditable choose an editor. Every other
 * TableCellEditor call, listener registration included, goes to whichever editor was chosen last.
 */
package ZenreBex.awt;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of a column that edits each row with the editor set for it by setEditorAt, or
 * with the default one.
 */
public class EachRowEditor implements TableCellEditor
{
  JTable table;
  TableCellEditor defaultEditor;
  /**
   * Editor chosen for the row picked last; it starts as the default.
   */
  TableCellEditor current;
  Hashtable editors=new Hashtable();

  public EachRowEditor(JTable table,TableCellEditor defaultEditor)
   {
    this.table=table;
    this.defaultEditor=current=defaultEditor;
   }

  public void setEditorAt(int row,TableCellEditor editor)
   {
    // A second call for the same row replaces its editor.
    editors.put(new Integer(row),editor);
   }

  void select(int row)
   {
    current=(TableCellEditor)editors.get(new Integer(row));
    if (current==null) current=defaultEditor;
   }

  public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column)
   {
    select(row);
    return current.getTableCellEditorComponent(table,value,isSelected,row,column);
   }

  /**
   * A mouse event picks the editor of the row under it.
   */
  public boolean isCellEditable(EventObject e)
   {
    // Key and other events keep the editor already chosen. rowAtPoint gives -1 outside any row,
    // which has no entry, so the default is used.
    if (e instanceof MouseEvent) select(table.rowAtPoint(((MouseEvent)e).getPoint()));
    return current.isCellEditable(e);
   }

  public Object getCellEditorValue() { return current.getCellEditorValue(); }
  public boolean shouldSelectCell(EventObject e) { return current.shouldSelectCell(e); }
  public boolean stopCellEditing() { return current.stopCellEditing(); }
  public void cancelCellEditing() { current.cancelCellEditing(); }
  public void addCellEditorListener(CellEditorListener l) { current.addCellEditorListener(l); }
  public void removeCellEditorListener(CellEditorListener l) { current.removeCellEditorListener(l); }
}
