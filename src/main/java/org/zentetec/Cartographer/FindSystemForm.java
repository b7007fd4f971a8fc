/*
 * Modeless dialog that asks for part of a system name. Find passes the trimmed text to
 * Cart.findComputerSystemByName and, on a hit, opens a ComputerSystemProps for that system. Find
 * is the default button, so Enter in the field searches. On a miss the dialog shows a message and
 * stays open for another try. A hit or Cancel closes and disposes it.
 */
package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * System search: shows the properties of the first system whose name contains the text.
 */
public class FindSystemForm implements ActionListener {

  Cartographer Cart;
  View aView;
  JDialog theDialog;
  JTextField nameField;
  JButton findButton;
  JButton cancelButton;

  FindSystemForm(Cartographer Cart, View aView) {
    this.Cart = Cart;
    this.aView = aView;

    JDialog.setDefaultLookAndFeelDecorated(false);
    theDialog = new JDialog(Cart.mainframe, "System Search");
    // The grid has two rows of two cells, filled in add order: the label and the field, then Find
    // and Cancel.
    theDialog.getContentPane().setLayout(new GridLayout(2,2));

    nameField = new JTextField(20);
    nameField.setToolTipText("Enter all or part of the system name");
    findButton = new JButton("Find");
    findButton.setToolTipText("Select this button to search for the system");
    findButton.addActionListener(this);
    cancelButton = new JButton("Cancel");
    cancelButton.setToolTipText("Select this button to close this dialog without searching");
    cancelButton.addActionListener(this);

    theDialog.getContentPane().add(new JLabel("System name:"));
    theDialog.getContentPane().add(nameField);
    theDialog.getContentPane().add(findButton);
    theDialog.getContentPane().add(cancelButton);
    // Making Find the root pane's default button lets Enter in the text field start the search.
    theDialog.getRootPane().setDefaultButton(findButton);
    theDialog.setLocationRelativeTo(Cart.mainframe);

    final JDialog jd = theDialog;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          jd.pack();
          jd.setVisible(true);
        }
      });
  }

  public void actionPerformed(ActionEvent e) {
    String command = ((JButton) e.getSource()).getActionCommand();

    if (command.equals("Find")) {
      // Trimming means surrounding spaces do not stop a match. An empty string is still passed on
      // to the lookup.
      String name = nameField.getText().trim();
      ComputerSystem c = Cart.findComputerSystemByName(name);
      if (c == null) {
        JOptionPane.showMessageDialog(theDialog,
                                      "No system matched '" + name + "'",
                                      "System Search",
                                      JOptionPane.INFORMATION_MESSAGE);
        // Returning here skips the dispose below, so after a miss the user can edit the name and
        // search again.
        return;
      }
      new ComputerSystemProps(Cart.mainframe, c);
    }

    // Both Cancel and a successful Find reach this point.
    theDialog.setVisible(false);
    theDialog.dispose();
  }
}
