/*
 * Shows a closable dialog, owned by the view's main frame and titled with the endpoint's name
 * pair, whose text area lists the endpoint's tooltip summary, then side a, the protocol and IP
 * version, and side b. The Close button's handler hides and disposes the dialog.
 */
package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/* EndptProps - show properties of endpoint */
public class EndptProps implements ActionListener {
  Endpt theEndpoint;
  JDialog theDialog;
  JButton close;
  View aView;
  JTextArea text;

  EndptProps(View aView, Endpt e) {
    this.theEndpoint = e;
    this.aView = aView;
    this.theDialog = null;

    // Must precede creating the dialog, since the setting applies only to dialogs constructed
    // afterwards.
    JDialog.setDefaultLookAndFeelDecorated(false);

    theDialog = new JDialog(aView.mainframe, theEndpoint.getName() );
    theDialog.getContentPane().setLayout(new BorderLayout());

    close = new JButton("Close");
    close.addActionListener(this);

    text = new JTextArea();
    text.append( theEndpoint.getToolTip() + "\n\n");
    // The ComputerSystem is appended through string conversion, so an unresolved side prints as
    // null.
    text.append( theEndpoint.getSystemA() + "\n");
    text.append( theEndpoint.getAName() + "[" + theEndpoint.getAPID() +
                 "]" + "\n" );
    text.append( theEndpoint.getAIPAddr() + "\n");
    text.append( theEndpoint.getAPort() + "\n");
    // null cannot be an int, so this picks the String overload and appends the protocol name.
    text.append( theEndpoint.getProto(null) + "\n");
    text.append( "IPv" + theEndpoint.getIPVersion() + "\n");
    text.append( theEndpoint.getSystemB() + "\n");
    text.append( theEndpoint.getBName() + "[" + theEndpoint.getBPID() +
                 "]" + "\n" );
    text.append( theEndpoint.getBIPAddr() + "\n");
    text.append( theEndpoint.getBPort() + "\n\n");

    theDialog.getContentPane().add(text,BorderLayout.CENTER);
    theDialog.getContentPane().add(close,BorderLayout.SOUTH);
    theDialog.setLocationRelativeTo(aView.mainframe);

    final JDialog jd = theDialog;

    /* pack and show the dialog from the event thread */
    SwingUtilities.invokeLater(new Runnable() {
	// Packing after all components are added sizes the dialog to fit the text.
	public void run() {
	  jd.pack();
	  jd.setVisible(true);
	}
      });
  }
    
  public void actionPerformed(ActionEvent e) {
    JButton buttonSource = (JButton)e.getSource();
    String command = buttonSource.getActionCommand();

    // No action command is set on the button, so it defaults to its label Close.
    if( command.equals("Close"))  {
      JDialog dialog = (JDialog) buttonSource.getTopLevelAncestor();
      dialog.setVisible(false);
      dialog.dispose();
    }

  }

}
