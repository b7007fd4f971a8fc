/*
 * Opens a window that lists every node from Cart.getListOfNodes() in a table, with a sorter
 * between the data and the display. Rows are copied into a DefaultTableModel once, in the
 * constructor. Selecting a row reads the system name shown in that row, looks the system up by
 * name and opens its properties dialog. The Close button hides and disposes the window.
 */
package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
 * Displays sortable list of nodes in map.
 * Result of choosing systemList from
 * menu.
 */

public class SystemList implements ActionListener,ListSelectionListener {

    /**
     * Displays a sortable list of systems.
     * 
     * @param	Cartographer Cart   Ref. to master class
     * 
     * Selecting a row opens the properties
     * of that system.
     */

    Cartographer Cart;
    JFrame listDialog;
    JButton closeButton;
    JTable table;
    JScrollPane scrollPane;
    DefaultTableModel theModel;
    TableSorter sorter;

    SystemList (Cartographer cart) {

	Cart = cart;

	// allow ourselves to take over default l&f
	// for this dialog

        listDialog = new JFrame("System List");

	listDialog.getContentPane().setLayout(new BorderLayout());
	JFrame.setDefaultLookAndFeelDecorated(false);
	
	// list of column headers

	String [] hdrs = {"System Name","Xmpd Version","Status",
                                 "Description","# Dep","# Nghbr",
                                 "Prunable?","LastUpdate"};
	
	// initialize headers and data

	theModel =
	    new DefaultTableModel(hdrs,0);

	// add a row for each node in master catalog

	ComputerSystem [] sysList = Cart.getListOfNodes();
        for (int i=0; i<sysList.length; i++) {

	    String agentVersion,sysDescr;
	    agentVersion = sysList[i].getAgentVersion();
	    // A null agent version or description becomes an empty string, so the cell shows blank.
	    if (agentVersion == null) {
		agentVersion = new String("");
	    }
	    sysDescr = sysList[i].getSysDescr();
	    if (sysDescr == null) {
		sysDescr = new String("");
	    }

	    // The cell order must match hdrs. Column 0 must stay the system name because valueChanged
	    // looks systems up by it. The counts are wrapped as Integer objects.
	    Object [] rowData = {sysList[i].getName(),
		                       agentVersion,
                                       sysList[i].getSystemStatusStr(),
                                       sysDescr,
                                       new Integer(sysList[i].getNumberDependencies()),
                                       new Integer(sysList[i].getNumberNeighbors()),
                                       new Boolean(sysList[i].isPrunable()),
                                       sysList[i].getLastUpdate().toString()
                    };

	    theModel.addRow(rowData);
	}
	
	// now create the table with a sorter between data and display

	sorter = new TableSorter(theModel);
	// Registers IntegerComparator for columns whose class is Integer.
	sorter.setColumnComparator(Integer.class,new IntegerComparator());
	table = new JTable(sorter);
	table.setShowGrid(true);
	table.setColumnSelectionAllowed(true);
	table.setRowSelectionAllowed(true);
	// With single selection, at most one row is selected, so valueChanged handles one system at a
	// time.
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(this);
	
	// Attaching the header is what lets clicks on column titles reach the sorter.
	sorter.setTableHeader(table.getTableHeader());

	// make column headers a bit cuter

	table.getTableHeader().setToolTipText(
	   "Click to sort; click again to sort in reverse order");
	scrollPane = new JScrollPane(table);
	closeButton = new JButton("Close");
	closeButton.setToolTipText(
		"Press this button to close this window");
	closeButton.addActionListener(this);

	listDialog.getContentPane().add(scrollPane,BorderLayout.CENTER);
	listDialog.getContentPane().add(closeButton,BorderLayout.SOUTH);

	final JTable fTable = table;
	final JFrame jf = listDialog;

	// The viewport size is set before pack, so pack sizes the window to show the table at that
	// size.
	Dimension d = ColumnResizer.getTablePreferredDimension(table);
        table.setPreferredScrollableViewportSize(d);

	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    jf.pack();
		    jf.setVisible(true);		
		    // Column widths are adjusted once the window is visible, and revalidate lays the table
		    // out again with the new widths.
		    ColumnResizer.adjustColumnPreferredWidths(fTable);
		    fTable.revalidate();
		}});
    }


    public void actionPerformed(ActionEvent e) {

	JButton buttonSource = (JButton) e.getSource();
	String command = buttonSource.getActionCommand();

	if (command.equals("Close")) {
	    JFrame frame = (JFrame)buttonSource.getTopLevelAncestor();
	    frame.setVisible(false);
	    frame.dispose();
	}

    }

    public void valueChanged(ListSelectionEvent e) {

	// Skips the intermediate events fired while a selection is still changing, so one click opens
	// one properties dialog rather than several.
	if (e.getValueIsAdjusting()) {
	    return;
	}

        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
	    System.out.println("No rows are selected.");
	} else {
	    // The index is in view order. The sorter is the table's model, so reading column 0 from it
	    // gives the name shown in the selected row.
	    int selectedRow = lsm.getMinSelectionIndex();
	    Object o = sorter.getValueAt(selectedRow,0);
	    ComputerSystem c = Cart.getComputerSystem(o.toString());
	    // If no system matches the name, no dialog opens.
	    if (c != null) {
		new ComputerSystemProps(Cart.mainframe,c);
	    }
	}

	return;
    }

}
