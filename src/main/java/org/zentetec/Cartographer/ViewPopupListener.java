/*
 * Shows a View's popup menu after enabling or disabling the ViewPopup's stored items according to
 * what the view has selected. Both press and release are checked because which one counts as the
 * popup trigger depends on the platform, and maybeShowPopup acts only on the trigger event.
 */
package org.zentetec.Cartographer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

//
// popup menu listener for a View -- needs to know Cart and aView;
// enables menu items by selection and shows popMenu.
//

public class ViewPopupListener extends MouseAdapter {

    JPopupMenu popMenu;
    Cartographer Cart;
    /**
     * Gives access to the menu fields whose enabled state is set before each showing.
     */
    ViewPopup vp;
    View aView;

    ViewPopupListener(Cartographer Cart, View aView, JPopupMenu popMenu, ViewPopup p) {
        this.Cart = Cart;
        this.aView = aView;
        this.popMenu = popMenu;
        vp = p;
    }
    
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Covers three cases: nothing selected, a class whose name contains ComputerSystem, or
            // one whose name contains Dependency. If the selection matches none of them, the
            // enabled states from the previous showing stay as they were.
            if (aView.currentlySelected == null) {
                // no selection -- allow discovery and creating new entries
		
                vp.viewMenu.setEnabled(false);
                vp.queryMenu.setEnabled(false);
                vp.newMenu.setEnabled(true);
                vp.updateAgentMenu.setEnabled(false);
                vp.updateDependencyMenu.setEnabled(false);
                vp.discoverMenu.setEnabled(true);
                vp.deleteMenu.setEnabled(false);
                vp.renameMenu.setEnabled(false);
                vp.propMenu.setEnabled(false);
                vp.graphMenu.setEnabled(false);
            }

            // handle selection of a computer system

            if (aView.currentlySelected != null &&
                aView.currentlySelected.getClass().getName().contains("ComputerSystem")) {
                // These tests look for substrings in the fully qualified class name, unlike the
                // exact class comparisons in ViewPopup.actionPerformed.
                vp.viewMenu.setEnabled(true);
                vp.queryMenu.setEnabled(true);
                vp.updateAgentMenu.setEnabled(true);
                vp.updateDependencyMenu.setEnabled(true);
                vp.newMenu.setEnabled(true);
                vp.discoverMenu.setEnabled(true);
                vp.deleteMenu.setEnabled(true);
                vp.renameMenu.setEnabled(true);
                vp.propMenu.setEnabled(true);
                vp.graphMenu.setEnabled(true);
            }
	    
            // handle selection of a dependency
	    
            if (aView.currentlySelected != null &&
                aView.currentlySelected.getClass().getName().contains("Dependency")) {
                // do stuff for Dependencies differently
                // every View action needs a computer system
                vp.viewMenu.setEnabled(false);
                vp.queryMenu.setEnabled(false);
                vp.newMenu.setEnabled(true);
                vp.updateAgentMenu.setEnabled(false);
                vp.updateDependencyMenu.setEnabled(false);
                // With a dependency selected, only New, Remove and Properties stay enabled, since
                // every other action needs a computer system.
                vp.discoverMenu.setEnabled(false);
                vp.deleteMenu.setEnabled(true);
                vp.renameMenu.setEnabled(false);
                vp.propMenu.setEnabled(true);
                vp.graphMenu.setEnabled(false);
            }
	    
            // Shown at the mouse position relative to the component that received the event.
            popMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
