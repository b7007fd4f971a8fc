/*
 * Measures each column of a JTable by rendering its header and every cell, and keeps the widest
 * preferred width. That one measurement serves two uses: adjustColumnPreferredWidths writes the
 * widths into the column model, and getTablePreferredDimension only reports a size, the sum of the
 * widths by a height limited to a range of rows.
 */
package org.zentetec.Cartographer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizes a table and its columns to their widest header or cell.
 */
public class ColumnResizer {

  public static final int MAX_VISIBLE_ROWS = 30;

  /**
   * If the column has no header renderer of its own, the table header's default renderer is used.
   * Row -1 in the renderer call stands for the header.
   */
  private static int preferredColumnWidth(JTable table, int column) {
    TableColumn tc = table.getColumnModel().getColumn(column);
    TableCellRenderer r = tc.getHeaderRenderer();
    if (r == null) r = table.getTableHeader().getDefaultRenderer();
    Component c = r.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
    int width = c.getPreferredSize().width;
    for (int row = 0; row < table.getRowCount(); row++) {
      c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
      width = Math.max(width, c.getPreferredSize().width);
    }
    // Intercell spacing plus 8 pixels of padding is added to the widest width. For example, a
    // widest cell of 92 with spacing 1 gives 101.
    return width + table.getIntercellSpacing().width + 8;
  }

  public static Dimension getTablePreferredDimension(JTable table) {
    int width = 0;
    for (int column = 0; column < table.getColumnCount(); column++)
      width += preferredColumnWidth(table, column);
    // The height always counts between 1 and MAX_VISIBLE_ROWS rows. An empty table still gets one
    // row, and a 45-row table with row height 16 gives 30 * 16 = 480.
    int rows = Math.min(Math.max(table.getRowCount(), 1), MAX_VISIBLE_ROWS);
    return new Dimension(width, rows * table.getRowHeight());
  }

  public static void adjustColumnPreferredWidths(JTable table) {
    for (int column = 0; column < table.getColumnCount(); column++)
      table.getColumnModel().getColumn(column).setPreferredWidth(preferredColumnWidth(table, column));
  }
}
