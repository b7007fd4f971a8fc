/*
 * Modeless dialog that collects a client name, a server name, a dependency type from
 * Dependency.getDependencyStrings and an argument string. On OK it looks up both systems with
 * Cart.getComputerSystem. If either is unknown, it names it and keeps the dialog open. If both
 * exist, it builds a configured Dependency on a new thread and closes the dialog at once. Cancel
 * just closes it.
 */
package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.zentetec.Xmp.ExtendedBoolean;

/**
 * Form to add a configured dependency of a client system on a server system, both already
 * known to Cartographer.
 */
public class NewDependency implements ActionListener {

  Cartographer Cart;
  JDialog theDialog;
  JTextField clientField;
  JTextField serverField;
  JComboBox typeBox;
  JTextField argsField;
  JButton okButton;
  JButton cancelButton;

  NewDependency(Cartographer Cart) {
    this.Cart = Cart;

    JDialog.setDefaultLookAndFeelDecorated(false);
    theDialog = new JDialog(Cart.mainframe, "New Dependency");
    // The grid has five rows of two cells, filled in add order: four label and field pairs, then
    // OK and Cancel.
    theDialog.getContentPane().setLayout(new GridLayout(5,2));

    clientField = new JTextField(20);
    clientField.setToolTipText("Name or address of the system that depends on the server");
    serverField = new JTextField(20);
    serverField.setToolTipText("Name or address of the system giving the service");
    // The combo's selected index is used directly as the type code, so the order of the strings
    // must match the type numbering.
    typeBox = new JComboBox(Dependency.getDependencyStrings());
    argsField = new JTextField(20);
    okButton = new JButton("OK");
    okButton.addActionListener(this);
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);

    theDialog.getContentPane().add(new JLabel("Client:"));
    theDialog.getContentPane().add(clientField);
    theDialog.getContentPane().add(new JLabel("Server:"));
    theDialog.getContentPane().add(serverField);
    theDialog.getContentPane().add(new JLabel("Type:"));
    theDialog.getContentPane().add(typeBox);
    theDialog.getContentPane().add(new JLabel("Args:"));
    theDialog.getContentPane().add(argsField);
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
      // Names are trimmed before the lookup. The results are final so that the Runnable below can
      // use them.
      final ComputerSystem client = Cart.getComputerSystem(clientField.getText().trim());
      final ComputerSystem server = Cart.getComputerSystem(serverField.getText().trim());
      if (client == null || server == null) {
        JOptionPane.showMessageDialog(theDialog,
                                      "Unknown system " + (client == null ? clientField.getText() : serverField.getText()),
                                      "Unknown system",
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }
      // getDependencyStrings is indexed by type
      final int dtype = typeBox.getSelectedIndex();
      // Args are trimmed, and an empty string is accepted.
      final String args = argsField.getText().trim();
      // views are told of the new dependency with invokeAndWait, so it is made off this thread
      new Thread(new Runnable() {
          public void run() {
            // The source is DEPEND_SRC_CONFIG and reachability is a default-constructed
            // ExtendedBoolean. The client is passed twice, in the same positions as in the Graphml
            // import.
            new Dependency(Cart, dtype, client.getName(), server.getName(), args,
                           Dependency.DEPEND_SRC_CONFIG, client, client, server, new ExtendedBoolean());
          }
        }).start();
    }

    // The dialog closes without waiting for the thread, so any failure while building the
    // dependency does not reach this dialog.
    theDialog.setVisible(false);
    theDialog.dispose();
  }
}
