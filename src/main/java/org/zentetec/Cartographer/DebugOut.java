/*
 * Opens a frame over the output that Cartographer.outputRedirect collects, with buttons to clear
 * it or to close the frame. Each DebugOut makes its own JTextArea on the redirect's shared
 * document. Several debug windows can therefore show the same output at once, and Clear in any of
 * them empties it for all.
 */
package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Window showing everything written to System.out and System.err since main redirected them.
 */
public class DebugOut implements ActionListener {

  Cartographer Cart;
  JFrame theFrame;
  JButton clearButton;
  JButton closeButton;

  DebugOut(Cartographer Cart) {
    this.Cart = Cart;

    JFrame.setDefaultLookAndFeelDecorated(false);
    theFrame = new JFrame("Debugging output");
    theFrame.getContentPane().setLayout(new BorderLayout());
    // a component lives in one window only, so each window has its own area on the shared document
    JTextArea outArea = new JTextArea(Cartographer.outputRedirect.outArea.getDocument(), null, 20, 50);
    theFrame.getContentPane().add(new JScrollPane(outArea), BorderLayout.CENTER);

    clearButton = new JButton("Clear");
    clearButton.setToolTipText("Press this button to clear the output");
    clearButton.addActionListener(this);
    closeButton = new JButton("Close");
    closeButton.setToolTipText("Press this button to close this window");
    closeButton.addActionListener(this);
    JPanel aPanel = new JPanel(new GridLayout(1,2));
    aPanel.add(clearButton);
    aPanel.add(closeButton);
    theFrame.getContentPane().add(aPanel, BorderLayout.SOUTH);
    // The frame is placed relative to the main Cartographer window.
    theFrame.setLocationRelativeTo(Cart.mainframe);

    final JFrame jf = theFrame;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          jf.pack();
          jf.setVisible(true);
        }
      });
  }

  public void actionPerformed(ActionEvent e) {
    String command = ((JButton) e.getSource()).getActionCommand();
    if (command.equals("Clear")) {
      // Clearing goes through the redirect, which empties the shared document in every open debug
      // window.
      Cartographer.outputRedirect.clearOutputRedirect();
    }
    if (command.equals("Close")) {
      theFrame.setVisible(false);
      // Only this window goes away; output keeps collecting in the redirect for the next DebugOut.
      theFrame.dispose();
    }
  }
}
