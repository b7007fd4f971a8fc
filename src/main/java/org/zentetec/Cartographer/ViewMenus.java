/*
 * Builds a menu bar with a single View menu whose two items both report to this listener.
 * actionPerformed tells the picks apart by the accessible description of the source item. Options
 * opens the dependency-selection dialog for this view. Close deregisters the view from its
 * Cartographer and then hides and disposes the view's frame.
 */
package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menu bar of a view window; picks are told apart by accessible description, as in
 * CartographerMenus.
 */
public class ViewMenus implements ActionListener {

  public JMenuBar menuBar;
  public JMenu viewMenu;
  public Cartographer Cart;
  public View aView;

  ViewMenus(Cartographer Cart, View aView) {
    JMenuItem menuItem;

    this.Cart = Cart;
    this.aView = aView;
    menuBar = new JMenuBar();

    viewMenu = new JMenu("View");
    menuBar.add(viewMenu);

    menuItem = new JMenuItem("View Options",
                             new ImageIcon(Cartographer.class.getClassLoader().getResource("options16.png")));
    // This description is the key that actionPerformed compares, so the two must change together.
    menuItem.getAccessibleContext().setAccessibleDescription("View.Options");
    menuItem.addActionListener(this);
    viewMenu.add(menuItem);

    viewMenu.addSeparator();

    menuItem = new JMenuItem("Close View",
                             new ImageIcon(Cartographer.class.getClassLoader().getResource("Close16.gif")));
    menuItem.getAccessibleContext().setAccessibleDescription("View.Close");
    menuItem.addActionListener(this);
    viewMenu.add(menuItem);
  }

  public void actionPerformed(ActionEvent e) {
    // The cast holds because this listener is only added to JMenuItems.
    String str = ((JMenuItem) e.getSource()).getAccessibleContext().getAccessibleDescription();

    if (str.equals("View.Options"))
      new SelectViewDependencies(Cart, aView);

    if (str.equals("View.Close")) {
      // The view is removed from the Cartographer before its frame is disposed.
      Cart.removeView(aView);
      aView.mainframe.setVisible(false);
      aView.mainframe.dispose();
    }
  }
}
