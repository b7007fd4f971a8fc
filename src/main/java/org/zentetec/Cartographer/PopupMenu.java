/*
 * Builds a right-click menu for a View's graph. The constructor creates a New submenu holding
 * Computer System and Dependency, plus Delete and Rename items, registers this object as their
 * action listener and attaches a mouse listener to the view's graph. On each popup-trigger press
 * or release, the inner listener enables or disables items according to the class of the view's
 * currently selected object, then shows the menu at the mouse position. actionPerformed identifies
 * the chosen item by its accessible description string.
 */
package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/* this is a base class for defining pop up menus across
   all views */

public class PopupMenu implements ActionListener, ItemListener 
{
  // pop up menu
  JPopupMenu popMenu;

  // various menu items
  JMenuItem viewMenu;
  JMenuItem discoverMenu;
  JMenuItem propMenu;
  JMenuItem updateMenu;
  JMenu     queryMenu;
  JMenuItem deleteMenu;
  JMenuItem renameMenu;
  JMenu     newMenu;

  // cartographer pointer
  Cartographer Cart;

  /**
   * The view whose graph receives the mouse listener and whose currentlySelected object decides
   * which items are enabled.
   */
  View aView;
	
	
  PopupMenu(Cartographer Cart,View aView,String label) {
    this.Cart = Cart;
    this.aView = aView;

    popMenu = new JPopupMenu(label);

    // submenu "New"
    newMenu = new JMenu("New");
    popMenu.add(newMenu);
    // submenu items
    JMenuItem subMenuItem = new JMenuItem("Computer System");
    // Accessible descriptions such as this one act as item keys that actionPerformed reads back to
    // tell which item fired.
    subMenuItem.getAccessibleContext().
	setAccessibleDescription("Pop.comput");
    subMenuItem.addActionListener(this);
    newMenu.add(subMenuItem);

    subMenuItem = new JMenuItem("Dependency");
    subMenuItem.getAccessibleContext().
	setAccessibleDescription("Pop.depend");
    subMenuItem.addActionListener(this);
    newMenu.add(subMenuItem);

    popMenu.addSeparator();
 
    // submenu "Delete"
    deleteMenu = new JMenuItem("Delete");
    deleteMenu.getAccessibleContext().
        setAccessibleDescription("Pop.delete");
    deleteMenu.addActionListener(this);
    popMenu.add(deleteMenu);


    // submenu "Rename"
    renameMenu = new JMenuItem("Rename");
    renameMenu.getAccessibleContext().
        setAccessibleDescription("Pop.rename");
    renameMenu.addActionListener(this);
    popMenu.add(renameMenu);

    popMenu.addSeparator();


    // add listener to canvas to listen for right button click
    MouseListener popupListener = new PopupListener(popMenu);    
    // The listener is attached to the graph component, so right-clicks elsewhere in the frame do
    // not open this menu.
    aView.theGraph.addMouseListener(popupListener);

  }


/* we only need one action listener for submenuItems */
   public void actionPerformed(ActionEvent e)
   {
     String description = null;
     JMenuItem menuSource = null;

     // determine which menu item was selected
     menuSource = (JMenuItem)(e.getSource());
     // Items are told apart by description rather than by their visible label.
     description = menuSource.getAccessibleContext().getAccessibleDescription();
   }  
   public void itemStateChanged(ItemEvent e) 
   {
     ;
   }

  class PopupListener extends MouseAdapter {
        JPopupMenu popup;

        PopupListener(JPopupMenu popupMenu) {
            popup = popupMenu;
        }

        /**
         * Both press and release are checked because platforms differ in which event reports
         * isPopupTrigger.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                
		// disable menu items depending on what kind of
		// object is being displayed
		if (aView.currentlySelected == null) {
		  viewMenu.setEnabled(false);
		  queryMenu.setEnabled(false);
		  newMenu.setEnabled(true);
		  updateMenu.setEnabled(false);
		  discoverMenu.setEnabled(true);
		  deleteMenu.setEnabled(false);
		  renameMenu.setEnabled(false);
		  propMenu.setEnabled(false);
		} else {
		  // This is an exact class comparison, so an instance of a ComputerSystem subclass matches
		  // neither branch and keeps the item states left from the previous popup.
		  if (aView.currentlySelected.getClass() == ComputerSystem.class) {
		    viewMenu.setEnabled(true);
		    queryMenu.setEnabled(true);
		    updateMenu.setEnabled(true);
		    newMenu.setEnabled(true);
		    discoverMenu.setEnabled(true);
		    deleteMenu.setEnabled(true);
		    renameMenu.setEnabled(true);
		    propMenu.setEnabled(true);
		  }

		  // A dependency allows view, new, delete and properties, but not query, update, discover
		  // or rename.
		  if (aView.currentlySelected.getClass() == Dependency.class) {
		    viewMenu.setEnabled(true);
		    queryMenu.setEnabled(false);
		    newMenu.setEnabled(true);
		    updateMenu.setEnabled(false);
		    discoverMenu.setEnabled(false);
		    deleteMenu.setEnabled(true);
		    renameMenu.setEnabled(false);
		    propMenu.setEnabled(true);
		  }
		}
		    
                // Coordinates are relative to the clicked component, so the menu opens at the
                // pointer.
                popup.show(e.getComponent(),
                           e.getX(), e.getY());
            }
        }

  }
  
}
