/*
 * Shows a read-only summary of one ComputerSystem in a modeless dialog owned by the main frame.
 * The dialog has buttons to open the system's dependency list or to close it. All the text is
 * gathered once in the constructor, so the dialog does not follow later changes to the system.
 * Pack and show are queued on the event thread, and actionPerformed tells the two buttons apart by
 * their action command, which is their label.
 */
package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Properties of a computer system, in the style of DependencyProps; Dependencies opens the
 * list of the system's dependencies.
 */
public class ComputerSystemProps implements ActionListener {

  ComputerSystem theSystem;
  JFrame mainframe;
  JDialog theDialog;
  JButton close;
  JButton dependencies;
  JTextArea text;

  ComputerSystemProps(JFrame mainframe, ComputerSystem c) {

    this.mainframe = mainframe;
    theSystem = c;

    // The setting is static, so it holds for every JDialog created afterwards, not only this one.
    JDialog.setDefaultLookAndFeelDecorated(false);
    theDialog = new JDialog(mainframe, "Properties of " + c.getName());
    theDialog.getContentPane().setLayout(new BorderLayout());

    text = new JTextArea();
    text.setEditable(false);
    text.append("Name: " + c.getName() + "\n");
    // the address list is HTML for labels; the text area shows it plain
    text.append("Addresses: " + c.getIpAddresses().replaceAll("<[^>]*>", "") + "\n");
    text.append("Description: " + c.getSysDescr() + "\n");
    text.append("Agent version: " + c.getAgentVersion() + "\n");
    text.append("Status: " + c.getSystemStatusStr() + "\n");
    text.append("System uptime: " + c.getUpTimeStr() + "\n");
    text.append("Agent uptime: " + c.getCartographerUptimeStr() + "\n");
    text.append("Plugins (" + c.getNumberPlugins() + "):");
    // Plugins are read straight from setOfPlugins and listed after the count, separated by spaces.
    Iterator anIterator = c.setOfPlugins.iterator();
    while (anIterator.hasNext()) {
      text.append(" " + anIterator.next());
    }
    text.append("\n");
    text.append("Dependencies: " + c.getNumberDependencies() + "\n");
    text.append("Neighbors: " + c.getNumberNeighbors() + "\n");
    // getPeers returns an array, so the peer count is its length.
    text.append("Peers: " + c.getPeers().length + "\n");
    text.append("How found: " + c.getHowFound() + "\n");

    dependencies = new JButton("Dependencies");
    dependencies.addActionListener(this);
    close = new JButton("Close");
    close.addActionListener(this);
    JPanel buttons = new JPanel(new GridLayout(1,2));
    buttons.add(dependencies);
    buttons.add(close);

    theDialog.getContentPane().add(text, BorderLayout.CENTER);
    theDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    theDialog.setLocationRelativeTo(mainframe);

    // The final local copy lets the anonymous Runnable reach the dialog; packing and showing run
    // later on the event dispatch thread.
    final JDialog jd = theDialog;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          jd.pack();
          jd.setVisible(true);
        }
      });
  }

  public void actionPerformed(ActionEvent e) {
    // The tests below match the button labels, so renaming a button means changing the matching
    // string here as well.
    String command = ((JButton) e.getSource()).getActionCommand();

    if (command.equals("Dependencies")) {
      // Opens a separate dependencies window while this dialog stays open.
      new ComputerSystemDependencies(mainframe, theSystem);
    }

    if (command.equals("Close")) {
      theDialog.setVisible(false);
      // The dialog is disposed, not hidden for reuse; a new ComputerSystemProps is needed to show
      // it again.
      theDialog.dispose();
    }
  }
}
