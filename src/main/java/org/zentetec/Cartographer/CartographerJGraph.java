/*
 * Gives the graph hover tooltips by asking the cell under the mouse for its own text. Swing asks
 * getToolTipText for each hover position, and the cell found there supplies the text when it is a
 * tree node holding a ComputerSystem or an edge holding a Dependency or Endpt.
 */
package org.zentetec.Cartographer;

import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.GraphModel;

// Extend JGraph in order to allow display of
// tooltip text

public class CartographerJGraph extends JGraph implements Serializable {

    CartographerJGraph(GraphModel m) {
        super(m);
    }

    public String getToolTipText(MouseEvent event) {

        if(event != null) {
            Object c = this.getFirstCellForLocation(event.getX(), event.getY());
            if(c instanceof DefaultMutableTreeNode) {
                Object userObject = ((DefaultMutableTreeNode)c).getUserObject();
                if(userObject instanceof ComputerSystem) {
                    return ((ComputerSystem)userObject).getToolTip();
                }
            }
	    if (c instanceof DefaultEdge) {
		Object userObject = ((DefaultEdge)c).getUserObject();
		if(userObject instanceof Dependency) {
		    return ((Dependency)userObject).getToolTip();
                }
		if(userObject instanceof Endpt) {
		    return ((Endpt)userObject).getToolTip();
                }
	    }
        }
        // Null shows no tooltip, as for empty space or any other kind of cell or user object.
        return null;
    }
}
