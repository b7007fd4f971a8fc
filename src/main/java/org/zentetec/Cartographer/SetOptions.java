/*
 * Builds a non-modal dialog that shows the current global options from Cart.getOptions() and
 * writes edited values back when Apply is pressed. The constructor reads each option once into a
 * slider, spinner, text field or checkbox and adds them to a two-column grid. Stored seconds are
 * shown as hours or minutes. The dialog is packed and shown later on the event dispatch thread.
 * actionPerformed closes the dialog on either button; for Apply it also reads every control,
 * converts hours and minutes back to seconds, and calls the option setters.
 */
package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Allows updating of a number of global options such
 * as system ageout interval, dependency ageout interval,
 * and auto save.
 * 
 * The Apply button sets the options from the dialog
 * fields; the Cancel button closes the dialog without
 * changing anything.
 */

public class SetOptions implements ActionListener {
    Cartographer Cart;
    JDialog theDialog;
    JButton cancelButton;
    JButton applyButton;
    /**
     * Sliders, spinner models, checkboxes and the text field are fields because actionPerformed
     * reads their values after the constructor has returned.
     */
    JSlider systemSlider,dependencySlider;
    JSlider queryPruneSlider;
    JSpinner connectTimeoutSpinner,dependencyTimeoutSpinner;
    SpinnerNumberModel connectTimeoutModel,dependencyTimeoutModel;
    JCheckBox dumpPDUBox,autoSaveBox;
    JTextField authenUserText;

