package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a set of dependencies as a sortable table in a frame of its own. The frame is packed and
 * shown later on the event thread.
 */
public class DependencyList implements ActionListener, ListSelectionListener {

    Cartographer Cart;

    JFrame listDialog;

    JButton closeButton;

    JTable table;
    JScrollPane scrollPane;

    TableSorter sorter;

    DefaultTableModel theModel;

    /* note uses JTables and a TableSorter to implement
       sorted table 
    */

    /* setOfDependencies is a Set of Dependency objects */

    DependencyList(Cartographer Cart, Set setOfDependencies,
		   String title) {

	int i;

	this.Cart=Cart;

	listDialog=new JFrame(title);

	listDialog.getContentPane().setLayout(new BorderLayout());

	/* make jdialog's look like everything else on Swing/Java */
	
	JFrame.setDefaultLookAndFeelDecorated(false);

	/* make table to hold attribute/values */

	String[] hdrs = { "Client", "(Name)",
			  "Server", "(Name)",
			  "Type", "Args", "Src", "How", "Last Update" };

	theModel = new DefaultTableModel(hdrs,0);

	/* add dependencies to model */

	Dependency [] dependList = 
	          (Dependency [])setOfDependencies.toArray(new Dependency[0]);

	// Every dependency must have non-null client and server systems, since both are dereferenced
	// for their names. "Last Update" shows the server system's timestamp rather than the
	// dependency's, and "How" shows the source system.
	for (i=0; i < dependList.length; i++) {
	    
	    Object[] rowData = { dependList[i].getClientSystem().getName(),
				 dependList[i].getDependencyClientName(),
				 dependList[i].getServerSystem().getName(),
				 dependList[i].getDependencyServerName(),
				 Dependency.dependencyTypeToString(dependList[i].getDependencyType()),
				 dependList[i].getArgs(),
                                 Dependency.dependencySourceToString(dependList[i].getDependencySrc()),
                                 dependList[i].getSourceSystem(),
				 dependList[i].getServerSystem().getLastUpdate()};
	    
	    theModel.addRow(rowData);

	}
	

	/* create a table with sorter */
	
	sorter = new TableSorter(theModel);
	table=new JTable(sorter);

	table.setShowGrid(true);
	table.setColumnSelectionAllowed(true);
	table.setRowSelectionAllowed(true);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	ListSelectionModel rowSM = table.getSelectionModel();
	rowSM.addListSelectionListener(this);
	sorter.setTableHeader(table.getTableHeader());
	table.getTableHeader().setToolTipText("Click to sort; click again to sort in reverse order");

	/* make it scrollable */

	scrollPane = new JScrollPane(table);

	/* make button and install listener */

	closeButton=new JButton("Close");
	closeButton.setToolTipText("Press this button to close this window");
	closeButton.addActionListener(this);

	/* setup frame */

	listDialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
	listDialog.getContentPane().add(closeButton, BorderLayout.SOUTH);

	/* try to tune size of table and dialog */

	Dimension d = ColumnResizer.getTablePreferredDimension(table);
	table.setPreferredScrollableViewportSize(d);

	/* set dialog size and make visible -- use invokeLater
	   as per Java Swing FAQ */

	final JTable fTable=table;
	final JFrame jf=listDialog;
	
	// Column widths are adjusted after the frame is shown so they are measured on a realized
	// table. revalidate then lays the table out again with the new widths.
	SwingUtilities.invokeLater(new Runnable() {
		 public void run() {
		     jf.pack();
		     jf.setVisible(true);
		     /* new local class here accesses fTable */
		     ColumnResizer.adjustColumnPreferredWidths(fTable);
		     fTable.revalidate();
		 }
	    });

    }

    /* actionPerformed */

    public void actionPerformed(ActionEvent e) {
	
	/* info from the button */

	JButton buttonSource = (JButton)e.getSource();
	String command = buttonSource.getActionCommand();

	// The action command defaults to the button text, so renaming the "Close" label would stop
	// this branch from matching.
	if (command.equals("Close")) {

	    JFrame frame=(JFrame)(buttonSource.getTopLevelAncestor());
	    frame.setVisible(false);
	    frame.dispose();
	}

    }

    /* valueChanged -- implement ListSelectionListener */

    public void valueChanged(ListSelectionEvent e) {

 	// Skips the in-between events sent while a selection is still being dragged.
 	if (e.getValueIsAdjusting()) {
	    return;
	}

	ListSelectionModel lsm =
	        (ListSelectionModel)e.getSource();

	if (lsm.isSelectionEmpty()) {
	    System.out.println("No rows are selected.");
	} else {
	    // The index is in the sorter's view order, which is why the value is read through the
	    // sorter and not theModel.
	    int selectedRow = lsm.getMinSelectionIndex();
            sorter.getValueAt(selectedRow,0);
            /* need way to update the GUI FIXME */
        }
    }
	
   
}
