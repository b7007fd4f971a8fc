/*
 * Runs one named query against one computer system over an XMP session on a background thread,
 * then shows the reply in a Swing window. Go starts a thread whose run method checks the target
 * and the query string, reuses, creates or reconnects the system's session, and passes the query
 * string to exactly one query method. Each query method builds the variables to request and sends
 * them through queryVars for scalar groups or queryTableVars for table rows. It then rewrites some
 * reply values into readable text and calls one display method. The fields query, reply and vars
 * carry state from step to step, so a display method may run only after a send method has stored a
 * reply that passed its checks.
 */
package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.zentetec.Xmp.Xmp;
import org.zentetec.Xmp.XmpMessage;
import org.zentetec.Xmp.XmpSession;
import org.zentetec.Xmp.XmpVar;

//===========================================================
// XmpQuery - runs an XMP query against a system in its own
// thread and displays the results
//===========================================================
public class XmpQuery implements Runnable, ActionListener { 
    /**
     * Thread started by Go; each call to Go replaces it with a new thread.
     */
    public Thread aThread;
    /**
     * Target system; when null, run shows a message and returns before any network work.
     */
    public ComputerSystem systemToQuery;
    /**
     * Selects the branch taken in run; compared with exact, case-sensitive string equality.
     */
    public String queryStr;
    /**
     * Session taken from the target or opened in run; every send, receive and window title uses
     * it, so it must be set before any query method runs.
     */
    public XmpSession aSession;

    /**
     * Request last built by queryVars or queryTableVars; its message ID is compared with the
     * reply's.
     */
    XmpMessage query;
    /**
     * Message received by the last send, kept even when a check rejects it; the formatting and
     * display methods read their variables from it.
     */
    XmpMessage reply;
    /**
     * Holds the requested variables first, then the reply's variables, which the query methods
     * rewrite in place before they call a display method.
     */
    XmpVar[] vars;

    /**
     * Window built by the most recent display call; each call makes a new frame, and earlier
     * frames stay open until their Close button is pressed.
     */
    JFrame resultsDialog;
    JButton closeButton;
    JLabel label;
    JTable table;

    /**
     * Supplies the socket options, the authentication user and the PDU dump flag that run uses for
     * the session.
     */
    Cartographer Cart;
    /**
     * Its mainframe is the parent of every dialog and window here; displayMessage reports which
     * query is starting.
     */
    View aView;