    SetOptions (Cartographer cart) {

	// allow ourselves to take over default l&f
	// for this dialog

	Cart = cart;

	// The decoration flag is read when a JDialog is constructed, so it is set before the dialog is
	// created; false leaves the window frame to the platform.
	JDialog.setDefaultLookAndFeelDecorated(false);
        theDialog = new JDialog(Cart.mainframe,"Global Options");
	JDialog.setDefaultLookAndFeelDecorated(false);

	// set layout - two columns - two buttons and info

	JLabel aLabel;
	// Zero rows and two columns lets the grid grow one row per pair of components. Components fill
	// left to right, so each label must be added directly before its control to share its row.
	theDialog.getContentPane().setLayout(new GridLayout(0,2));
	systemSlider = null;
	dependencySlider = null;
	queryPruneSlider = null;
	connectTimeoutSpinner = null;
	authenUserText = null;
	dumpPDUBox = null;

	//System Ageout Slider
	aLabel = new JLabel("System Ageout Interval (hrs):");
	theDialog.getContentPane().add(aLabel);
	systemSlider = new JSlider();
	systemSlider.setMinimum(0);
	systemSlider.setMaximum(24);
	systemSlider.setMajorTickSpacing(4);
	systemSlider.setMinorTickSpacing(1);
	systemSlider.setPaintLabels(true);
	systemSlider.setPaintTicks(true);
	systemSlider.setSnapToTicks(true);
	systemSlider.setToolTipText("Set the system ageout interval in hours; "+
			       "0 indicates no ageout");
	// The interval is stored in seconds and the slider works in whole hours. Integer division
	// truncates, so 5400 seconds shows as 1 and would be written back as 3600 on Apply.
	systemSlider.setValue(Cart.getOptions().getSystemAgeOutInterval()/3600);
	theDialog.getContentPane().add(systemSlider);

	//Dependency Ageout Spinner
	aLabel = new JLabel("Dependency Ageout Interval (mins):");
	theDialog.getContentPane().add(aLabel);
	// SpinnerNumberModel throws IllegalArgumentException if the initial value is outside 0..1440,
	// so a stored interval above 86400 seconds stops the dialog from being built. The arrows move
	// in steps of 5 minutes.
	dependencyTimeoutModel = new SpinnerNumberModel(
	    Cart.getOptions().getDependencyAgeOutInterval()/60, 0, 1440, 5);
	dependencyTimeoutSpinner = new JSpinner(dependencyTimeoutModel);
	dependencyTimeoutSpinner.setToolTipText(
		"Set the dependency ageout interval in minutes; 0 indicates "+
		"no ageout; this ageout applies to the GUI and not agents");
	// Only the default editor is widened to six columns and centered; any other editor type is
	// left unchanged.
	JComponent editor = dependencyTimeoutSpinner.getEditor();
	if (editor instanceof JSpinner.DefaultEditor) {
	    ((JSpinner.DefaultEditor)editor).getTextField().setColumns(6);
	    ((JSpinner.DefaultEditor)editor).
	        getTextField().setHorizontalAlignment(SwingConstants.CENTER);
	}
	theDialog.getContentPane().add(dependencyTimeoutSpinner);

	//Query Pruning Interval Slider
	aLabel = new JLabel("Query/Prune Interval (mins):");
	theDialog.getContentPane().add(aLabel);
	queryPruneSlider = new JSlider();
	queryPruneSlider.setMinimum(0);
	queryPruneSlider.setMaximum(60);
	queryPruneSlider.setMajorTickSpacing(15);
	queryPruneSlider.setMinorTickSpacing(5);
	queryPruneSlider.setPaintLabels(true);
	queryPruneSlider.setPaintTicks(true);
	queryPruneSlider.setSnapToTicks(true);
	queryPruneSlider.setToolTipText("Set the query/prune interval in "+
				     "minutes; 0 indicates no query/prune");
	// Seconds become minutes by truncation. Snap-to-ticks with minor spacing 5 keeps dragged
	// values on multiples of five; for example, 900 seconds shows as 15.
	queryPruneSlider.setValue(Cart.getOptions().getQueryPruneInterval()/60);
	theDialog.getContentPane().add(queryPruneSlider);

	//Connect Timeout Spinner
	aLabel = new JLabel("XMP Session Connect Timeout (ms):");
	theDialog.getContentPane().add(aLabel);
	// The connect timeout is shown and stored in milliseconds, so it needs no conversion.
	connectTimeoutModel = new SpinnerNumberModel(Cart.getOptions().getConnectTimeout(),
					0, 10000, 5);
	connectTimeoutSpinner = new JSpinner(connectTimeoutModel);
	connectTimeoutSpinner.setToolTipText("Set the XMP session connect "+
				     "timeout interval in milliseconds");
	editor = connectTimeoutSpinner.getEditor();
	if (editor instanceof JSpinner.DefaultEditor) {
	    ((JSpinner.DefaultEditor)editor).getTextField().setColumns(6);
	    ((JSpinner.DefaultEditor)editor).
	        getTextField().setHorizontalAlignment(SwingConstants.CENTER);
	}
	theDialog.getContentPane().add(connectTimeoutSpinner);

	//Authentication Username
	aLabel = new JLabel("authenUser");
	theDialog.getContentPane().add(aLabel);
	authenUserText = new JTextField(Cart.getOptions().authenUser,25);
	theDialog.getContentPane().add(authenUserText);

	// Auto Save Checkbox
	autoSaveBox = new JCheckBox("Auto Save",Cart.getOptions().autoSaveEnabled());
	// The two checkboxes share one grid row and have no separate label.
	theDialog.getContentPane().add(autoSaveBox);

	// Dump PDUs Checkbox
	dumpPDUBox = new JCheckBox("Dump PDUs",Cart.getOptions().dumpPDUs());
	theDialog.getContentPane().add(dumpPDUBox);
	
	// OK, create and add buttons

        cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(this);
	cancelButton.setToolTipText(
		"Select this button to close this dialog without changing options");

	applyButton = new JButton("Apply");
	applyButton.addActionListener(this);
	applyButton.setToolTipText(
		"Select this button to close this dialog and set options");

        theDialog.getRootPane().setDefaultButton(cancelButton);
        // Apply and Cancel fill the last grid row, with Apply on the left.
        theDialog.getContentPane().add(applyButton);
        theDialog.getContentPane().add(cancelButton);
        // This call replaces the earlier default of Cancel, so pressing Enter in the dialog
        // activates Apply.
        theDialog.getRootPane().setDefaultButton(applyButton);

        theDialog.setLocationRelativeTo(Cart.mainframe);
	theDialog.setAlwaysOnTop(true);
	final JDialog jd = theDialog;

	// display the window on the event dispatch thread
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    // pack runs after every component has been added, so the grid is sized to its final
		    // contents before the dialog appears.
		    jd.pack();
		    jd.setVisible(true);		
	}
	});	
    }

    public void actionPerformed(ActionEvent e) {

	// The listener is registered only on the two buttons, so the cast holds. The action command
	// defaults to the button text, which is what the comparisons match.
	JButton buttonSource = (JButton) e.getSource();
	String command = buttonSource.getActionCommand();
	
        if (command.equals("Cancel")) {
	    // cancel, so don't set anything, just close dialog
	    JDialog dialog = (JDialog)buttonSource.getTopLevelAncestor();
	    dialog.setVisible(false);
	    dialog.dispose();
	}

	if (command.equals("Apply")) {
	    // grab relevant data and use it to set options
	    JDialog dialog = (JDialog)buttonSource.getTopLevelAncestor();
	    dialog.setVisible(false);
	    dialog.dispose();
	    String authenUser = authenUserText.getText();
	    Cart.getOptions().setAuthenUser(authenUser);
	    Cart.getOptions().setDumpPDUs(dumpPDUBox.isSelected());
	    Cart.getOptions().setAutoSave(autoSaveBox.isSelected());
	    Cart.getOptions().setConnectTimeout(connectTimeoutModel.getNumber().intValue());
	    // Minutes become seconds; for example, a spinner value of 30 is stored as 1800.
	    Cart.getOptions().setDependencyAgeOutInterval(
                    dependencyTimeoutModel.getNumber().intValue()*60);
	    // Hours and minutes go back to seconds too.
	    Cart.getOptions().setSystemAgeOutInterval(systemSlider.getValue()*3600);
	    // For example, 15 on the slider is stored as 900 seconds.
	    Cart.getOptions().setQueryPruneInterval(queryPruneSlider.getValue()*60);
	}
    }
}
