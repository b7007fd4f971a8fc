/*
 * Lays out a container's children as a grid by setting SpringLayout constraints: first the
 * columns, then the rows. Each column's width is the largest width among its cells, and x moves on
 * by that width plus xPad. Rows are handled the same way with heights and y. At the end, the
 * parent's east and south edges are bound to the final running x and y, so its size covers the
 * whole grid plus one trailing pad. The parent must use SpringLayout and hold at least rows*cols
 * children, or the cast or getComponent throws.
 */
package org.zentetec.Cartographer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the first rows*cols components of a SpringLayout container as a grid, row by row:
 * each column as wide as its widest cell, each row as tall as its tallest.
 */
public class SpringUtilities {

  public static void makeCompactGrid(Container parent, int rows, int cols,
                                     int initialX, int initialY, int xPad, int yPad) {
    SpringLayout layout = (SpringLayout) parent.getLayout();

    // Example: two columns of widths 50 and 80, with initialX 5 and xPad 3. Column 0 sits at x=5
    // and column 1 at 5+50+3=58. The final x is 58+80+3=141, and it becomes the parent's east
    // edge.
    Spring x = Spring.constant(initialX);
    for (int c = 0; c < cols; c++) {
      // A zero spring is the floor for the running max, so an empty column gets width 0.
      Spring width = Spring.constant(0);
      for (int r = 0; r < rows; r++)
        width = Spring.max(width, cell(parent, layout, r, c, cols).getWidth());
      for (int r = 0; r < rows; r++) {
        SpringLayout.Constraints cell = cell(parent, layout, r, c, cols);
        cell.setX(x);
        cell.setWidth(width);
      }
      x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
    }

    Spring y = Spring.constant(initialY);
    for (int r = 0; r < rows; r++) {
      Spring height = Spring.constant(0);
      for (int c = 0; c < cols; c++)
        height = Spring.max(height, cell(parent, layout, r, c, cols).getHeight());
      for (int c = 0; c < cols; c++) {
        SpringLayout.Constraints cell = cell(parent, layout, r, c, cols);
        cell.setY(y);
        cell.setHeight(height);
      }
      y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
    }

    SpringLayout.Constraints pc = layout.getConstraints(parent);
    // The running y already includes the yPad after the last row, so the bottom margin equals
    // yPad.
    pc.setConstraint(SpringLayout.SOUTH, y);
    pc.setConstraint(SpringLayout.EAST, x);
  }

  private static SpringLayout.Constraints cell(Container parent, SpringLayout layout,
                                               int row, int col, int cols) {
    // Children are taken in row-major order: with cols=3, row 1 column 2 is child 1*3+2=5.
    Component c = parent.getComponent(row * cols + col);
    return layout.getConstraints(c);
  }
}
