package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.zentetec.Xmp.XmpMessage;
import org.zentetec.Xmp.XmpSession;
import org.zentetec.Xmp.XmpVar;

/**
 * Lists the rows of core.eventTable on one system. The query runs on its own thread, the results
 * appear in a sortable table, and selecting a row opens EventProps for that event.
 */
public class EventList implements Runnable,
				  ActionListener,
				  ListSelectionListener {
  Cartographer Cart;

  JFrame resultsDialog;
  JFrame mainframe;
  JButton closeButton;
  JTable table;
  JScrollPane scrollPane;
  DefaultTableModel theModel;

  TableSorter sorter;

  ComputerSystem systemToQuery;

  public Thread aThread; 
  public XmpSession aSession;
  XmpVar vars[];
  XmpMessage reply;

  EventList(Cartographer Cart, JFrame mainframe,
	    ComputerSystem c ) {
    this.Cart = Cart;
    this.systemToQuery = c;
    this.mainframe = mainframe;
    aThread = null;
    aSession = null;
  }

  /**
   * row is a view index. Reading through the sorter returns the values in the order the user sees
   * after sorting. The first four columns identify the event for EventProps.
   */
  private void showEventDetails( int row ) {

    String eventSource = (String) sorter.getValueAt(row,0);
    String eventTime   = (String) sorter.getValueAt(row,1);
    String eventType   = (String) sorter.getValueAt(row,2);
    String sysObjID    = (String) sorter.getValueAt(row,3);

    EventProps ep = new EventProps( Cart, aSession,
				     systemToQuery,
				     eventSource,
				     eventTime,
				     eventType,
				     sysObjID );
    ep.Go();
  }

  private void showQueryResultsTable( int cols,
				      final String hdrs[], 
				      String title ) {

    systemToQuery.setLastUpdate();

    /* create the dialog for showing table results */
    resultsDialog = new JFrame( title );
    resultsDialog.getContentPane().setLayout(new BorderLayout());
    JFrame.setDefaultLookAndFeelDecorated(false);

    /* grab the results */
    vars = reply.getMIBVars();
    // The reply is a flat row-major list with cols variables per row. With 5 columns and 15
    // variables there are 3 rows, and vars[7] lands in row 1, column 2. Variables past the last
    // full row are dropped, and an empty reply gives an empty table. This local model hides the
    // field of the same name.
    DefaultTableModel theModel = new DefaultTableModel(hdrs,vars.length/cols);
    for( int i = 0; i < vars.length/cols; i++ ) {
      for( int j = 0; j < cols; j++ ) {
	theModel.setValueAt(vars[(i*cols)+j].getValue(),i,j);
      }
    }

    /* create a sorter so user can click on a column to sort */
    sorter = new TableSorter( theModel );

    /* create a table with the results */
    table = new JTable(sorter);
    table.setShowGrid(true);
    table.setColumnSelectionAllowed(true);
    table.setRowSelectionAllowed(true);
    // Single selection, so the minimum selection index read in valueChanged is the selected row.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel rowSM = table.getSelectionModel();
    rowSM.addListSelectionListener(this);

    /* hook up sorter to table, so can press on a col to sort */
    sorter.setTableHeader(table.getTableHeader());
    table.getTableHeader().setToolTipText("Click to sort; click again to sort in reverse order");

    /* add the results table to a scroll pane */
    JScrollPane scrollPane = new JScrollPane(table);

    /* add a close button */
    closeButton = new JButton( "Close" );
    closeButton.setToolTipText("Press this button to close this window");
    closeButton.addActionListener(this);

    /* add the scroll pane and button to the dialog */
    resultsDialog.getContentPane().add(scrollPane,
				       BorderLayout.CENTER);
    resultsDialog.getContentPane().add(closeButton,
				       BorderLayout.SOUTH);

    /* determine a good width and height for the table */
    Dimension d = ColumnResizer.getTablePreferredDimension(table); 
    table.setPreferredScrollableViewportSize(d);

    final JTable fTable = table;
    final JFrame jf = resultsDialog;

    // Columns are resized only after the frame is packed and shown; revalidate then lays the table
    // out again.
    SwingUtilities.invokeLater(new Runnable() {
	public void run() {
	  /* resize the computed dimensions of the dialog */
	  jf.pack();

	  /* show the dialog */
	  jf.setVisible(true);

	  /* resize cols to preferred widths */
	  ColumnResizer.adjustColumnPreferredWidths(fTable);

	  /* tell Java to relayout components */
	  fTable.revalidate();
	}
      });

  }

  /* handle ActionEvent for button press */
  public void actionPerformed(ActionEvent e){
    JButton buttonSource = (JButton)e.getSource();
    String command = buttonSource.getActionCommand();
    
    if( command.equals("Close"))  {
      // The button's top-level ancestor is the results frame.
      JFrame frame = (JFrame) buttonSource.getTopLevelAncestor();
      frame.setVisible(false);
      frame.dispose();
    }

  }

   /* ListSelectionListener interface that is notified each time
      the selection in the JTable changes */
  public void valueChanged(ListSelectionEvent e) {
      // Skip intermediate events while the selection is still changing, so each selection opens
      // one details window.
      if (e.getValueIsAdjusting()) return;

      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      if (lsm.isSelectionEmpty()) {
          System.out.println("No rows are selected.");
      } else {
          int selectedRow = lsm.getMinSelectionIndex();

	  showEventDetails( selectedRow );
      }
  }

  public void Go() {
    // Every call starts a new thread, which keeps the network query in run off the event thread.
    aThread = new Thread( this );
    aThread.start();
  }

  /* code that runs in an execution thread */
  public void run() {

    /* check that we have a target set */
    if( systemToQuery == null ) {
      JOptionPane.showMessageDialog( mainframe,
				     "No target system selected" );
      return;
    }

    /* if there is no Xmp session previously established, open one
       to the target on port 5270 - our session to the target
       is kept in the Compute System class associated with the
       system */
    if( (aSession = systemToQuery.getSession()) == null ) {
      aSession = new XmpSession( Cart.sockopts,
				 systemToQuery.getName(),
				 5270,
				 Cart.getOptions().authenUser ); 
      if( aSession == null ) {
	JOptionPane.showMessageDialog( mainframe, 
				       "Unable to open session with target" );
	return;
      }
    }

    /* dump raw pdus or not - based on option */
    aSession.setDumpPDUs( Cart.getOptions().dumpPDUs() );

    /* set the XMP session for this computer system */
    systemToQuery.setSession(aSession);

    /* make the variables requesed in the table query */
    vars = new XmpVar[5];

    vars[0] = new XmpVar("core","eventSource","","",
			 13);
    vars[1] = new XmpVar("core","eventTimeStamp","","",
			 13);
    vars[2] = new XmpVar("core","eventType","","",
			 13);
    vars[3] = new XmpVar("core","eventSysObjectID","","",
			 13);
    vars[4] = new XmpVar("core","eventAgeOut","","",
			 13);

    /* table to query: all rows of core.eventTable */
    String parInfo[] = new String[3];
    parInfo[0] = "core";
    parInfo[1] = "eventTable";
    parInfo[2] = "*";

    reply = aSession.queryTableVars( parInfo, 
				     0,
				     vars ); 

    /* check for query results */
    if( reply==null ) {
      JOptionPane.showMessageDialog( mainframe, 
				     "Query events failed");
      return;
    }

    /* construct the table for the subdialog */
    String hdrs[] = new String[5];
    hdrs[0] = "Source"; 
    hdrs[1] = "Time"; 
    hdrs[2] = "Type"; 
    hdrs[3] = "SysOjbID"; 
    hdrs[4] = "AgeOut"; 

    showQueryResultsTable(5, hdrs, "Events for" + systemToQuery.getName() );

  }

}
