package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DependencyProps implements ActionListener {

    Dependency theDependency;

    JDialog theDialog;

    JButton close;
    JTextArea text;

    View aView;
    
    /* DependencyProps -- 
           Parameters: View (GUI that called this); d - dependency whose data is displayed */
    
    DependencyProps(View aView, Dependency d) {

	this.aView=aView;

	theDialog=null;
	theDependency=d;

	// With a null dependency theDialog stays null and nothing is shown. The message goes through
	// the view instead.
	if (d == null) {
	    aView.displayMessage("DependencyProps: null dependency");
	    return;
	}

	/* make jdialog's look like everything else on Swing/Java */

	JDialog.setDefaultLookAndFeelDecorated(false);

	/* dialog is on top of view Frame */

	theDialog=new JDialog(aView.mainframe,
			      d.getDependencyClientName() +
			      " depends on " + 
			      d.getDependencyServerName() +
			      " for "+
			      Dependency.dependencyTypeToString(d.getDependencyType()));
	
	theDialog.getContentPane().setLayout(new BorderLayout());

	/* make jdialog's look like everything else on Swing/Java */

	JDialog.setDefaultLookAndFeelDecorated(false);

	close=new JButton("Close");
	close.addActionListener(this);

	text=new JTextArea();

	text.append("Client: " + d.getDependencyClientName()+"\n");
	text.append("Server: " + d.getDependencyServerName()+"\n");
	text.append("Type: " + Dependency.
		      dependencyTypeToString(d.getDependencyType()) + "\n");
	text.append("Args: '" + d.getArgs() + "'\n");
	text.append("Source: " + Dependency.
		    dependencySourceToString(d.getDependencySrc()) + "\n");
	// This is the dependency's own timestamp, while DependencyList shows the server system's.
	text.append("Last Update: "+ d.getLastUpdate()+"\n");
	text.append("Source System: "+ d.getSourceSystem() + "\n");
	text.append("Reachable: "+ d.isReachable() + "\n");

	theDialog.getContentPane().add(text, BorderLayout.CENTER);
	theDialog.getContentPane().add(close, BorderLayout.SOUTH);

	// The dialog is owned by the view's main frame and placed relative to it.
	theDialog.setLocationRelativeTo(aView.mainframe);

	/* set dialog size and make visible -- use invokeLater
	   as per Java Swing FAQ */

	final JDialog jd=theDialog;
	
	SwingUtilities.invokeLater(new Runnable() {
		 public void run() {
		     jd.pack();
		     jd.setVisible(true);
		 }
	    });
    }

    /* actionPerformed */

    public void actionPerformed(ActionEvent e) {
	
	/* info from the button */

	JButton buttonSource = (JButton)e.getSource();
	String command = buttonSource.getActionCommand();

	// The command is the button text, so renaming "Close" would stop the dialog from closing.
	if (command.equals("Close")) {

	    JDialog dialog=(JDialog)(buttonSource.getTopLevelAncestor());
	    dialog.setVisible(false);
	    dialog.dispose();
	}

    }
   
}
