/*
 * Presents another table model's rows in sorted order, without moving any data. viewToModel maps
 * each view row to a model row. Every row-based getter and setter goes through modelIndex, while
 * column calls pass straight through. Any event from the model, and any header click via
 * sortByColumn, rebuilds the mapping and then fires a full data change. Until some column is
 * chosen, the mapping is the identity.
 */
package org.zentetec.Cartographer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorted view of a table model. A click on a column header sorts by that column; a second
 * click on the same column reverses the order. Cells are compared with the comparator set for
 * their class, else as Comparables of one class, else as text.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

  TableModel model;
  /**
   * Entry i is the model row shown at view row i. Its length is the model's row count at the last
   * sort.
   */
  Integer[] viewToModel;
  /**
   * -1 means no sort column has been chosen, so rows keep model order.
   */
  int sortColumn = -1;
  boolean ascending = true;
  /**
   * Keyed by exact class: compareCells looks comparators up with getClass, so a subclass does not
   * pick up its parent's comparator.
   */
  Map comparators = new HashMap();

  /**
   * The constructor listens first and sorts immediately, so viewToModel exists before any
   * getValueAt call.
   */
  TableSorter(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
    sort();
  }

  public void setTableHeader(final JTableHeader header) {
    header.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // columnAtPoint gives -1 for a click past the last column. The view index is converted
          // to a model index because columns may be dragged into another order.
          int column = header.columnAtPoint(e.getPoint());
          if (column < 0) return;
          sortByColumn(header.getTable().convertColumnIndexToModel(column));
        }
      });
  }

  public void setColumnComparator(Class type, Comparator comparator) {
    comparators.put(type, comparator);
  }

  // sort by column, reversing the order when it is already the sort column
  public void sortByColumn(int column) {
    // Example: clicking column 2 sorts ascending, clicking 2 again sorts descending, and then
    // clicking 3 sorts ascending.
    ascending = (column == sortColumn) ? !ascending : true;
    sortColumn = column;
    sort();
    fireTableDataChanged();
  }

  private void sort() {
    // Rebuilt from the current row count each time, so rows added to or removed from the model are
    // picked up.
    viewToModel = new Integer[model.getRowCount()];
    for (int i = 0; i < viewToModel.length; i++) viewToModel[i] = Integer.valueOf(i);
    if (sortColumn < 0) return;
    // Arrays.sort on objects is stable, so rows with equal cells keep model order, even when
    // descending.
    Arrays.sort(viewToModel, new Comparator() {
        public int compare(Object a, Object b) {
          int c = compareCells(model.getValueAt(((Integer) a).intValue(), sortColumn),
                               model.getValueAt(((Integer) b).intValue(), sortColumn));
          return ascending ? c : -c;
        }
      });
  }

  private int compareCells(Object a, Object b) {
    // Nulls sort first when ascending. Example: a=null, b="x" gives 0-1=-1. Two nulls give 0.
    if (a == null || b == null) return (a == null ? 0 : 1) - (b == null ? 0 : 1);
    // Mixed classes fall through to text. For example, Integer 9 against Integer 10 compares
    // numerically (9 first), but as text "10" comes before "9".
    if (a.getClass() == b.getClass()) {
      Comparator c = (Comparator) comparators.get(a.getClass());
      if (c != null) return c.compare(a, b);
      if (a instanceof Comparable) return ((Comparable) a).compareTo(b);
    }
    return a.toString().compareTo(b.toString());
  }

  public int modelIndex(int viewRow) {
    return viewToModel[viewRow].intValue();
  }

  /**
   * Every model event, even a single-cell update, re-sorts everything and is passed on as a full
   * data change.
   */
  public void tableChanged(TableModelEvent e) {
    sort();
    fireTableDataChanged();
  }

  public int getRowCount() { return model.getRowCount(); }
  public int getColumnCount() { return model.getColumnCount(); }
  public String getColumnName(int column) { return model.getColumnName(column); }
  public Class getColumnClass(int column) { return model.getColumnClass(column); }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(modelIndex(row), column);
  }

  public boolean isCellEditable(int row, int column) {
    return model.isCellEditable(modelIndex(row), column);
  }

  public void setValueAt(Object value, int row, int column) {
    model.setValueAt(value, modelIndex(row), column);
  }
}
