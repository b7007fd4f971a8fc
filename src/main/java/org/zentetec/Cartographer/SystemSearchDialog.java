package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Asks user for information to launch
 * search for new system.
 */

public class SystemSearchDialog implements ActionListener {

    Cartographer Cart;
    JDialog theDialog;
    JButton cancelButton;
    JButton searchButton;

    SystemSearchDialog(Cartographer cart) {

	Cart = cart;

	// Without a Cartographer there is no parent frame, so nothing is built and theDialog stays
	// null.
	if (cart == null) {
	    return;
	}

	// allow ourselves to take over default l&f
	// for this dialog

        JDialog.setDefaultLookAndFeelDecorated(false);
        theDialog = new JDialog(Cart.mainframe,"System Search");
	JDialog.setDefaultLookAndFeelDecorated(false);

	// set layout - two columns

 	theDialog.getContentPane().setLayout(new GridLayout(0,2));

	// OK, create and add buttons

        cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(this);
	cancelButton.setToolTipText(
		"Select this button to close this dialog without searching for systems");

	searchButton = new JButton("Search");
	searchButton.addActionListener(this);
	searchButton.setToolTipText(
		"Select this button to initiate search");

	// Enter presses Cancel, closing the dialog rather than starting a search.
	theDialog.getRootPane().setDefaultButton(cancelButton);
        // The two-column grid puts Search on the left and Cancel on the right of one row.
        theDialog.getContentPane().add(searchButton);
        theDialog.getContentPane().add(cancelButton);

        theDialog.setLocationRelativeTo(Cart.mainframe);
	final JDialog jd = theDialog;

	// display the window on the event dispatch thread
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    jd.pack();
		    jd.setVisible(true);		
	}
	});	
    }   // end search dialog constructor

    /**
     * The commands are the button labels, so these strings must match the texts given to the
     * buttons above.
     */
    public void actionPerformed(ActionEvent e) {

	JButton buttonSource = (JButton) e.getSource();
	String command = buttonSource.getActionCommand();

	if (command.equals("Cancel")) {
	    // cancel, so just close dialog
	    JDialog dialog = (JDialog)buttonSource.getTopLevelAncestor();
	    dialog.setVisible(false);
	    dialog.dispose();
	}

	if (command.equals("Search")) {
	    // close dialog
	    JDialog dialog = (JDialog)buttonSource.getTopLevelAncestor();
	    dialog.setVisible(false);
	    dialog.dispose();
	}
    }
}
