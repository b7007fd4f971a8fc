/*
 * Shows a dialog where the user names the system at which Discover should start and picks a
 * maximum depth from 0 to 10. When the dialog is opened for a ComputerSystem, the name field is
 * prefilled with that system's name. Launch hides and disposes the dialog, then builds a Discover
 * from the trimmed name and the slider value and starts it. Cancel only disposes the dialog.
 */
package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Class DiscoverForm is presented to user to launch Discover
 *
 */

public class DiscoverForm implements ActionListener {

    JDialog discoverDialog;
    JButton closeButton;
    JButton launchButton;
    JLabel label1,label2;
    JPanel contentPane;
    JSlider depthCountSlider;
    /**
     * Null when the form is opened without a system; it is used only to prefill the name field.
     */
    ComputerSystem target;   // if Discover launched from system, target of Discover
    JTextField sysNameField;  // name of the system at which Discover starts

    Discover aDiscover;

    Cartographer Cart;

    DiscoverForm (Cartographer Cart) {

        // Passing a null target leaves the name field empty.
        this (Cart, null);
        return;

    }

    DiscoverForm (Cartographer Cart, ComputerSystem target) {

        this.Cart = Cart;
        this.target = target;
        
        // The dialog is owned by the main frame and centered on it further down.
        discoverDialog = new JDialog(Cart.mainframe,"Configure and Launch Discover");

        // build up the DiscoverForm using JPanel and GridLayout for buttons
        label1 = new JLabel ("System Name:");
        sysNameField = new JTextField(18);
        label2 = new JLabel ("Maximum Depth:");
        depthCountSlider = new JSlider();
        closeButton = new JButton ("Cancel");
        closeButton.addActionListener (this);
        launchButton = new JButton ("Launch Discover");
        launchButton.addActionListener (this);

        // The grid fills row by row in the order components are added: the name label and field,
        // the depth label and slider, then the launch and cancel buttons.
        this.discoverDialog.
            getContentPane().
                setLayout (new GridLayout(3,2));
        this.discoverDialog.
            getContentPane().
                add(label1);
        this.sysNameField.
            setHorizontalAlignment(JTextField.LEFT);
        if (target != null) {
            this.sysNameField.setText  (target.getName());
        }
        else {
            this.sysNameField.setText ("");
        }
        this.sysNameField.setToolTipText 
           ("Enter the name of the system at which Discover will start");
        discoverDialog.
            getContentPane().
                add(sysNameField);
        discoverDialog.
            getContentPane().
                add(label2);
        // With snapping and unit ticks the slider only yields whole depths. The starting value of
        // 0 makes Discover query just the named system and follow no dependencies or peers.
        this.depthCountSlider.setMajorTickSpacing(1);
        this.depthCountSlider.setMaximum(10);
        this.depthCountSlider.setMinimum(0);
        this.depthCountSlider.setMinorTickSpacing(1);
        this.depthCountSlider.setPaintLabels(true);
        this.depthCountSlider.setPaintTicks(true);
        this.depthCountSlider.setSnapToTicks(true);
        this.depthCountSlider.setToolTipText ("Select the max depth to discover");
        this.depthCountSlider.setValue(0);
        this.discoverDialog.
            getContentPane().
                add(this.depthCountSlider);
        this.launchButton.setText("Launch Discover");
        this.launchButton.setToolTipText ("Select this button to start Discover");
        this.discoverDialog.
            getContentPane().
                add(this.launchButton);
        this.closeButton.setText("Cancel");
        this.closeButton.setToolTipText ("Select this button to close this dialog without starting Discover");
        this.discoverDialog.
            getContentPane().
                add(this.closeButton);
        // As the default button, Launch is triggered when Enter is pressed in the name field.
        this.discoverDialog.
            getRootPane().
                setDefaultButton (launchButton);
        this.discoverDialog.setLocationRelativeTo (Cart.mainframe);
        this.discoverDialog.setAlwaysOnTop (true);

        final JDialog jd = this.discoverDialog;

        // Packing and showing are queued on the event dispatch thread.
        SwingUtilities.invokeLater (
            new Runnable() {
                public void run() {
                    jd.pack();
                    jd.setVisible (true);
                }
            });
                
        return;

    }

    public void actionPerformed (ActionEvent e) {

        // This listener is added only to the two buttons, so the source is always a JButton.
        JButton buttonSource = (JButton)e.getSource();
        // The action command defaults to the button text, so these comparisons rely on the texts
        // set in the constructor; renaming a button stops its handler from running.
        String str = buttonSource.getActionCommand();

        // launch discover

        if (str.equals("Launch Discover")) {
            JDialog dialog = (JDialog)buttonSource.getTopLevelAncestor();
            dialog.setVisible(false);
            dialog.dispose();
            // Disposing the dialog does not clear the slider or field models, so their values can
            // still be read after the dialog is closed.
            int depthCount = this.depthCountSlider.getValue();
            str = this.sysNameField.getText().trim();

            Cart.displayMessage ("Launching Discover " + str + " depthCount=" + depthCount + " at " + new Date());

            // create a discover object, pass it cartographer, 
            // the host to start discover at and how deep 
            // to go with discovery

            Discover aDiscover = new Discover (Cart,str,depthCount);

            // Go runs the discovery on its own thread, so this handler returns at once and the GUI
            // stays responsive.
            aDiscover.Go();
        }

        // cancel button clicked, close dialog
          
        if (str.equals("Cancel")) {
            JDialog dialog = (JDialog)buttonSource.getTopLevelAncestor();
            dialog.setVisible(false);
            dialog.dispose();
        }
        
    }

}
// end of class DiscoverForm
