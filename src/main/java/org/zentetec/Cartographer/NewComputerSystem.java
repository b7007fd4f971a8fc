/*
 * Modeless dialog that takes a name or address and a description for a new system. OK with a
 * non-blank name creates a ComputerSystem marked "Created by user" and closes the dialog. OK with
 * a blank name shows an error and keeps the dialog open, and Cancel just closes it. OK is the
 * default button, so Enter submits the form.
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
 * Form to add a computer system by name or address, with an optional description.
 */
public class NewComputerSystem implements ActionListener {

  Cartographer Cart;
  JDialog theDialog;
  JTextField nameField;
  JTextField descrField;
  JButton okButton;
  JButton cancelButton;

  NewComputerSystem(Cartographer Cart) {
    this.Cart = Cart;

    // The setting is static, so it holds for every JDialog created afterwards.
    JDialog.setDefaultLookAndFeelDecorated(false);
    theDialog = new JDialog(Cart.mainframe, "New Computer System");
    // The grid has three rows of two cells, filled in add order: name label and field, description
    // label and field, then the two buttons.
    theDialog.getContentPane().setLayout(new GridLayout(3,2));

    nameField = new JTextField(20);
    nameField.setToolTipText("Enter the name or address of the new system");
    descrField = new JTextField(20);
    descrField.setToolTipText("Enter a description of the new system");
    okButton = new JButton("OK");
    okButton.addActionListener(this);
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);

    theDialog.getContentPane().add(new JLabel("Name or address:"));
    theDialog.getContentPane().add(nameField);
    theDialog.getContentPane().add(new JLabel("Description:"));
    theDialog.getContentPane().add(descrField);
    theDialog.getContentPane().add(okButton);
    theDialog.getContentPane().add(cancelButton);
    theDialog.getRootPane().setDefaultButton(okButton);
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

    if (command.equals("OK")) {
      // The name is trimmed first, so a name made only of spaces counts as blank.
      String name = nameField.getText().trim();
      if (name.length() == 0) {
        JOptionPane.showMessageDialog(theDialog,
                                      "Enter the name or address of the system",
                                      "No system name",
                                      JOptionPane.ERROR_MESSAGE);
        // Returning here skips the dispose below, leaving the dialog open so the name can be
        // entered.
        return;
      }
      // the new system registers itself with Cart
      new ComputerSystem(Cart, name, descrField.getText().trim()).setHowFound("Created by user");
    }

    // Both Cancel and a successful OK reach this point.
    theDialog.setVisible(false);
    theDialog.dispose();
  }
}
