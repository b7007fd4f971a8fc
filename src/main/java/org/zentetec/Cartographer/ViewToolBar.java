/*
 * Builds a fixed, non-floating toolbar with two borderless icon buttons between separators, and
 * handles both buttons in one listener. actionPerformed tells the buttons apart by comparing the
 * event source to the button fields by identity. The options button opens the dependency-selection
 * dialog for this view. The find button shows the view's search panel and repacks the frame so the
 * window grows to fit it.
 */
package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * Toolbar of a view window, in the style of CartographerToolBar.
 */
public class ViewToolBar implements ActionListener {

  public Cartographer Cart;
  public View aView;

  public JToolBar toolBar;
  public JButton optionsButton;   // view options dialog
  public JButton findTextButton;  // show the view's find bar

  ViewToolBar(Cartographer Cart, View aView) {
    this.Cart = Cart;
    this.aView = aView;
    // A single empty border instance is shared by both buttons. The cast is needed because
    // createEmptyBorder is declared to return Border.
    EmptyBorder empty = (EmptyBorder)BorderFactory.createEmptyBorder();

    toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    toolBar.setBorderPainted(true);
    toolBar.setBorder(BorderFactory.createEtchedBorder());

    toolBar.addSeparator();

    optionsButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("options24.png")));
    optionsButton.setOpaque(false);
    optionsButton.addActionListener(this);
    optionsButton.setToolTipText("View Options");
    optionsButton.setBorder(empty);
    toolBar.add(optionsButton);

    toolBar.addSeparator();

    findTextButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("find-text24.png")));
    findTextButton.setOpaque(false);
    findTextButton.addActionListener(this);
    findTextButton.setToolTipText("Find text in view output");
    findTextButton.setBorder(empty);
    toolBar.add(findTextButton);

    toolBar.addSeparator();
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    // Identity comparison works because each button object is created once and kept in its field.
    if (source == optionsButton) {
      new SelectViewDependencies(Cart, aView);
    }

    if (source == findTextButton) {
      aView.searchPanel.setVisible(true);
      // The repack must follow setVisible: pack sizes the frame to its children's preferred sizes,
      // and the panel only counts once it is visible.
      aView.mainframe.pack();
    }
  }
}
