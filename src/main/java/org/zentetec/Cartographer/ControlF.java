package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Ctrl-F: shows a window's find bar and packs the window around it.
 */
public class ControlF extends AbstractAction {

  Cartographer Cart;
  JPanel searchPanel;
  JFrame frame;

  ControlF(Cartographer Cart, JPanel searchPanel, JFrame frame) {
    super("Find");
    this.Cart = Cart;
    this.searchPanel = searchPanel;
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    searchPanel.setVisible(true);
    // Packing resizes the window to make room for the now visible find bar.
    frame.pack();
  }
}
