/*
 * Builds a small dialog for searching dependencies and shows the matches in a new DependencyList
 * window. The constructor lays out the fields, then packs and shows the dialog. actionPerformed
 * uses the button's text to choose between closing and searching. A search turns blank fields into
 * ".*" and passes them with the chosen type to each dependency's isMatch. When a view was
 * supplied, a dependency also needs an edge in that view to count as a match.
 */
package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DependencySearchDialog implements ActionListener {
	Cartographer Cart;
	JDialog theDialog;
	JButton closeButton;
	JButton searchButton;
	View aView;
	JLabel clientLabel;
	JLabel typeLabel;
	JLabel argsLabel;
	JLabel serverLabel;
	JTextField clientField;
	JTextField serverField;
	JTextField argsField;
	JComboBox typeCombo;

	DependencySearchDialog(Cartographer c, View v) {
		this.Cart=c; this.aView=v;
		// With no Cartographer, the constructor stops here, so no widgets are created and no
		// dialog appears.
		if (Cart==null) { return; }
		JDialog.setDefaultLookAndFeelDecorated(false);
		theDialog=new JDialog(Cart.mainframe,"Dependency Search");	
		theDialog.setDefaultLookAndFeelDecorated(false);
		// Zero rows means any number of rows in two columns, so each label fills the left cell and
		// the component added next to it fills the right.
		theDialog.getContentPane().setLayout(new GridLayout(0,2));

		clientLabel = new JLabel("Client Name (regex)");
		clientField = new JTextField(18);
		theDialog.getContentPane().add(clientLabel);
		theDialog.getContentPane().add(clientField);

		typeLabel = new JLabel("Dependency Type");
		typeCombo = new JComboBox(Dependency.getDependencyStrings());
		theDialog.getContentPane().add(typeLabel);
		theDialog.getContentPane().add(typeCombo);

		argsLabel = new JLabel("Dependency Args (regex)");
		argsField = new JTextField(18);
		theDialog.getContentPane().add(argsLabel);
		theDialog.getContentPane().add(argsField);

		serverLabel = new JLabel("Server Name (regex)");
		serverField = new JTextField(18);
		theDialog.getContentPane().add(serverLabel);
		theDialog.getContentPane().add(serverField);

		closeButton=new JButton("Close");
		closeButton.addActionListener(this);
		closeButton.setToolTipText(
			"Select this button to close this dialog without searching for dependencies"); 
 		searchButton=new JButton("Search");
		searchButton.addActionListener(this);
		searchButton.setToolTipText(
			"Select this button to initiate search");

		// make the close button the default button
		theDialog.getRootPane().setDefaultButton(closeButton);

		// Because of the two-column grid, these buttons share the last row, with Search on the
		// left and Close on the right.
		theDialog.getContentPane().add(searchButton);
		theDialog.getContentPane().add(closeButton);

    	theDialog.setLocationRelativeTo(Cart.mainframe);
    	theDialog.setAlwaysOnTop( true );

		final JDialog jd = theDialog;
		Runnable doPack = new Runnable() {
    		public void run() {
    			jd.pack();
    			jd.setVisible(true);
    		}
		};
		// Packing and showing are queued on the event thread, so they run after the constructor
		// returns.
		SwingUtilities.invokeLater(doPack);
	}

	public void actionPerformed(ActionEvent e) {

		JButton buttonSource =
			(JButton)e.getSource();
		// No action command is set, so it defaults to the button's text, and the checks below
		// compare against the labels "Close" and "Search".
		String str=buttonSource.getActionCommand();
		JDialog dialog;

		// close
		if (str.equals("Close")) {
			// Hides and disposes whichever window holds the button, which is theDialog here.
			dialog=(JDialog)buttonSource.getTopLevelAncestor();
			dialog.setVisible(false);
			dialog.dispose();
		}; // close

		// search
		if (str.equals("Search")) {

			Set setOfDependencies = 
				Collections.synchronizedSet(new HashSet());

			// extract client, type and server from dialog
			// however (empty, ) is ok, and implies ".*"
			String clientName = clientField.getText().trim();
			String serverName = serverField.getText().trim();
			String args       = argsField.getText().trim();
			String dependName = (String)typeCombo.getSelectedItem();
			
			// For example, blank client, args "80" and server "db" give the title "Dependency
			// search for .* -> <type> (80) -> db".
			if (clientName.equals("")) clientName=new String(".*");
			if (serverName.equals("")) serverName=new String(".*");
			if (   args.equals("")) args=new String(".*");

			String title = new String("Dependency search for "+
				clientName + " -> " + dependName + " (" + args + ")"
				+" -> "+serverName);
			System.out.println(title);

			// now step through dependencies looking for match
			Iterator anIterator=Arrays.asList(Cart.getListOfDependencies()).iterator();
			while(anIterator.hasNext()) {
				Dependency d=(Dependency)anIterator.next();

				// match from view perspective?
				if ( !(d.isMatch(clientName, serverName, dependName, args)) )
					continue;
				// A null view searches every dependency; otherwise, dependencies not drawn in that
				// view are skipped even if they match.
				if ( (aView!=null) && (aView.getEdge(d)==null) ) 
					continue;

				// match
				System.out.println("-->Dependency matched search "+d.getDescription());
				setOfDependencies.add(d);

			}; // for each dependency in set

			// done with creating list of matches, send results
			// to "DependencyList" class
			new DependencyList(Cart,
				setOfDependencies,title);

		}; // search

	}; //actionPerformed for DependencySearchDialog

}; // DependencySearchDialog class