    //---------------------------------------------
    //  Constructor  
    //---------------------------------------------
    public XmpQuery(Cartographer Cart,
		    View aView,
		    ComputerSystem target, 
		    String queryStr) { 
	// Only stores its arguments; no thread or session exists until Go and then run are called.
	this.Cart = Cart;
	this.queryStr = queryStr;
	this.systemToQuery = target;
	this.aView = aView;
	aThread = null;
	aSession = null;
    }
     /**
      * Shows the reply's variables as a read-only two-column table of object name and value, with
      * a Close button below it, in a frame titled with the query name, the target name and the
      * session protocol.
      */
     private void showQueryResultsFlat(String queryName) {

 	int i;

 	// Stamps the target as updated each time results are displayed.
 	systemToQuery.setLastUpdate();

	resultsDialog = new JFrame(queryName + " Query Results from " + 
	 			     systemToQuery.getName() + " via " + 
	 			     aSession.getSessionProto());
 	resultsDialog.getContentPane().setLayout(new BorderLayout());

 	closeButton = new JButton("Close");
 	closeButton.setToolTipText("Press this button to close this window");
 	// The action command defaults to the button text, "Close", which actionPerformed matches to
 	// dispose of this frame.
 	closeButton.addActionListener(this);
	
 	JFrame.setDefaultLookAndFeelDecorated(false);

 	// Reads the reply's variables again rather than using the vars field, so this needs a reply
 	// that queryVars has accepted.
 	vars = reply.getMIBVars();

 	String[] hdrs = {"MIB Object","Object Vavlue"};

 	DefaultTableModel theModel;
 	// One row per variable, all values placed as received; for example, the 11 status variables
 	// give 11 rows.
 	theModel = new DefaultTableModel(hdrs,vars.length);

 	for(i=0;i<vars.length;i++) {
 	    theModel.setValueAt(vars[i].getObjName(),i,0);
 	    theModel.setValueAt(vars[i].getValue(),i,1);
 	}
	
 	// Anonymous subclass that reports every cell as not editable, so the results stay read-only.
 	table = new JTable(theModel) {
 		public boolean isCellEditable(int rowIndex,
 					      int vColIndex) {
 		    return false;
 		}
	    };

 	table.setShowGrid(false);

 	JScrollPane scrollPane = new JScrollPane(table);
 	resultsDialog.getContentPane().add(scrollPane,BorderLayout.CENTER);
 	resultsDialog.getContentPane().add(closeButton,BorderLayout.SOUTH);
	
 	// Sizes the scroll viewport to the table's preferred dimension so that pack fits the frame
 	// around the whole table.
 	Dimension d = ColumnResizer.getTablePreferredDimension(table);
 	table.setPreferredScrollableViewportSize(d);

 	// Places the new frame relative to the main window.
 	resultsDialog.setLocationRelativeTo(aView.mainframe);
	
 	final JTable fTable = table;
 	final JFrame jf = resultsDialog;
 	// Pack, show and column sizing are deferred to the Swing event dispatch thread, because this
 	// method runs on the query thread; column widths are adjusted after the frame is visible, and
 	// revalidate lays the table out again with them.
 	SwingUtilities.invokeLater(new Runnable(){
 		public void run(){
 		    jf.pack();
 		    jf.setVisible(true);
 		    ColumnResizer.adjustColumnPreferredWidths(fTable);
 		    fTable.revalidate();
 		}
 	    });
     }
     /**
      * Other flat layout: each variable becomes a pair of labels in a two-column SpringLayout
      * grid, with a header row on top and a row holding the Close button at the bottom.
      */
     private void showQueryResultsFlatSpring(String queryName) {

 	// numPairs counts grid rows, one per pair of components added.
 	int i,numPairs = 0;

 	systemToQuery.setLastUpdate();

	resultsDialog = new JFrame(queryName + " Query Results from " + 
	 			     systemToQuery.getName() + " via " + 
	 			     aSession.getSessionProto());
 	resultsDialog.getContentPane().setLayout(new SpringLayout());
	
 	JFrame.setDefaultLookAndFeelDecorated(false);

 	vars = reply.getMIBVars();

	resultsDialog.getContentPane().add(new JLabel("MIB Object"));
	resultsDialog.getContentPane().add(new JLabel("Object Value"));
	// The header labels make the first row.
	numPairs++;
	for(i=0;i<vars.length;i++) {
	    resultsDialog.getContentPane().add(new 
		    JLabel(vars[i].getObjName()));
	    resultsDialog.getContentPane().add(new 
		    JLabel(vars[i].getValue()));
	    numPairs++;
	}
 	closeButton = new JButton("Close");
 	closeButton.setToolTipText("Press this button to close this window");
 	closeButton.addActionListener(this);

 	resultsDialog.getContentPane().add(closeButton);
	// Empty label fills the second cell of the button row so the content pane holds exactly two
	// components per row; for 9 variables numPairs ends at 11 and 22 components are laid out.
	resultsDialog.getContentPane().add(new JLabel(""));
	numPairs++;
	
	// The row count must match the components added above, or the grid layout will not line up.
	SpringUtilities.makeCompactGrid(resultsDialog.getContentPane(),
					numPairs, 2,	//rows, cols
					6, 6,		//initX, initY
					6, 6);	//xPad, yPad

 	resultsDialog.setLocationRelativeTo(aView.mainframe);
	
 	final JFrame jf = resultsDialog;
 	SwingUtilities.invokeLater(new Runnable(){
 		public void run(){
 		    jf.pack();
 		    jf.setVisible(true);
 		}
 	    });
     }
    /**
     * Reshapes the reply's flat variable list into a sortable read-only table of the given number
     * of columns, with a typed value in each cell, and shows it with a Close button in a frame
     * titled with the given title and the session protocol.
     */
    private void showQueryResultsTable(int cols,
				       String[] hdrs,
				       String title) {

	int i,j;
	systemToQuery.setLastUpdate();

	resultsDialog = new JFrame(title + " via " + aSession.getSessionProto());
	resultsDialog.getContentPane().setLayout(new BorderLayout());

	JFrame.setDefaultLookAndFeelDecorated(false);

	vars = reply.getMIBVars();

     	DefaultTableModel theModel;
     	// Row count is integer division; for example, 15 variables in 5 columns give 3 rows, and
     	// 17 would also give 3, leaving the last two variables out of the table.
     	theModel = new DefaultTableModel(hdrs,vars.length/cols);
	
	// create model and load each field
	for(i=0;i<vars.length/cols;i++) {	// through rows
	    for (j = 0; j < cols; j++) {		// through each column
		// create different object based on type
		switch(vars[i*cols+j].getSyntax()) {
		case 1:
 		case 5:
 		case 6:
		case 7:
		    theModel.setValueAt(new Long(vars[i*cols+j].getValue()),i,j);
		    break;
		case 15:
		    theModel.setValueAt(new Float(vars[i*cols+j].getValue()),i,j);
		    break;
		default:
		    theModel.setValueAt(vars[i*cols+j].getValue(),i,j);
		    break;
		}
	    }
	}

 	// The table shows the sorter, which wraps the model filled above, rather than showing the
 	// model directly.
 	TableSorter sorter = new TableSorter(theModel);
	table = new JTable(sorter) {
		public boolean isCellEditable(int rowIndex,
					      int vColIndex) {
		    return false;
		}
	    };

	// Grid lines on and whole-column selection enabled, with single-cell selection off.
	table.setShowGrid(true);
	table.setColumnSelectionAllowed(true);
	table.setCellSelectionEnabled(false);

	// add a mouse listener to forward header clicks to sorter
	// which then forwards header events to underlying model
	// for each column with data, sortable object is constructed
	sorter.setTableHeader(table.getTableHeader());

	// construct a tooltip
	table.getTableHeader().setToolTipText("Click to sort; click again to sort in reverse order");

	JScrollPane scrollPane = new JScrollPane(table);
 	// Same Close handling as the flat display: actionPerformed matches the default command
 	// "Close".
 	closeButton = new JButton("Close");
 	closeButton.setToolTipText("Press this button to close this window");
 	closeButton.addActionListener(this);

	resultsDialog.getContentPane().add(scrollPane,BorderLayout.CENTER);
	resultsDialog.getContentPane().add(closeButton,BorderLayout.SOUTH);

	// size the viewport to fit the table
	Dimension d = ColumnResizer.getTablePreferredDimension(table);
	table.setPreferredScrollableViewportSize(d);

	final JTable fTable = table;
	final JFrame jf = resultsDialog;

	// As in the flat display, showing and column sizing run on the event dispatch thread after the
	// frame is packed.
	SwingUtilities.invokeLater(new Runnable(){
		public void run(){
		    jf.pack();
		    jf.setVisible(true);
		    ColumnResizer.adjustColumnPreferredWidths(fTable);
		    fTable.revalidate();
		}
	    });

	return;
    }
    /**
     * Returns "No error" for status 0. Otherwise it builds multi-line text: a "Reply Error:" line
     * with the error status text, an "Index n" line, and, when the message holds a variable at
     * that index, "MIB Object" followed by its mib name, a dot and its object name; for index 2
     * naming core.sysName the text ends "MIB Object core.sysName".
     */
    private String getErrorMessage(XmpMessage m) {
        // see if a good, no error message. if so, return it
        if (m.getErrorStatus() == 0) return new String("No error");

        // build contatenated string of error information
        String aStr = new String("Reply Error: " + 
                             Xmp.errorStatusToString(reply.getErrorStatus()) +
                             "\n");
        // The switch has only a default case, so every nonzero status follows the same path.
        switch(m.getErrorStatus()) {
	default:
	   aStr = aStr.concat("Index " + m.getErrorIndex() +
                              "\n");
	   if (m.getMIBVar(m.getErrorIndex()) != null) {
	       aStr = aStr.concat("MIB Object " +
				  m.getMIBVar(m.getErrorIndex()).getMibName() + 
				  "." + 
				  m.getMIBVar(m.getErrorIndex()).getObjName());
	   }
	   return aStr;
        }
    }
    /**
     * Sends one request for the given scalar variables and checks the reply. On any failure it
     * shows an error dialog and returns -1, leaving reply as received (possibly null); it returns
     * 1 only when reply holds an accepted answer.
     */
    private int queryVars(XmpVar[] vars) {

        int ret;

	// build up a message
	query = new XmpMessage(2);
	query.setDecoded();			// so get msg won't fail
	query.setMIBVars(vars);		// update variables
	
	// ship it off
	if ((ret = aSession.sendMessage(query)) < 1) {
	    JOptionPane.showMessageDialog(aView.mainframe,
				"Error Sending! " + ret,
				"Query Error",
				JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	// wait for a reply
	reply = aSession.recvMessage();
	// A null reply ends the query here, before any field of the reply is read.
	if (reply == null) {
	    JOptionPane.showMessageDialog(aView.mainframe,
					  "No reply!",
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	// A nonzero error status is reported with the detail text from getErrorMessage.
	if (reply.getErrorStatus() != 0) {
	    JOptionPane.showMessageDialog(aView.mainframe,
					  getErrorMessage(reply),
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;	
	}

	// weak validation
	if (reply.getMsgType() != 1) {
	    // Any message type other than 1 is rejected, and its name from Xmp.messageTypeToString
	    // appears in the dialog.
	    JOptionPane.showMessageDialog(aView.mainframe,
					  "Wrong message type," +
					  Xmp.messageTypeToString(reply.getMsgType()),
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
		return -1;
	}

	// check message number
	if (reply.getMessageID() != query.getMessageID()) {
	    // A reply whose ID differs from the request's is rejected even when its status and type
	    // are valid.
	    JOptionPane.showMessageDialog(aView.mainframe,
					  "Message IDs " + reply.getMessageID() +
					  " and " + query.getMessageID() +
					  " do not match",
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	// Reached only after all four checks pass: send result, non-null reply, zero error status, and
	// matching type and ID.
	return 1;

    }
    /**
     * Table form of queryVars: asks for the given columns of one table and applies the same send,
     * null, status, type and ID checks, with the same -1/1 results and dialogs. The table array
     * must hold exactly the mib name, the table name and a row selector; every caller here passes
     * "*" as the selector.
     */
    private int queryTableVars(String table[], int maxRows, XmpVar[] vars) {
	int i;

	// build up a message
	if (table.length != 3) {
	    // Any array length other than three fails before a message is built or sent.
	    JOptionPane.showMessageDialog(aView.mainframe,
					  "Internal error!",
					  "Not enough table information to make query",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	// Built with a different constructor argument from queryVars, then marked decoded and filled
	// the same way.
	query = new XmpMessage(4);
	query.setDecoded();			// so get msg won't fail
	// Operands are mib name, table name, selector and a fixed final 0.
	query.setTableOperands(table[0],table[1],table[2],
			       0);
	query.setMIBVars(vars);		// new vars

	// The send result is kept in i so that the failure dialog can show it.
	if (((i = aSession.sendMessage(query)) < 1)) {
	    JOptionPane.showMessageDialog(aView.mainframe,
				"Error Sending! " + i,
				"Query Error",
				JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	reply = aSession.recvMessage();
	// From here on the checks match queryVars one for one, so a change to one method's validation
	// usually belongs in both.
	if (reply == null) {
	    JOptionPane.showMessageDialog(aView.mainframe,
					  "Null reply!",
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	if (reply.getErrorStatus() != 0) {
	    JOptionPane.showMessageDialog(aView.mainframe,
					  getErrorMessage(reply),
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;	
	}
	if (reply.getMsgType() != 1) {
	    JOptionPane.showMessageDialog(aView.mainframe,
					  "Wrong message type," +
					  Xmp.messageTypeToString(reply.getMsgType()),
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;
	}
	if (reply.getMessageID() != query.getMessageID()) {
	    JOptionPane.showMessageDialog(aView.mainframe,
					  "Message IDs " + reply.getMessageID() +
					  " and " + query.getMessageID() +
					  " do not match",
					  "Query Error",
					  JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	return 1;
    }
    /**
     * Requests eleven scalar cartographer variables and shows them in the flat name/value window;
     * on failure no window opens because queryVars has already reported the error.
     */
    private int queryCartographerStatus() {
	vars = new XmpVar[] {
	    new XmpVar("cartographer","pluginVersion","","",13), 
	    new XmpVar("cartographer","cartographerConfigVersion","","",13), 
	    new XmpVar("cartographer","cartographerLocalConfigVersion","","",13), 
	    new XmpVar("cartographer","connectionDataVersion","","",13), 
	    new XmpVar("cartographer","applicationDataVersion","","",13), 
	    new XmpVar("cartographer","dependencyAgeOutInterval","","",13), 
	    new XmpVar("cartographer","peerAgeOutInterval","","",13), 
	    new XmpVar("cartographer","numDependencies","","",13), 
	    new XmpVar("cartographer","numPeers","","",13), 
	    new XmpVar("cartographer","numGraphNodes","","",13), 
	    new XmpVar("cartographer","numGraphEdges","","",13) 
	};

	if (queryVars(vars) < 0) return -1;
	showQueryResultsFlat("Cartographer Status");
	return 1;
    }
    /**
     * Requests graph counts plus the subGraph variable, decodes subGraph from Base64, and opens a
     * new DependencyView over a Cartographer built from that text and the target's name. No result
     * table is shown for this query.
     */
    private int queryCartographerGraph() {
	vars = new XmpVar[] {
	    new XmpVar("cartographer","numGraphNodes","","",13), 
	    new XmpVar("cartographer","numGraphEdges","","",13), 
	    new XmpVar("cartographer","numPeers","","",13), 
	    new XmpVar("cartographer","numDependencies","","",13), 
	    new XmpVar("cartographer","subGraph","","",13) 
	};

	if (queryVars(vars) < 0) return -1;
	// Index 4 is taken to be subGraph, the fifth variable requested, so this relies on the reply
	// keeping request order.
	vars = reply.getMIBVars();
	String theGraphString = Base64Coder.decode(vars[4].getValue());
	// The decoded text replaces the encoded value in the reply variable as well as being passed
	// on.
	vars[4].setValue(theGraphString);

	Cartographer newCart = new Cartographer(theGraphString,
						systemToQuery.getName());
	
	new DependencyView(newCart,
			   " for " + 
			   systemToQuery.getName());
	return 1;
    }
    /**
     * Nine scalar core variables shown in the flat window.
     */
    private int queryCoreStatus() {
	vars = new XmpVar[] {
	    new XmpVar("core","sysDescr","","",13), 
	    new XmpVar("core","sysObjectID","","",13), 
	    new XmpVar("core","sysName","","",13), 
	    new XmpVar("core","xmpdVersion","","",13), 
	    new XmpVar("core","sysUpTimeStr","","",13), 
	    new XmpVar("core","sysBootTime","","",13), 
	    new XmpVar("core","sysDateTime","","",13), 
	    new XmpVar("core","xmpdNumPlugins","","",13), 
	    new XmpVar("core","xmpdUptimeStr","","",13) 
	};
	if (queryVars(vars) < 0) return -1;
	showQueryResultsFlat("Core Status");
	return 1;
    }
    /**
     * Reads the plugin table as three columns, rebuilds the target's plugin list from it, then
     * shows the table.
     */
    private int queryCorePlugins() {

	vars = new XmpVar[] {
	    new XmpVar("core","pluginName","","",13), 
	    new XmpVar("core","pluginPathName","","",13), 
	    new XmpVar("core","pluginDescr","","",13)
	};

	String[] tableInfo = {"core","pluginTable","*"};

	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	// first, clear old plugins
	systemToQuery.clearPlugins();
	vars = reply.getMIBVars();
	// Steps one row of three at a time, storing each row's name (i) and description (i+2); the
	// path at i+1 is shown but not stored. The reply must hold whole rows of three, or i+2 runs
	// past the end.
	for (int i = 0; i < vars.length; i += 3) {
	    systemToQuery.addPlugin(vars[i].getValue(),vars[i+2].getValue());
	}

	String[] hdrs = {"Plugin Name","Path Name","Description"};
	showQueryResultsTable(3,hdrs,"Plugins for " + systemToQuery.getName());
	
	return 1;
    }
    /**
     * Five-column event table shown without rewriting any values.
     */
    private int queryCoreEvents() {

	vars = new XmpVar[] {
	    new XmpVar("core","eventSource","","",13), 
	    new XmpVar("core","eventTimeStamp","","",13), 
	    new XmpVar("core","eventType","","",13), 
	    new XmpVar("core","eventSysObjectID","","",13), 
	    new XmpVar("core","eventAgeOut","","",13) 
	};

	String[] tableInfo = {"core","eventTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	String[] hdrs = {"Source","Time","Type","SysOjbID","AgeOut"};
	showQueryResultsTable(5,hdrs,"Events for" + 
			      systemToQuery.getName());	

	return 1;
    }
    /**
     * Five-column module table; column types follow the reply syntaxes in showQueryResultsTable.
     */
    private int queryCoreModules() {

	vars = new XmpVar[] {
	    new XmpVar("core","moduleName","","",13), 
	    new XmpVar("core","moduleVersion","","",13), 
	    new XmpVar("core","moduleOwner","","",13), 
	    new XmpVar("core","moduleDependList","","",13), 
	    new XmpVar("core","modulePendingVersion","","",13) 
	};

	String[] tableInfo = {"core","moduleTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	String[] hdrs = {"Module Name","Version", "Owner", 
			 "Module Dependencies","Pending Version"};
	showQueryResultsTable(5,hdrs,"Modules for " + 
			      systemToQuery.getName());	

	return 1;
    }
    /**
     * Nine scalar configuration variables shown in the flat window.
     */
    private int queryCoreConfig() {

	vars = new XmpVar[] {
	    new XmpVar("core","sysDescr","","",13), 
	    new XmpVar("core","sysObjectID","","",13), 
	    new XmpVar("core","sysName","","",13), 
	    new XmpVar("core","xmpdVersion","","",13), 
	    new XmpVar("core","xmpdHomeDir","","",13), 
	    new XmpVar("core","xmpdDaemonMode","","",13), 
	    new XmpVar("core","xmpdTrace","","",13), 
	    new XmpVar("core","xmpdVerbose","","",13), 
	    new XmpVar("core","xmpdConfigFile","","",13) 
	};
	if (queryVars(vars) < 0) return -1;
	showQueryResultsFlat("Core Config");
	return 1;
    }
    /**
     * Requests 31 message and session counters, regroups the digits of those with syntax 1 or 6,
     * and shows them flat.
     */
    private int queryCoreTotals() {
        int i;
        NumberFormat form;

	vars = new XmpVar[] {
	    new XmpVar("core","inMessages","","",13), 
	    new XmpVar("core","inXmlParseErrs","","",13), 
	    new XmpVar("core","inNoSuchNames","","",13), 
	    new XmpVar("core","inBadValues","","",13), 
	    new XmpVar("core","inTotalReqVars","","",13), 
	    new XmpVar("core","inSessions","","",13), 
	    new XmpVar("core","inBytes","","",13), 
	    new XmpVar("core","outMessages","","",13), 
	    new XmpVar("core","outSessions","","",13), 
	    new XmpVar("core","outBytes","","",13), 
	    new XmpVar("core","outTotalReqVars","","",13), 
	    new XmpVar("core","inGets","","",13), 
	    new XmpVar("core","inSets","","",13), 
	    new XmpVar("core","inResponses","","",13), 
	    new XmpVar("core","inTraps","","",13), 
	    new XmpVar("core","inSelects","","",13), 
	    new XmpVar("core","inInserts","","",13), 
	    new XmpVar("core","inDeletes","","",13), 
	    new XmpVar("core","inUpdates","","",13), 
	    new XmpVar("core","outGets","","",13), 
	    new XmpVar("core","outSets","","",13), 
	    new XmpVar("core","outResponses","","",13), 
	    new XmpVar("core","outTraps","","",13), 
	    new XmpVar("core","outSelects","","",13), 
	    new XmpVar("core","outInserts","","",13), 
	    new XmpVar("core","outDeletes","","",13), 
	    new XmpVar("core","outUpdates","","",13), 
	    new XmpVar("core","inAuthenErrors","","",13), 
	    new XmpVar("core","outAuthenErrors","","",13), 
	    new XmpVar("core","inInformation","","",13), 
	    new XmpVar("core","outInformation","","",13)
	    };
	if (queryVars(vars) < 0) return -1;	

	vars = reply.getMIBVars();

	// for all long vars, format with ,
	form = DecimalFormat.getIntegerInstance();
	for (i = 0; i < vars.length; i++) {
	    if (vars[i].getSyntax() == 1) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	    if (vars[i].getSyntax() == 6) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	}
	
	showQueryResultsFlat("Core Totals");
	return 1;
    }
    /**
     * Same digit grouping as the totals query, but syntax 5 values are grouped as well as 1 and 6.
     */
    private int queryCartographerPerf() {
        int i;
        NumberFormat form;

	vars = new XmpVar[] {
	    new XmpVar("cartographer","loadAvg1Min","","",13), 
	    new XmpVar("cartographer","loadAvg5Min","","",13), 
	    new XmpVar("cartographer","loadAvg15Min","","",13), 
	    new XmpVar("cartographer","totalSwap","","",13), 
	    new XmpVar("cartographer","usedSwap","","",13), 
	    new XmpVar("cartographer","freeSwap","","",13), 
	    new XmpVar("cartographer","totalMem","","",13), 
	    new XmpVar("cartographer","usedMem","","",13), 
	    new XmpVar("cartographer","freeMem","","",13), 
	    new XmpVar("cartographer","numberCPUs","","",13), 
	    new XmpVar("cartographer","kernelVers","","",13), 
	    new XmpVar("cartographer","numTCPEndpts","","",13), 
	    new XmpVar("cartographer","numUDPEndpts","","",13), 
	    new XmpVar("cartographer","numProcesses","","",13), 
	    new XmpVar("cartographer","numHandles","","",13), 
	    new XmpVar("cartographer","numUsers","","",13), 
	    new XmpVar("cartographer","numDependencies","","",13), 
	    new XmpVar("cartographer","numPeers","","",13), 
	    new XmpVar("cartographer","numThreads","","",13), 
	    new XmpVar("cartographer","diskReads","","",13), 
	    new XmpVar("cartographer","diskWrites","","",13), 
	    new XmpVar("cartographer","diskReadKB","","",13), 
	    new XmpVar("cartographer","diskWriteKB","","",13) 
	};
	if (queryVars(vars) < 0) return -1;	

	vars = reply.getMIBVars();

	// for all long vars, format with ,
	form = DecimalFormat.getIntegerInstance();
	for (i = 0; i < vars.length; i++) {
	    if (vars[i].getSyntax() == 1) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	    if (vars[i].getSyntax() == 6) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	    if (vars[i].getSyntax() == 5) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	}

	showQueryResultsFlat("Performance");

	return 1;
    }
    /**
     * Fifteen-column interface table; each ifType code is replaced by its name before display.
     */
    private int queryMib2Interfaces() {

	vars = new XmpVar[] {
	    new XmpVar("mib2","ifDescr","","",13), 
	    new XmpVar("mib2","ifType","","",13), 
	    new XmpVar("mib2","ifMtu","","",13), 
	    new XmpVar("mib2","ifSpeed","","",13), 
	    new XmpVar("mib2","ifPhysAddress","","",13), 
	    new XmpVar("mib2","ifInOctets","","",13), 
	    new XmpVar("mib2","ifInUcastPkts","","",13), 
	    new XmpVar("mib2","ifInNucastPkts","","",13), 
	    new XmpVar("mib2","ifInDiscards","","",13), 
	    new XmpVar("mib2","ifInErrors","","",13), 
	    new XmpVar("mib2","ifOutOctets","","",13), 
	    new XmpVar("mib2","ifOutUcastPkts","","",13), 
	    new XmpVar("mib2","ifOutNUcastPkts","","",13), 
	    new XmpVar("mib2","ifOutDiscards","","",13), 
	    new XmpVar("mib2","ifOutErrors","","",13) 
	};
	String[] tableInfo = {"mib2","ifTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	String[] hdrs = {"ifDescr","ifType","ifMtu","ifSpeed",
		    "ifPhysAddress","ifInOctets","ifInUcastPkts",
		    "ifInInNucastPkts","ifInDiscards","ifInErrors",
		    "ifOutOctets","ifOutUcastPkts","ifOutNUcastPkts",
		    "ifOutDiscards","ifOutErrors"
    	};

	// convert values to string reps such as ifTypeToString

	vars = reply.getMIBVars();

	NumberFormat form = DecimalFormat.getIntegerInstance();
	
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getSyntax() == 1) {
	    }
	    if (vars[i].getSyntax() == 6) {
	    }
	    // The name replaces the integer, and syntax 11 stops showQueryResultsTable from parsing it
	    // as a Long.
	    if (vars[i].getObjName().equals("ifType")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Mib2Types.ifTypeToString(vars[i].getValueInteger()));
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "MIB2 Interface table for " +
			      systemToQuery.getName());	

	return 1;
    }
    /**
     * Four-column table of ipNetToMedia rows, shown as received.
     */
    private int queryMib2Arp() {

	vars = new XmpVar[] {
	    new XmpVar("mib2","ipNetToMediaIfname","","",
		       13),
	    new XmpVar("mib2","ipNetToMediaPhysAddress","","",
		       13), 
	    new XmpVar("mib2","ipNetToMediaNetAddress","","",
		       13), 
	    new XmpVar("mib2","ipNetToMediaType","","",
		       13)
	};

	String[] tableInfo = {"mib2","ipNetToMediaTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	String[] hdrs = {"Interface","PhysAddress","Net Address","Type"};
	showQueryResultsTable(hdrs.length,hdrs,"MIB2 Route table for " +
			      systemToQuery.getName());	

	return 1;
    }
    /**
     * Three-column address table in the order given by the comment above.
     */
    private int queryMib2IpAddr() {

	// column order: ifname, ipaddr, netmask
	vars = new XmpVar[] {
	    new XmpVar("mib2","ipAdEntIfname","","",13),
	    new XmpVar("mib2","ipAdEntAddr","","",13),
	    new XmpVar("mib2","ipAdEntNetMask","","",13)
	};

	String[] tableInfo = {"mib2","ipAddrTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	String[] hdrs = {"Interface Name","IP Address","Netmask"};
	showQueryResultsTable(hdrs.length,hdrs,"MIB2 IP Address table for " +
			      systemToQuery.getName());	

	return 1;
    }
    /**
     * Six-column route table, shown as received.
     */
    private int queryMib2Routes() {

	vars = new XmpVar[] {
	    new XmpVar("mib2","ipRouteDest","","",13),
	    new XmpVar("mib2","ipRouteIfname","","",13),
	    new XmpVar("mib2","ipRouteMetric","","",13),
	    new XmpVar("mib2","ipRouteNextHop","","",13),
	    new XmpVar("mib2","ipRouteType","","",13),
	    new XmpVar("mib2","ipRouteMask","","",13)
	};
	String[] tableInfo = {"mib2","ipRouteTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"Route Dest","Interface","Metric","Next Hop",
		    "Type","Mask"};
	showQueryResultsTable(hdrs.length,hdrs,"MIB2 Route table for " +
			      systemToQuery.getName());	
	return 1;
    }
    /**
     * Twenty IP group counters, grouped like the totals query when the syntax is 1 or 6.
     */
    private int queryMib2Ip() {
        int i;
        NumberFormat form;

		vars = new XmpVar[] {
		    new XmpVar("mib2","ipForwarding","","",13), 
		    new XmpVar("mib2","ipDefaultTTL","","",13), 
		    new XmpVar("mib2","ipInReceives","","",13), 
		    new XmpVar("mib2","ipInHdrErrors","","",13), 
		    new XmpVar("mib2","ipInAddrErrors","","",13), 
		    new XmpVar("mib2","ipForwDatagrams","","",13), 
		    new XmpVar("mib2","ipInUnknownProtos","","",13), 
		    new XmpVar("mib2","ipInDiscards","","",13), 
		    new XmpVar("mib2","ipInDelivers","","",13), 
		    new XmpVar("mib2","ipOutRequests","","",13), 
		    new XmpVar("mib2","ipOutDiscards","","",13), 
		    new XmpVar("mib2","ipOutNoRoutes","","",13), 
		    new XmpVar("mib2","ipReasmTimeout","","",13), 
		    new XmpVar("mib2","ipReasmReqds","","",13), 
		    new XmpVar("mib2","ipReasmOKs","","",13), 
		    new XmpVar("mib2","ipReasmFails","","",13), 
		    new XmpVar("mib2","ipFragOKs","","",13), 
		    new XmpVar("mib2","ipFragFails","","",13), 
		    new XmpVar("mib2","ipFragCreates","","",13), 
		    new XmpVar("mib2","ipRoutingDiscards","","",13) 
		};
		if (queryVars(vars) < 0) return -1;	

		vars = reply.getMIBVars();

		// for all long vars, format with ,
		form = DecimalFormat.getIntegerInstance();
		for (i = 0; i < vars.length; i++) {
		    if (vars[i].getSyntax() == 1) {
			vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
		    }
		    if (vars[i].getSyntax() == 6) {
			vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
		    }
		}
		
		showQueryResultsFlat("IP Group");
		return 1;
    }
    /**
     * Twenty-five ICMP counters with the same grouping rule.
     */
    private int queryMib2Icmp() {
        int i;
        NumberFormat form;

	vars = new XmpVar[] {
	    new XmpVar("mib2","icmpInMsgs","","",13), 
	    new XmpVar("mib2","icmpInErrors","","",13), 
	    new XmpVar("mib2","icmpInDestUnreachs","","",13), 
	    new XmpVar("mib2","icmpInTimeExcds","","",13), 
	    new XmpVar("mib2","icmpInParmProbs","","",13), 
	    new XmpVar("mib2","icmpInSrcQuenchs","","",13), 
	    new XmpVar("mib2","icmpInRedirects","","",13), 
	    new XmpVar("mib2","icmpInEchos","","",13), 
	    new XmpVar("mib2","icmpInTimestamps","","",13), 
	    new XmpVar("mib2","icmpInTimestampReps","","",13), 
	    new XmpVar("mib2","icmpInAddrMasks","","",13), 
	    new XmpVar("mib2","icmpInAddrMaskReps","","",13), 
	    new XmpVar("mib2","icmpOutMsgs","","",13), 
	    new XmpVar("mib2","icmpOutErrors","","",13), 
	    new XmpVar("mib2","icmpOutDestUnreachs","","",13), 
	    new XmpVar("mib2","icmpOutTimeExcds","","",13), 
	    new XmpVar("mib2","icmpOutParmProbs","","",13), 
	    new XmpVar("mib2","icmpOutSrcQuenchs","","",13), 
	    new XmpVar("mib2","icmpOutRedirects","","",13), 
	    new XmpVar("mib2","icmpOutEchos","","",13), 
	    new XmpVar("mib2","icmpOutEchoReps","","",13), 
	    new XmpVar("mib2","icmpOutTimestamps","","",13), 
	    new XmpVar("mib2","icmpOutTimestampReps","","",13), 
	    new XmpVar("mib2","icmpOutAddrMasks","","",13), 
	    new XmpVar("mib2","icmpOutAddrMaskReps","","",13) 
	};
	if (queryVars(vars) < 0) return -1;	

	vars = reply.getMIBVars();

	// for all long vars, format with ,
	form = DecimalFormat.getIntegerInstance();
	for (i = 0; i < vars.length; i++) {
	    if (vars[i].getSyntax() == 1) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	    if (vars[i].getSyntax() == 6) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	}
	
	showQueryResultsFlat("ICMP Group");
	return 1;
    }
    /**
     * Five-column TCP connection table; connection states become names and syntax-3 addresses are
     * rewritten through InetAddress.
     */
    private int queryMib2TcpTable() {

	int i;
	vars = new XmpVar[] {
	    new XmpVar("mib2","tcpConnState","","",13), 
	    new XmpVar("mib2","tcpConnLocalAddress","","",13), 
	    new XmpVar("mib2","tcpConnLocalPort","","",13), 
	    new XmpVar("mib2","tcpConnRemAddress","","",13), 
	    new XmpVar("mib2","tcpConnRemPort","","",13)
	};

	String[] tableInfo = {"mib2","tcpConnTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	String[] hdrs = {"Conn State","Local IP","Local Port","Remote IP",
	    	    "Remote Port"};

	vars = reply.getMIBVars();
	for (i = 0; i < vars.length; i++) {
	    // The fallback text is set first and then replaced for codes 1 to 11; for example, 0 or 12
	    // stays "unknown(0)" or "unknown(12)", while 2 becomes tcpConnStateStr[2]. Syntax 11 then
	    // keeps the table from parsing the text as a number.
	    if (vars[i].getObjName().equals("tcpConnState")) {
		int anInt = vars[i].getValueInteger();
		vars[i].setValue("unknown(" + anInt + ")");
		if (anInt < 12 && anInt > 0) { // range check
		    vars[i].setValue(Mib2Types.tcpConnStateStr[anInt]);
		}
		vars[i].setSyntax(11);
	    }
	    if (vars[i].getObjName().equals("tcpConnLocalPort")) {
	    }
	    if (vars[i].getObjName().equals("tcpConnRemPort")) {
	    }
	    if (vars[i].getSyntax() == 3) {
		// try to convert it
		try {
		    InetAddress anAddr = InetAddress.getByName(vars[i].getValue());
		    vars[i].setValue(anAddr.toString());
		} catch (UnknownHostException e) {
		    System.out.println("Conversion exception for IPv6 addr " + 
				       vars[i].getValue());
		}
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "MIB2 TCP connection table for " + 
			      systemToQuery.getName());	
	return 1;
    }
    /**
     * Five-column UDP endpoint table, handled like the TCP table except that states use
     * udpStateToString.
     */
    private int queryMib2UdpTable() {

	int i;
	vars = new XmpVar[] {
	    new XmpVar("mib2","udpEndptState","","",13), 
	    new XmpVar("mib2","udpLocalAddress","","",13), 
	    new XmpVar("mib2","udpLocalPort","","",13), 
	    new XmpVar("mib2","udpRemAddress","","",13), 
	    new XmpVar("mib2","udpRemPort","","",13)
	};

	String[] tableInfo = {"mib2","udpTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

	String[] hdrs = {"Endpt State","Local IP","Local Port","Remote IP",
	    	    "Remote Port"};

	vars = reply.getMIBVars();
	for (i = 0; i < vars.length; i++) {
	    // The state code is read before setSyntax and setValue replace it with the name.
	    if (vars[i].getObjName().equals("udpEndptState")) {
		int anInt = vars[i].getValueInteger();
		// need to format
		vars[i].setSyntax(11);
		vars[i].setValue(Mib2Types.udpStateToString(anInt));
	    }
	    if (vars[i].getObjName().equals("udpLocalPort")) {
	    }
	    if (vars[i].getSyntax() == 3) {
		// try to convert it
		try {
		    InetAddress anAddr = InetAddress.getByName(vars[i].getValue());
		    vars[i].setValue(anAddr.toString());
		} catch (UnknownHostException e) {
		    System.out.println("Conversion exception for IPv6 addr " + 
				       vars[i].getValue());
		}
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "MIB2 UDP endpoint table for " + 
			      systemToQuery.getName());	
	return 1;
    }
    /**
     * Fourteen TCP group values with the same grouping rule for syntaxes 1 and 6.
     */
    private int queryMib2Tcp() {
        int i;
        NumberFormat form;

	vars = new XmpVar[] {
	    new XmpVar("mib2","tcpRtoAlgorithm","","",13), 
	    new XmpVar("mib2","tcpRtoMin","","",13), 
	    new XmpVar("mib2","tcpRtoMax","","",13), 
	    new XmpVar("mib2","tcpMaxConn","","",13), 
	    new XmpVar("mib2","tcpActiveOpens","","",13), 
	    new XmpVar("mib2","tcpPassiveOpens","","",13), 
	    new XmpVar("mib2","tcpAttemptFails","","",13), 
	    new XmpVar("mib2","tcpEstabResets","","",13), 
	    new XmpVar("mib2","tcpCurrEstab","","",13), 
	    new XmpVar("mib2","tcpInSegs","","",13), 
	    new XmpVar("mib2","tcpOutSegs","","",13), 
	    new XmpVar("mib2","tcpRetransSegs","","",13), 
	    new XmpVar("mib2","tcpInErrs","","",13), 
	    new XmpVar("mib2","tcpOutRsts","","",13) 
	};
	if (queryVars(vars) < 0) return -1;	

	vars = reply.getMIBVars();

	// for all long vars, format with ,
	form = DecimalFormat.getIntegerInstance();
	for (i = 0; i < vars.length; i++) {
	    if (vars[i].getSyntax() == 1) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	    if (vars[i].getSyntax() == 6) {
		vars[i].setValue(form.format(new Long(vars[i].getValueLong())));
	    }
	}
	
	showQueryResultsFlat("TCP Group");
	return 1;
	
    }
    /**
     * Eleven-column CPU table; values are not rewritten, so column types come only from the reply
     * syntaxes (syntax 15 becomes Float).
     */
    private int queryCartographerCpu() {
	vars = new XmpVar[] {
	    new XmpVar("cartographer","cpuNumber","","",13), 
	    new XmpVar("cartographer","cpuDescription","","",13), 
	    new XmpVar("cartographer","cpuTotalUserPercent","","",13), 
	    new XmpVar("cartographer","cpuTotalIdlePercent","","",13), 
	    new XmpVar("cartographer","cpuTotalKernelPercent","","",13), 
	    new XmpVar("cartographer","cpuTotalWaitPercent","","",13), 
	    new XmpVar("cartographer","cpuInterval","","",13), 
	    new XmpVar("cartographer","cpuIntervalUserPercent","","",13), 
	    new XmpVar("cartographer","cpuIntervalIdlePercent","","",13), 
	    new XmpVar("cartographer","cpuIntervalKernelPercent","","",13), 
	    new XmpVar("cartographer","cpuIntervalWaitPercent","","",13) 
	};
	String[] tableInfo = {"cartographer","cpuTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"Num","Descr","TotUser","TotIdle",
		    "TotKernel","TotWait","Interval(secs)","IntervUser",
		    "IntervIdle","IntervKernel","IntervWait"};
	vars = reply.getMIBVars();
	showQueryResultsTable(hdrs.length,hdrs,"CPU Query Results for " +
			      systemToQuery.getName());	
	return 1;
    }
    /**
     * Eight-column dependency table; type, source and reference codes are replaced by Dependency
     * names, each with syntax 11 so they stay text.
     */
    private int queryCartographerDependencies() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","dependType","","",13), 
	    new XmpVar("cartographer","dependLastUpdate","","",13), 
	    new XmpVar("cartographer","dependArgs","","",13), 
	    new XmpVar("cartographer","dependSrc","","",13), 
	    new XmpVar("cartographer","dependPeer","","",13), 
	    new XmpVar("cartographer","dependReference","","",13), 
	    new XmpVar("cartographer","dependReachable","","",13), 
	    new XmpVar("cartographer","dependReachableTime","","",13) 
	};
	String[] tableInfo = {"cartographer","dependencyTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"Type","Last Update","Args",
		    "Source","Peer","Reference","Reachable",
		    "Reachable Time"};

	vars = reply.getMIBVars();
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getObjName().equals("dependType")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyTypeToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("dependSrc")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencySourceToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("dependReference")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyReferenceToString(vars[i].getValueInteger()));
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "Dependency Query Results for " + 
			      systemToQuery.getName());	
	return 1;
	
    }
    /**
     * Fourteen-column dependency table with client, server, timing, score and ICMP columns; it
     * converts the same three codes as the shorter dependency queries.
     */
    private int queryCartographerDependenciesEx() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","dependType","","",13), 
	    new XmpVar("cartographer","dependLastUpdate","","",13), 
	    new XmpVar("cartographer","dependArgs","","",13), 
	    new XmpVar("cartographer","dependSrc","","",13), 
	    new XmpVar("cartographer","dependClient","","",13), 
	    new XmpVar("cartographer","dependServer","","",13), 
	    new XmpVar("cartographer","dependReference","","",13), 
	    new XmpVar("cartographer","dependReachable","","",13), 
	    new XmpVar("cartographer","dependReachableTime","","",13), 
	    new XmpVar("cartographer","dependCreateTime","","",13), 
	    new XmpVar("cartographer","dependScore","","",13), 
	    new XmpVar("cartographer","dependNumIcmp","","",13), 
	    new XmpVar("cartographer","dependAvgIcmpRespTime","","",13), 
	    new XmpVar("cartographer","dependMovingAvgIcmpRespTime","","",13) 
	};
	String[] tableInfo = {"cartographer","dependencyTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"Type","Last Update","Args",
		    "Source","Client","Server","Reference","Reachable",
		    "Reachable Time","Create Time","Score",
		    "NumIcmp","WeighAvgIcmp","MovAvg"};

	vars = reply.getMIBVars();
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getObjName().equals("dependType")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyTypeToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("dependSrc")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencySourceToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("dependReference")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyReferenceToString(vars[i].getValueInteger()));
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "Dependency Query Results for " + 
			      systemToQuery.getName());	
	return 1;
	
    }
    /**
     * Nine-column dependency table with separate client and server columns; it converts the same
     * three codes.
     */
    private int queryCartographerDependencies2() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","dependType","","",13), 
	    new XmpVar("cartographer","dependLastUpdate","","",13), 
	    new XmpVar("cartographer","dependArgs","","",13), 
	    new XmpVar("cartographer","dependSrc","","",13), 
	    new XmpVar("cartographer","dependClient","","",13), 
	    new XmpVar("cartographer","dependServer","","",13), 
	    new XmpVar("cartographer","dependReference","","",13), 
	    new XmpVar("cartographer","dependReachable","","",13), 
	    new XmpVar("cartographer","dependReachableTime","","",13) 
	};
	String[] tableInfo = {"cartographer","dependencyTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"Type","Last Update","Args",
		    "Source","Client","Server","Reference","Reachable",
		    "Reachable Time"};

	vars = reply.getMIBVars();
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getObjName().equals("dependType")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyTypeToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("dependSrc")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencySourceToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("dependReference")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyReferenceToString(vars[i].getValueInteger()));
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "Dependency Query Results for " + 
			      systemToQuery.getName());	
	return 1;
	
    }
    /**
     * Seven-column peer table; only peerDependType is replaced by a Dependency type name.
     */
    private int queryCartographerPeers() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","peerName","","",13), 
	    new XmpVar("cartographer","peerServer","","",13), 
	    new XmpVar("cartographer","peerDependType","","",13), 
	    new XmpVar("cartographer","peerContactTime","","",13), 
	    new XmpVar("cartographer","peerStatus","","",13), 
	    new XmpVar("cartographer","peerReachable","","",13), 
	    new XmpVar("cartographer","peerReachableTime","","",13) 
	};
	String[] tableInfo = {"cartographer","peerTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"Peer Name","Peer Server","DependType",
		    "Contact Time","Status","Reachable",
		    "ReachableTime"};

	vars = reply.getMIBVars();
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getObjName().equals("peerDependType")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyTypeToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("peerStatus")) {
	    }
	    if (vars[i].getObjName().equals("peerReachable")) {
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "System Peers for " + 
			      systemToQuery.getName());	
	return 1;
	
    }
    /**
     * Thirteen-column process table; values are shown as received, with numeric syntaxes typed in
     * the table.
     */
    private int queryCartographerProcesses() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","processPID","","",13), 
	    new XmpVar("cartographer","processName","","",13), 
	    new XmpVar("cartographer","processState","","",13), 
	    new XmpVar("cartographer","processRSS","","",13), 
	    new XmpVar("cartographer","processSize","","",13), 
	    new XmpVar("cartographer","processHandleCount","","",13), 
	    new XmpVar("cartographer","processThreadCount","","",13), 
	    new XmpVar("cartographer","processStartTime","","",13), 
	    new XmpVar("cartographer","processCPUTime","","",13), 
	    new XmpVar("cartographer","processReads","","",13), 
	    new XmpVar("cartographer","processWrites","","",13), 
	    new XmpVar("cartographer","processReadBytes","","",13), 
	    new XmpVar("cartographer","processWriteBytes","","",13) 
	};
	String[] tableInfo = {"cartographer","processTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"PID","Name","State","RSS (KB)",
		    "Size (KB)","Handles","Threads","Start Time",
		    "CPU Time","Reads","Writes","Bytes Read",
		    "Bytes Written"};

	showQueryResultsTable(hdrs.length,hdrs,
			      "Processes for " + 
			      systemToQuery.getName());	
	return 1;
	
    }
    /**
     * Eight-column process endpoint table; protocol numbers become names, and states are named
     * according to the protocol of the same row.
     */
    private int queryCartographerEndpoints() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","processEndptPID","","",13), 
	    new XmpVar("cartographer","processEndptName","","",13), 
	    new XmpVar("cartographer","processEndptProto","","",13), 
	    new XmpVar("cartographer","processEndptState","","",13), 
	    new XmpVar("cartographer","processEndptLocalAddress","","",13), 
	    new XmpVar("cartographer","processEndptLocalPort","","",13), 
	    new XmpVar("cartographer","processEndptRemAddress","","",13), 
	    new XmpVar("cartographer","processEndptRemPort","","",13) 
	};
	String[] tableInfo = {"cartographer","processEndptTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}
	String[] hdrs = {"PID","Name","Proto","State",
		    "Local Addr","Local Port","Remote Addr","Remote Port"};
	// Carries the protocol from the proto column to the state column that follows it in the same
	// row; it is -1 until the first proto value is read.
	int proto = -1;

	vars = reply.getMIBVars();
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getObjName().equals("processEndptProto")) {
		proto = vars[i].getValueInteger();	
		vars[i].setValue(Mib2Types.ipProtoToString(proto));
		vars[i].setSyntax(11);
	    }
	    if (vars[i].getObjName().equals("processEndptState")) {
		int anInt = vars[i].getValueInteger();
		// formatting depends on protocol
		if (proto == 6) {
		    vars[i].setSyntax(11);
		    vars[i].setValue(Mib2Types.tcpStateToString(anInt));
		    vars[i].setSyntax(11);
		}
		if (proto == 17 || proto == 255) {
		    vars[i].setSyntax(11);
		    vars[i].setValue(Mib2Types.udpStateToString(anInt));
		    vars[i].setSyntax(11);
		}
	    }
	    // Same address rewrite as the connection tables, but here a successful rewrite also sets
	    // syntax 11.
	    if (vars[i].getSyntax() == 3) {
		// try to convert it
		try {
		    InetAddress anAddr = InetAddress.getByName(vars[i].getValue());
		    vars[i].setValue(anAddr.toString());
		    vars[i].setSyntax(11);
		} catch (UnknownHostException e) {
		    System.out.println("Conversion exception for IPv6 addr " + 
				       vars[i].getValue());
		}
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "Processes Endpoints for " + 
			      systemToQuery.getName());	
	return 1;
	
    }
    private int queryCartographerApps() {

	return -1;
    }
    /**
     * Nine-column filesystem table; values are shown as received, typed by their syntaxes.
     */
    private int queryCartographerFilesystems() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","filesystem","","",13), 
	    new XmpVar("cartographer","mountpoint","","",13), 
	    new XmpVar("cartographer","fstype","","",13), 
	    new XmpVar("cartographer","totalBlocks","","",13), 
	    new XmpVar("cartographer","usedBlocks","","",13), 
	    new XmpVar("cartographer","freeBlocks","","",13), 
	    new XmpVar("cartographer","availBlocks","","",13), 
	    new XmpVar("cartographer","percentUsedBlocks","","",13), 
	    new XmpVar("cartographer","blockSize","","",13) 
	};
	String[] tableInfo = {"cartographer","filesysTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

     	String[] hdrs = {"Filesystem","MountPt","Type","Total (Blks)",
		    "Used (Blks)","Free (Blks)","Avail (Blks)",
		    "Blks %","BlockSz (Bytes)"};

	vars = reply.getMIBVars();
	NumberFormat form = NumberFormat.getIntegerInstance();
	
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getSyntax() == 6) {
	    }
	}
	
	showQueryResultsTable(hdrs.length,hdrs,
			      "Filesystems for " + 
			      systemToQuery.getName());	
	return 1;
	
    }
    /**
     * Fourteen-column logfile dependency table; lfDependType becomes a Dependency type name and
     * lfLastMatchString is decoded from Base64 before display.
     */
    private int queryCartographerLogfileDepends() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","lfLogfile","","",13), 
	    new XmpVar("cartographer","lfDependType","","",13), 
	    new XmpVar("cartographer","lfAddExpression","","",13), 
	    new XmpVar("cartographer","lfRemExpression","","",13), 
	    new XmpVar("cartographer","lfDependClient","","",13), 
	    new XmpVar("cartographer","lfDependServer","","",13), 
	    new XmpVar("cartographer","lfDependArgs","","",13), 
	    new XmpVar("cartographer","lfScanInterval","","",13), 
	    new XmpVar("cartographer","lfTimeout","","",13), 
	    new XmpVar("cartographer","lfLastScanTime","","",13), 
	    new XmpVar("cartographer","lfLastOffset","","",13), 
	    new XmpVar("cartographer","lfNumberMatches","","",13), 
	    new XmpVar("cartographer","lfNumberLines","","",13), 
	    new XmpVar("cartographer","lfLastMatchString","","",13) 
	};
	String[] tableInfo = {"cartographer","logfileDependencyTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

     	String[] hdrs = {"Logfile","DependType","Add Expr","Rem Expr",
		    "Client","Server","Args","ScanInterv","Timeout","LastScan",
		    "LastOffset","NumMatches","NumLines","LastMatch"
     	};

	vars = reply.getMIBVars();
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getObjName().equals("lfDependType")) {
		vars[i].setSyntax(11);
		vars[i].setValue(Dependency.dependencyTypeToString(vars[i].getValueInteger()));
	    }
	    if (vars[i].getObjName().equals("lfLastMatchString")) {
		// decode it
		String aStr = Base64Coder.decode(vars[i].getValue());
		vars[i].setValue(aStr);
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "Logfile Dependencies for " + 
			      systemToQuery.getName());	
	return 1;
    }
    /**
     * Nine-column logfile monitor table; only lfmLastMatchString is decoded from Base64.
     */
    private int queryCartographerLogfileMonitors() {

	vars = new XmpVar[] {
	    new XmpVar("cartographer","lfmLogfile","","",13), 
	    new XmpVar("cartographer","lfmExpression","","",13), 
	    new XmpVar("cartographer","lfmScanInterval","","",13), 
	    new XmpVar("cartographer","lfmLastScanTime","","",13), 
	    new XmpVar("cartographer","lfmLastOffset","","",13), 
	    new XmpVar("cartographer","lfmNumberMatches","","",13), 
	    new XmpVar("cartographer","lfmNumberLines","","",13), 
	    new XmpVar("cartographer","lfmLastMatchTime","","",13), 
	    new XmpVar("cartographer","lfmLastMatchString","","",13) 
	};
	String[] tableInfo = {"cartographer","logfileMonitorTable","*"};
	if (queryTableVars(tableInfo,0,vars) < 0) {
	    return -1;
	}

     	String[] hdrs = {"Logfile","Expression",
		    "ScanInterv","LastScan", "LastOffset",
		    "NumMatches","NumLines","LastMatchTime","LastMatchString"
     	};

	vars = reply.getMIBVars();
	for (int i = 0; i < vars.length; i++) {
	    if (vars[i].getObjName().equals("lfmLastMatchString")) {
		// decode it
		String aStr = Base64Coder.decode(vars[i].getValue());
		vars[i].setValue(aStr);
	    }
	}
	showQueryResultsTable(hdrs.length,hdrs,
			      "Logfile Monitors for " + 
			      systemToQuery.getName());	
	return 1;
    }
    /**
     * Handles the Close buttons of every results window this object creates, casting the event
     * source to JButton.
     */
    public void actionPerformed(ActionEvent e) {
	//****************
	// Find out which button it was
	//****************
	JButton buttonSource=(JButton)e.getSource();
	String str=buttonSource.getActionCommand();

	// Only the "Close" command acts; it hides and disposes of the button's own top-level frame, so
	// other results windows stay open.
	if(str.equals("Close")) {
	    // dispose window
	    JFrame frame = (JFrame)buttonSource.getTopLevelAncestor();
	    frame.setVisible(false);
	    frame.dispose();
	}
    }
    /**
     * Each call starts a new thread running run on this same object, so the threads share its
     * fields.
     */
    public void Go() {
	aThread = new Thread(this);
	aThread.start();
    }
    /**
     * Runs on the thread started by Go: checks inputs, prepares the session, then runs exactly one
     * branch chosen by queryStr, each of which returns. Query methods report their own failures,
     * so their results are not examined here.
     */
    public void run() {

	if (this.systemToQuery == null) {
	    // tell user
	    JOptionPane.showMessageDialog(aView.mainframe,
	     				  "No target system selected");
	    return;
	}
	if (queryStr == null) {
	    JOptionPane.showMessageDialog(aView.mainframe,
	     				  "Invalid query type");
	    return;
	}
	// query
	aSession = systemToQuery.getSession();  // do we have one?
	if (aSession == null) {  //  we have no session
	    // A new session uses the cartographer's socket options, the target's name, port 5270 and
	    // the configured authentication user.
	    aSession = new XmpSession(Cart.sockopts,
	    	    		      systemToQuery.getName(),
	     			      5270,
	    			      Cart.getOptions().authenUser);
	    if (aSession == null) {
		JOptionPane.showMessageDialog(aView.mainframe,
					      "Unable to open session with target");
		return;
	    }
	}
	// now try to re-open if need be
	if (aSession.isClosed() == true) {  // was there an error
	    System.out.println("Attempting to re-open session with " + systemToQuery);
	    if (!(aSession.reConnect())) {	// try to reconnect
		JOptionPane.showMessageDialog(aView.mainframe,
					      "Unable to re-open session with target");
		System.out.println("Unable to re-open session with " + systemToQuery);
		return;
	    }
	}
	// Stored back on the target so later queries reuse this session.
	systemToQuery.setSession(aSession);
	// The PDU dump setting is reapplied on every run, so an option change takes effect on the next
	// query.
	aSession.setDumpPDUs(Cart.getOptions().dumpPDUs());

	// The two Update branches call ComputerSystem methods instead of a query method, and treat a
	// negative result as failure.
	if (queryStr.equals("Update.agent")) {
		    aView.displayMessage("Updating agent info for " +
					 systemToQuery.getName());
		    if (systemToQuery.updateAgentInfo() < 0) {
			JOptionPane.showMessageDialog(aView.mainframe,
			    "Failed to update computer system " + systemToQuery.getName(),
			    "Failed to update computer system " + systemToQuery.getName(),
			     JOptionPane.ERROR_MESSAGE);
		    } else {
			JOptionPane.showMessageDialog(aView.mainframe,
						      "Computer system " + systemToQuery.getName() + 
						      " updated");
		    }
		    return;
	}
	// The branches below only post a status message and call one query method; queryStr values not
	// listed fall through to the unknown-type dialog at the end.
	if (queryStr.equals("Query.plugins")) {
		    aView.displayMessage("Launching plugin query against " +
					 systemToQuery.getName());
		    queryCorePlugins();
		    return;
	}
	if (queryStr.equals("Query.modules")) {
		    aView.displayMessage("Launching module query against " +
					 systemToQuery.getName());
		    queryCoreModules();
		    return;
	}
	if (queryStr.equals("Query.daemonConfig")) {
		    aView.displayMessage("Launching config query against " +
					 systemToQuery.getName());
		    queryCoreConfig();
		    return;
	}
	if (queryStr.equals("Query.xmpTotals")) {
		    aView.displayMessage("Launching message totals query against " +
					 systemToQuery.getName());
		    queryCoreTotals();
		    return;
	}
	if (queryStr.equals("Query.events")) {
		    aView.displayMessage("Launching event query against " +
					 systemToQuery.getName());
		    queryCoreEvents();
		    return;
	}
	if (queryStr.equals("Query.ifs")) {
		    aView.displayMessage("Launching interfaces query against " +
					 systemToQuery.getName());
		    queryMib2Interfaces();
		    return;
	}
	if (queryStr.equals("Query.arp")) {
		    aView.displayMessage("Launching Arp query against " +
					 systemToQuery.getName());
		    queryMib2Arp();
		    return;
	}
	if (queryStr.equals("Query.ipaddr")) {
		    aView.displayMessage("Launching ipAddr query against " +
					 systemToQuery.getName());
		    queryMib2IpAddr();
		    return;
	}
	if (queryStr.equals("Query.routes")) {
		    aView.displayMessage("Launching route query against " +
					 systemToQuery.getName());
		    queryMib2Routes();
		    return;
	}
	if (queryStr.equals("Query.ip")) {
		    aView.displayMessage("Launching IP query against " +
					 systemToQuery.getName());
		    queryMib2Ip();
		    return;
	}
	if (queryStr.equals("Query.icmp")) {
		    aView.displayMessage("Launching ICMP query against " +
					 systemToQuery.getName());
		    queryMib2Icmp();
		    return;
	}
	if (queryStr.equals("Query.tcpconnections")) {
		aView.displayMessage("Launching TCP table query against " +
				     systemToQuery.getName());
		queryMib2TcpTable();
		return;
	}
	if (queryStr.equals("Query.udpendpts")) {
		aView.displayMessage("Launching UDP table query against " +
				     systemToQuery.getName());
		queryMib2UdpTable();
		return;
	}
	if (queryStr.equals("Query.tcp")) {
		    aView.displayMessage("Launching TCP query against " +
					 systemToQuery.getName());
		    queryMib2Tcp();
		    return;
	}
	if (queryStr.equals("Query.depends")) {
		    aView.displayMessage("Launching dependency query against " +
					 systemToQuery.getName());
		    queryCartographerDependencies();
		    return;
	}
	if (queryStr.equals("Query.depends2")) {
		    aView.displayMessage("Launching dependency query against " +
					 systemToQuery.getName());
		    queryCartographerDependencies2();
		    return;
	}
	if (queryStr.equals("Query.dependsex")) {
		    aView.displayMessage("Launching dependency query against " +
					 systemToQuery.getName());
		    queryCartographerDependenciesEx();
		    return;
	}
	if (queryStr.equals("Query.peers")) {
		    aView.displayMessage("Launching peer query against " +
					 systemToQuery.getName());
		    queryCartographerPeers();
		    return;
	}
	if (queryStr.equals("Query.procs")) {
		    aView.displayMessage("Launching processes query against " +
					 systemToQuery.getName());
		    queryCartographerProcesses();
		    return;
	}
	if (queryStr.equals("Query.endpts")) {
		    aView.displayMessage("Launching endpoints query against " +
					 systemToQuery.getName());
		    queryCartographerEndpoints();
		    return;
	}
	if (queryStr.equals("Query.apps")) {
		    aView.displayMessage("Launching applications query against " +
					 systemToQuery.getName());
		    queryCartographerApps();
		    return;
	}
	if (queryStr.equals("Query.filesys")) {
		    aView.displayMessage("Launching filesystem query against " +
					 systemToQuery.getName());
		    queryCartographerFilesystems();
		    return;
	}
	if (queryStr.equals("Query.lfdepends")) {
		    aView.displayMessage("Launching logfile dependency query against " +
					 systemToQuery.getName());
		    queryCartographerLogfileDepends();
		    return;
	}
	if (queryStr.equals("Query.lfmonitors")) {
		    aView.displayMessage("Launching logfile monitor query against " +
					 systemToQuery.getName());
		    queryCartographerLogfileMonitors();
		    return;
	}
	if (queryStr.equals("Query.perf")) {
		    aView.displayMessage("Launching performance query against " +
					 systemToQuery.getName());
		    queryCartographerPerf();
		    return;
	}
	if (queryStr.equals("Query.cpu")) {
		    aView.displayMessage("Launching performance query against " +
					 systemToQuery.getName());
		    queryCartographerCpu();
		    return;
	}
	if (queryStr.equals("Query.coreStatus")) {
		    aView.displayMessage("Launching status query against " +
					 systemToQuery.getName());
		    queryCoreStatus();
		    return;
	}
	if (queryStr.equals("Query.cartographerStatus")) {
		    aView.displayMessage("Launching status query against " +
					 systemToQuery.getName());
		    queryCartographerStatus();
		    return;
	}
	if (queryStr.equals("Query.cartographerGraph")) {
		    aView.displayMessage("Launching graph query against " +
					 systemToQuery.getName());
		    queryCartographerGraph();
		    return;
	}
	// Reports failure when updateDependencies returns a negative value, and success otherwise.
	if (queryStr.equals("Update.agentDependencies")) {
		    aView.displayMessage("Updating agent dependencies for " +
					 systemToQuery.getName());
		    if (systemToQuery.updateDependencies() < 0) {
			JOptionPane.showMessageDialog(aView.mainframe,
			    "Failed to update dependencies computer system " + 
			    systemToQuery.getName(),
			    "Failed to update dependencies for computer system " + 
			    systemToQuery.getName(),
			     JOptionPane.ERROR_MESSAGE);
		    } else {
			JOptionPane.showMessageDialog(aView.mainframe,
						      "Computer system " + systemToQuery.getName() + 
						      " dependencies updated");
		    }
		    return;
	}
	// if you get here, the query type was not recognized
	JOptionPane.showMessageDialog(aView.mainframe,
				      "Unknown query type " + queryStr);
    }
}
//===========================================================
