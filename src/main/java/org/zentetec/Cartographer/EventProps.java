package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.zentetec.Xmp.Xmp;
import org.zentetec.Xmp.XmpMessage;
import org.zentetec.Xmp.XmpSession;
import org.zentetec.Xmp.XmpVar;

/**
 * Fetches the stored PDU of one event from core.eventTable and shows each variable it carries as a
 * name/value row. The query runs on its own thread.
 */
public class EventProps implements ActionListener, Runnable {

  public JDialog     theDialog; 
  public JButton     okButton; 
  public JFrame      mainframe; 
  public Thread      aThread;
  public XmpSession  aSession; 
  public ComputerSystem systemToQuery;
  public String eventSource, eventTime, eventType, sysObjID;
  public Cartographer Cart;

  EventProps( Cartographer Cart,
	      XmpSession aSession, ComputerSystem c,
	      String source, String time, 
	      String etype, String sysObjID ) {
    this.Cart = Cart;
    this.mainframe = Cart.mainframe;
    this.aSession = aSession;
    this.systemToQuery = c;
    this.eventSource = source;
    this.eventTime = time;
    this.eventType = etype;
    this.sysObjID = sysObjID;
  }

  /* handle ActionEvent for button press */
  public void actionPerformed(ActionEvent e){
    JButton buttonSource = (JButton)e.getSource();
    String command = buttonSource.getActionCommand();
    
    // "OK" is the default action command, taken from the button text.
    if( command.equals("OK"))  {
      JDialog dialog = (JDialog) buttonSource.getTopLevelAncestor();
      dialog.setVisible(false);
      dialog.dispose();
    }

  }

  /* start the event query in its own thread */
  public void Go() {
    aThread = new Thread( this );
    aThread.start();
  }

  /* code that runs in an execution thread */
  public void run() {

    /* if there is no Xmp session previously established, open one
       to the target on port 5270; reconnect a closed one */
    if( aSession == null) {
      aSession = new XmpSession( Cart.sockopts,
				 systemToQuery.getName(),
				 5270,
				 Cart.getOptions().authenUser );
    } else if ( aSession.isClosed() ) {
	aSession.reConnect();
    }

    /* check for no session -- can't seem to open */
    if( aSession == null || aSession.isClosed() ) {
      JOptionPane.showMessageDialog( mainframe, 
				     "Unable to open session with target");
      return;
    }

    /* dump raw pdus or not - based on option */
    aSession.setDumpPDUs( Cart.getOptions().dumpPDUs() );

    /* make an empty message to start with */
    XmpMessage query = new XmpMessage( 4 );
    query.setDecoded();

    /* make the variables requesed in the table query */
    XmpVar vars[] = new XmpVar[1];

    // The row instance is the four key values joined by commas in this order. For example, source
    // "h1", time "100", type "3" and ID "x" give "h1,100,3,x".
    String instance = new String( eventSource + "," + 
				  eventTime + "," + 
				  eventType + "," +
				  sysObjID );

    /* table to query: this event's row of core.eventTable */
    String parInfo[] = new String[3];
    parInfo[0] = "core";
    parInfo[1] = "eventTable";
    parInfo[2] = instance;

    vars[0] = new XmpVar( "core", "eventPDU",
			  "", "", 13 );

    /* query the stored PDU for this event */
    XmpMessage reply = aSession.queryTableVars( parInfo,
				     0,
				     vars );

    /* check for query results */
    if( reply==null ) {
      JOptionPane.showMessageDialog( mainframe,
				  "Query event failed!", "Query error",
				  JOptionPane.ERROR_MESSAGE);
      return;
    }

    /* query was successful, results hopefully in result - lets take a look */
    vars = reply.getMIBVars( );

    JDialog.setDefaultLookAndFeelDecorated(false);
    theDialog = new JDialog( mainframe, "Event Properties" );
    // Zero rows means as many rows as needed, with two columns. Each name/value label pair
    // therefore fills one row, and the OK button takes the left cell of the last row.
    theDialog.getContentPane().setLayout( new GridLayout(0,2) );
        
    JDialog.setDefaultLookAndFeelDecorated(false);

    /* the event PDU is stored as Base64-encoded XML */
    String theXmlPdu = Base64Coder.decode(vars[0].getValue());
    
    XmpMessage msg = new XmpMessage();
    // A negative return means the XML could not be decoded.
    int ret = msg.xmlDecodeMessage(theXmlPdu.getBytes());

    if( ret < 0 ) {
      JOptionPane.showMessageDialog( mainframe,
				     "XML encoding error in event PDU",
				     "XML Error",
				     JOptionPane.ERROR_MESSAGE );
      return;
    }	

    /* message type 8 is a trap */
    if( msg.getMsgType() != 8 ) {
      JOptionPane.showMessageDialog( mainframe,
				     "Not a Trap PDU",
				     "Not a Trap PDU",
				     JOptionPane.ERROR_MESSAGE );
      return;
    }

    /* check error code */
    if( msg.getErrorStatus() != 0 ) {
      JOptionPane.showMessageDialog( mainframe,
				     "Message contained error " +
				     Xmp.errorStatusToString( msg.getErrorStatus() ),
				     "Message contained error",
				     JOptionPane.ERROR_MESSAGE );
      return;
    }


    // vars now holds the trap's own variables, not the query reply.
    vars = msg.getMIBVars();
    JLabel aLabel;

    for( int i = 0 ; i < vars.length; i++ ) {
      aLabel = new JLabel( vars[i].getMibName() + "." + vars[i].getObjName());
      theDialog.getContentPane().add(aLabel);
      aLabel = new JLabel( vars[i].getValue() );
      theDialog.getContentPane().add(aLabel);
    }

    okButton = new JButton("OK");
    okButton.addActionListener(this);
    theDialog.getContentPane().add(okButton);
    theDialog.setLocationRelativeTo(mainframe);

    final JDialog jd = theDialog;

    /* pack and show the dialog from the event thread */
    SwingUtilities.invokeLater(new Runnable() {
	public void run() {
	  jd.pack();
	  jd.setVisible(true);
	}
      });

  }

}
