package org.zentetec.Cartographer;

import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;

/**
 * Follows the selection in a view's graph: view.selectedSet holds the selected cells and
 * view.currentlySelected the user object (ComputerSystem, Dependency or Endpt) of the cell
 * selected last, or null when nothing is selected.
 */
public class GraphListener implements GraphSelectionListener {

  Cartographer Cart;
  View aView;

  GraphListener(Cartographer Cart, View aView) {
    this.Cart = Cart;
    this.aView = aView;
  }

  public void valueChanged(GraphSelectionEvent e) {
    // The whole selection comes from the graph, since the event lists only the cells that changed.
    Object[] selection = aView.theGraph.getSelectionCells();
    aView.selectedSet.clear();
    aView.selectedSet.addAll(Arrays.asList(selection));

    Object last = null;
    Object[] cells = e.getCells();
    for (int i = 0; i < cells.length; i++) {
      // Of the cells added by this event, the last in the event's order wins.
      if (e.isAddedCell(i)) last = cells[i];
    }
    // nothing newly selected: keep to what is still selected
    if (last == null && selection.length > 0) last = selection[selection.length - 1];

    // Cells that are not tree nodes, and an empty selection, leave currentlySelected null.
    if (last instanceof DefaultMutableTreeNode)
      aView.currentlySelected = ((DefaultMutableTreeNode) last).getUserObject();
    else
      aView.currentlySelected = null;
  }
}
