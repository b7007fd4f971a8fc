package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.zentetec.Xmp.ExtendedBoolean;
import org.zentetec.Xmp.Xmp;
import org.zentetec.Xmp.XmpMessage;
import org.zentetec.Xmp.XmpSession;
import org.zentetec.Xmp.XmpVar;

/**
 * Class Discover implements the Cartographer Discover
 * activity to discover XMP systems and plugins. 
 *
 */

public class Discover implements Runnable,ActionListener {

	/**
	 * Depth used when no depth is passed to a constructor. At 0 only the start system is queried,
	 * so 3 follows dependencies and peers out three hops.
	 */
	int MAXIMUM_DISCOVER_DEPTH = 3; // default maximum deptch
	
	public String targetAddr;      // IP address or host name of target
	public int    maxDepth;        // starting discover at target, how far?
	public Thread aThread;         // we run discover in a separate thread
    public Cartographer Cart;

    // display variables, updated as discover proceeds and displayed
    // to user

    public JFrame resultsDialog;
    public JButton cancelButton;
    public JTextArea messageText;
    public JScrollPane textScrollPane;

	/**
	 * Set by the Close/Cancel handler on the Swing event thread and read by the discover thread
	 * between steps. A query already in progress still finishes; the stop takes effect at the next
	 * check.
	 */
	public volatile boolean stopThread = false;
	/**
	 * Set only at the very end of run(). Close/Cancel uses it to decide whether the discover
	 * thread still has to be told to stop.
	 */
	public volatile boolean finished = false;

    // variables to implement an incremental search capability

    public IncrementalSearch iSearch; 
    public JTextField searchField;

    /**
     * Constructor for Discover, allocate structures
     *
     * @param Cart the instance of Cartographer we need for context
     */

    Discover(Cartographer Cart) {
    	
        this.Cart = Cart;
        
        maxDepth = MAXIMUM_DISCOVER_DEPTH;
        targetAddr = null;

        // setup windows to display Discover output as it progresses
        // we have a panel for the Close/Cancel button
        // and a panel in which the search string is entered

        this.resultsDialog = new JFrame ("Discover");
        this.resultsDialog.getContentPane().setLayout (
                new BorderLayout());

        JFrame.setDefaultLookAndFeelDecorated(false);

        messageText = new JTextArea(16,48);

        textScrollPane = new JScrollPane(
                messageText,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Read-only so the area only collects progress lines and serves as the text searched by
        // the search field.
        messageText.setEditable(false);

        // keep track of where we are in any searches
        iSearch = new IncrementalSearch(messageText);

        // search window
        searchField = new JTextField(40);
        // The search sees every edit to the field's text and also Enter pressed in the field.
        searchField.getDocument().addDocumentListener(iSearch);
        searchField.addActionListener(iSearch);
        JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        searchPanel.add(new JLabel("Search: "));
        searchPanel.add(searchField);

        cancelButton = new JButton("Close/Cancel");
        cancelButton.setToolTipText(
                "Press this button to close this window and terminate discover");
        // actionPerformed matches on the action command, which is this button's label. Renaming
        // the button without changing that comparison makes the button do nothing.
        cancelButton.addActionListener(this);

        JPanel aPanel = new JPanel (new GridLayout(2,1));
        aPanel.add(searchPanel);
        aPanel.add(cancelButton);

        this.resultsDialog.getContentPane().add (
                textScrollPane,
                BorderLayout.CENTER);

        this.resultsDialog.getContentPane().add (
                aPanel,
                BorderLayout.SOUTH);

        final JFrame jd = this.resultsDialog;

        // pack and show are queued onto the Swing event thread rather than run on whichever thread
        // builds this object.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run () {
                        jd.pack();
                        jd.setVisible (true);
                    }
                });
   }
         
    /**
     * Constructor for Discover, use only with a target
     *
     * @param Cart the instance of Cartographer we need for context
     * @param target is DNS or IP address of system to start at
     */

    Discover (Cartographer Cart, String target) {

    	// Must come first. It builds the window and queues it to be shown, so the title set below
    	// replaces the plain "Discover" title.
    	this (Cart);
    	
    	this.targetAddr = target;
        resultsDialog.setTitle ("Discover " + target);
    	return;
    }
    
    /**
     * Constructor for Discover, starting at target, up to maxDepth
     *
     * @param Cart the instance of Cartographer we need for context
     * @param target is DNS or IP address of system to start at
     * @param maxDepth is how far to follow dependencies from starting point
     *  maxDepth=0, only discover target, maxDepth=1 discover target and direct
     *  neighbors, etc.
     */

    Discover(Cartographer Cart, String target, int maxDepth) {
 
    	// reuse constructor above
    	
    	this (Cart);
    	
		// set target, depth and window title
    	
    	this.targetAddr = target;
        // 0 queries only the target, 1 the target plus its direct dependencies and peers, and so
        // on. The recursion stops when the depth reaches exactly this value.
        this.maxDepth = maxDepth;
        resultsDialog.setTitle("Discover " + target + " maxDepth=" + maxDepth);
 
    	return;
    	
   }

    /**
     * Issue XMP package get to other host
     * 
     * <p>
     * If we find xmpd, we now ask it for various things if we don't already know them
     * We send an XM_PACKET_GET to communicate with xmpd to get
     *   sysDescr, sysObjectID, xmpdVersion, xmpdHomeDir
     *
     * @param session is an open XMP session
     * @param c is the ComputerSystem being discovered
     */

    private void getDaemonInfo (XmpSession session, ComputerSystem c) {

        // when Discover is stopped, we do best to stop doing more work

        if (stopThread == true) {
            return;
        }

        // message type 2 is a get, syntax 13 requests any value type

        XmpMessage query = new XmpMessage (2);
        
        // The reply is read by position: index 0 is sysDescr, 1 sysObjectID and 2 xmpdVersion.
        // Reordering these requests changes which setter receives which value.
        query.addMIBVar (new XmpVar ("core","sysDescr",      "","",
                13));
        query.addMIBVar (new XmpVar ("core","sysObjectID",   "","",
                13));
        query.addMIBVar (new XmpVar ("core","xmpdVersion",  "","",
                13));
        query.addMIBVar (new XmpVar ("core","xmpdHomeDir",  "","",
                13));

        // send the message, make sure at least one byte is sent
        
        int ret;
        if ((ret = session.sendMessage (query)) < 1)  {
        	this.displayMessage ("Error sending message to " + session.targetAddr + " " + ret);
        	return;
        }
        
        // receive a response message
        
        XmpMessage reply = session.recvMessage();

        // A null reply means nothing usable was received, and the system keeps whatever
        // description it already had.
        if (reply != null) {

            // checking error status first, message type 1 is a response
        	
            if ((reply.getErrorStatus() != 0 ) 
            		|| (reply.getMsgType() != 1) 	
            		|| (query.getMessageID() != reply.getMessageID())) {

            	// A nonzero error, a non-response type, or a reply whose message ID differs from
            	// the query is rejected. This keeps a stale reply to another query from being
            	// taken as the answer.
            	this.displayMessage ("Message error " + Xmp.errorStatusToString(reply.getErrorStatus()) + " from " + session.targetAddr);
            	return;

            }

            XmpVar aVar;

            // pick up "core"."sysDescr" XMP variable
            aVar = reply.getMIBVar(0);
            c.setSysDescr (aVar.getValue());
            
            aVar = reply.getMIBVar(1);
            c.setSysObjID (aVar.getValue());

            // pick up "core"."xmpdVersion" XMP variable

            aVar = reply.getMIBVar(2);
            c.setAgentVersion (aVar.getValue());
            
            return;

        } 
        
        // error receiving XMP message
        
        else {

        	this.displayMessage ("Receive error from " + session.targetAddr);

        }

    }

    /**
     * Issue XMP package get to other host
     * 
     * <p> We send an XM_PACKET_GET to communicate with xmpd to get
     *   numberCPUs, totalMem, and totalSwap
     *
     * @param session is an open XMP session
     * @param c is the ComputerSystem being discovered
     */

    private void getSystemInfo (XmpSession session, ComputerSystem c) {

        // when Discover is stopped, we do best to stop doing more work

        if (stopThread == true) {
            return;
        }

        // The same get, using the same wildcard syntax, for the three cartographer system values.
        XmpMessage query = new XmpMessage (2);
        query.addMIBVar (new XmpVar ("cartographer","numberCPUs",      "","",
                13));
        query.addMIBVar (new XmpVar ("cartographer","totalMem",   "","",
                13));
        query.addMIBVar (new XmpVar ("cartographer","totalSwap",  "","",
                13));

        // send the message, make sure at least one byte is sent
        
        int ret;
        if ((ret = session.sendMessage (query)) < 1)  {
        	this.displayMessage ("Error sending message to " + session.targetAddr + " " + ret);
        	return;
        }
        
        // receive a response message
        
        XmpMessage reply = session.recvMessage();

        if (reply != null) {

            // checking error status first
        	
            if ((reply.getErrorStatus() != 0 ) || (reply.getMsgType() != 1) || 
            	(query.getMessageID() != reply.getMessageID())) {

            	this.displayMessage ("Message error " + Xmp.errorStatusToString(reply.getErrorStatus()) + " from " + session.targetAddr);
            	return;

            }

            // returned values are not used yet

            return;

        } 
        
        // error receiving XMP message
        
        else {

        	this.displayMessage ("Receive error from " + session.targetAddr);
        	return;
        }
    	
    }
    
    /**
     * Issue XMP Package Get to pick up any dependencies
     * @param session XMP session to target
     * @param c ComputerSystem object to add dependencies to
     * Dependencies learned via 
     *   "cartographer"."dependencyTable"
     *   where GET operands are
     *    "cartographer","dependType" 
     *    "cartographer","dependPeer"
     *    "cartographer","dependSrc"
     *    "cartographer","dependReference"
     *    "cartographer","dependArgs"
     *    "cartographer","dependLastUpdate"
     *    "cartographer","dependReachable"
     */

    private void getDependencies (XmpSession session, ComputerSystem c) {

        // when Discover is stopped, we do best to stop doing more work

        if (stopThread == true) {
            return;
        }

        // message type 4 is a table get

        XmpMessage query = new XmpMessage (4);
        
        // The table get asks for every row ("*"). Each row comes back as the columns added below,
        // in that order.
        query.setTableOperands("cartographer","dependencyTable","*",0);

        query.addMIBVar (new XmpVar ("cartographer","dependType","","",
                13));
        query.addMIBVar (new XmpVar ("cartographer","dependPeer","","",
        		13));
        query.addMIBVar (new XmpVar ("cartographer","dependSrc","","",
        		13));
        query.addMIBVar (new XmpVar ("cartographer","dependReference","","",
        		13));
        query.addMIBVar (new XmpVar ("cartographer","dependArgs","","",
        		13));
        query.addMIBVar (new XmpVar ("cartographer","dependLastUpdate","","",
        		13));
        query.addMIBVar (new XmpVar ("cartographer","dependReachable","","",
        		13));

        // send the message, make sure at least one byte is sent
        
        int ret;
       	if ((ret = session.sendMessage (query)) < 1) {
        	this.displayMessage ("Error sending message to " + session.targetAddr + " " + ret);
        	return;
        }
       	
       	this.displayMessage ("Sent dependency query");

        // receive a response message
        
        XmpMessage reply = session.recvMessage();

        this.displayMessage ("Checking dependency reply");

       	if (reply != null) {

            // checking error status first
        	
            if ((reply.getErrorStatus() != 0 ) 
            		|| (reply.getMsgType() != 1) 
            		|| (query.getMessageID() != reply.getMessageID())) {
            	this.displayMessage ("Message problem from " + session.targetAddr);
            	return;
            }

            // Flat array, seven entries per row in request order: 0 type, 1 peer, 2 src, 3
            // reference, 4 args, 5 lastUpdate, 6 reachable. For example, 3 rows give 21 entries
            // and i takes 0, 7 and 14. A length that is not a multiple of 7 would index past the
            // end.
            XmpVar [] vars = reply.getMIBVars();
            
            for (int i = 0; i < vars.length; i += 7) {
            	
            	int ref = vars[i+3].getValueInteger();

            	int dtype = vars[i+0].getValueInteger();
            	int dsrc  = vars[i+2].getValueInteger();
            	String args =    vars[i+4].getValue();
            	String peer =    vars[i+1].getValue();
            	
            	ExtendedBoolean reachable = vars [i+6].getValueExtendedBoolean();
            	
            	// get a ComputerSystem for the peer of this dependency
            	// using the target if this is local system
            	
            	ComputerSystem peerSystem;
            	
            	// A dependency whose peer names the local host is attached to c itself. This means
            	// no separate local-host system is created.
            	if (!ComputerSystem.isLocalHost(peer)) {
            		peerSystem = Cart.getComputerSystem (peer);
            		if (peerSystem == null) {
            			// Unknown peers get a system at once, and it records which system and
            			// dependency type led to it.
            			peerSystem = new ComputerSystem (Cart,peer);
            			peerSystem.setHowFound (c.toString() + " " + 
                        		Dependency.dependencyTypeToString(dtype));
            		}
            	}
            	else
            		peerSystem = c;

            	// reference 0: this system depends on the peer

            	if (ref == Dependency.DEPEND_OUTBOUND) {

                    // if the dependency doesn't exist, add it, don't allow duplicates
            		
            		if (!c.dependsOn (dtype,args,peerSystem,true)) {                
            			new Dependency (Cart,dtype,c.getName(),peer,args,dsrc,
            					c,c,peerSystem,reachable);
            		}
                }

            	// reference 1: the peer depends on this system
            		
            	if (ref == Dependency.DEPEND_INBOUND) {

                    // if the dependency doesn't exist, add it, don't allow duplicates
            		
            		if (!c.dependsOnMe (dtype,args,peerSystem,true)) {
            			// Reference 1 reverses the roles: the peer is the client and c the server.
            			// c is still passed as the system the dependency was learned from.
            			new Dependency (Cart,dtype,peer,c.getName(),args,dsrc,
            					c,peerSystem,c,reachable);
            		}
                }
            }
            
            return;
        } 
        
        
        // error receiving XMP message
        
        else {
        	this.displayMessage ("Receive error from " + session.targetAddr);
        	return;
        }

    }
      
   /**
     * Update the list of systems that are peers to this system
     * @param session XMP session to target
     * @param c ComputerSystem to update with dependency discovery
     */

    private void getPeers (XmpSession session, ComputerSystem c) {

        // update peer information
        
        c.updatePeers();

        // for every peer, add it to system and create ComputerSystem
        // class for it if we have to
      
        String [] peerList = c.getPeers();

        // Local-host peers are skipped, and existing systems are left as they are, so calling this
        // again creates no duplicates.
        for (int i=0; i<peerList.length; i++) {          
            if (!ComputerSystem.isLocalHost(peerList[i])) {
            	
            	if (Cart.getComputerSystem (peerList[i]) == null) {
                        ComputerSystem s = new ComputerSystem (Cart,peerList[i]);           
                        s.setHowFound (c.toString() + " peer"); 
            	}
            	
            }
        }
    
    	return;
    	
    }

    /**
     * Issue XMP Package Get to pick up plugin names and descriptions
     * @param session XMP session to target
     * @param c ComputerSystem object to add plugins to
     * Plugins learned via 
     *   "core"."pluginTable"
     *   where GET operands are
     *    "core","pluginName"
     *    "core","pluginDescr" 
     */
    
    private void getPlugins (XmpSession session, ComputerSystem c) {

        // when Discover is stopped, we do best to stop doing more work

        if (stopThread == true) {
            return;
        }

        XmpMessage query = new XmpMessage (4);
        
        query.setTableOperands("core","pluginTable","*",0);

        query.addMIBVar (new XmpVar ("core","pluginName","","",
                13));
        query.addMIBVar (new XmpVar ("core","pluginDescr","","",
        		13));
        
        // send the message, make sure at least one byte is sent
        
        int ret;
        if ((ret = session.sendMessage (query)) < 1) {
        	this.displayMessage ("Error sending message to " + session.targetAddr + " " + ret);
        	return;
        }
        
        // receive a response message
        
        XmpMessage reply = session.recvMessage();

        if (reply != null) {

            // checking error status first
        	
            if ((reply.getErrorStatus() != 0 ) || (reply.getMsgType() != 1) || 
            	(query.getMessageID() != reply.getMessageID())) {
            	this.displayMessage ("Message problem from " + session.targetAddr);
            	return;
            }

            XmpVar [] vars = reply.getMIBVars();
            
            // Two entries per row, name then description, in request order. For example, 3 plugins
            // give 6 entries and i takes 0, 2 and 4.
            for (int i = 0; i < vars.length; i += 2) {

            	c.addPlugin (vars[i].getValue(),vars[i+1].getValue());
            	
            }
            
            return;

        } 
        
        // error receiving XMP message        
        else {
        	this.displayMessage ("Receive error from " + session.targetAddr);
        	return;
        }
               
    }

    /**
     * Issue XMP Package Get to pick up the IP addresses of a system
     * @param session XMP session to target
     * @param c ComputerSystem object to add IP addresses to
     */

    private void getIpAddrs (XmpSession session, ComputerSystem c) { 
    	
        // when Discover is stopped, we do best to stop doing more work

        if (stopThread == true) {
            return;
        }

        this.displayMessage ("Sent IP address query");

      XmpMessage query = new XmpMessage (4);
        
        query.setTableOperands("mib2","ipAddrTable","*",0);

        query.addMIBVar (new XmpVar ("mib2","ipAdEntAddr","","",
                13));

        // send the message, make sure at least one byte is sent
        
        int ret;
       	if ((ret = session.sendMessage (query)) < 1) {
        	this.displayMessage ("Error sending message to " + session.targetAddr + " " + ret);
        	return;
        }
    	
          // receive a response message
        
        XmpMessage reply = session.recvMessage();

        this.displayMessage ("Checking IP address reply");

        if (reply != null) {

            // checking error status first
        	
            if ((reply.getErrorStatus() != 0 ) || (reply.getMsgType() != 1) ||
            	(query.getMessageID() != reply.getMessageID())) {
            	this.displayMessage ("Message problem from " + session.targetAddr);
            	return;
            }

            // clear old ones

            c.resetIpAddresses();

            XmpVar[] vars = reply.getMIBVars();

            // One entry per row because only ipAdEntAddr was requested.
            for (int i=0; i<vars.length; i++) {
                c.addIpAddress (vars[i].getValue());
            }

            return;

        } 
        
        
        // error receiving XMP message
        
        else {
        	this.displayMessage ("Receive error from " + session.targetAddr);
        	return;
        }

    }
 
    /**
     * Discover a computer system and do whatever we can
     * 
     * <p>
     * Discover computer system specified by target name (either
     * an IP address as a string or host name string). Access to
     * the designated target is via a new XMP connection (as opposed
     * to a reused connection).
     *
     * @param target is the IP address as a string or host name
     * @param depthCount indicates how far away from 1st discover system
     * @return int 1 if discovered, 0 if didn't
     */
    
    private int discoverSystem (String target, int depthCount, HashSet alreadyVisited) {

    	// Null target, local host and stop requests all return 0 before any system is created or
    	// any connection is made.
    	if (target == null) {
    		return (0);
    	}

        // XMP to the same machine where we are running doesn't work and
        // is confusing (since one XMP entity (xmpd) could do both sides)

        if (ComputerSystem.isLocalHost(target)) {
        	this.displayMessage ("Not discovering local host");
            return (0);
        }

        // when Discover is stopped, we do best to stop doing more work

        if (stopThread == true) {
            return (0);
        }

        this.displayMessage ("Going to discover " + target + " depthcount is " + depthCount);
        System.out.println ("Going to discover " + target + " depthcount is " + depthCount);

        // get an existing instance for this target from Cartographer or,
        // if target isn't yet discovered, create instance representing target
        // that will be discovered

        ComputerSystem c = Cart.getComputerSystem (target);

        if (c == null) {
             c = new ComputerSystem (Cart,target);
             c.setHowFound ("Via discover");
        }

        // now create an XMP session to the computer system. we do this even if
        // the ComputerSystem is already in "visited" systems set because this
        // target may have multiple IP addresses and we want to check all those.
        
        // create XMP session with target
        
        XmpSession session = 
            new XmpSession (Cart.sockopts, target, 5270, 
                    Cart.getOptions().authenUser);

        // A closed session right after construction means the connect failed. The system keeps its
        // XMP flag unchanged and no queries are sent.
        if (session.isClosed()) {
        	// unable to connect xmpd running on the system
        	// add error message to messagePanel and return
        	this.displayMessage ("Failed to open session with " + target);
        	this.displayMessage ("Target timeout was " + session.getConnectTimeout());
            System.out.println ("Failed to open session with " + target);
            System.out.println ("Target timeout was " + session.getConnectTimeout());
            System.out.println ("SocketOpts timeout is " + Cart.sockopts.getConnectTimeout());
       		return (0);
        }
        
        c.setXmpEnabled (true);

        // turn on dumping if we are supposed to at global level
        
        session.setDumpPDUs (Cart.getOptions().dumpPDUs());

        // These three queries run before the visited check. This way a system reached again under
        // another address is still connected to and has its description and plugin list refreshed.
        this.getDaemonInfo(session, c);

        this.getSystemInfo(session, c);

        this.getPlugins(session, c);        

        // if we already visited this system earlier (different IP address), then
        // no need to do anything
        
        if (alreadyVisited.contains (c)) {
        	// The visited set holds systems, not addresses. A second address of a system already
        	// in the set ends here, before any table queries or recursion.
        	this.displayMessage ("Already visited " + c.getName());        
        	session.closeSession();
        	return (0);
        }
        
        // Plugin names gate the table queries. The address and dependency tables are only asked of
        // systems reporting the matching plugin.
        if (c.havePlugin ("mib2Plugin")) {
        	this.displayMessage ("Going to get IP addresses");
        	this.getIpAddrs (session,c);
        	this.displayMessage ("Obtained IP addresses");
        }
        else
        	this.displayMessage ("System " + c.getName() + " does not seem to have mib-2");
        
        
        if (c.havePlugin ("cartographer")) {
        	this.displayMessage ("Going to get dependencies");     
        	this.getDependencies (session,c);
        	this.displayMessage ("Obtained dependencies");
        
        	// Runs after getDependencies, and only for systems with the cartographer plugin.
        	this.getPeers (session,c);
        	this.displayMessage ("Obtained peers");
        	
        	// go get an updated version of agentInfo
        	
        	c.updateAgentInfo();
        	this.displayMessage ("Updated agent info");
        }
        else
        	this.displayMessage ("System " + c.getName() + " does not seem to have cartographer");

        // close this session as we are done with it
        
        session.closeSession();

        // add this host to list of hosts already visited
        
        alreadyVisited.add (c);
    	
        // if we are at max depth, don't continue

        if (depthCount == maxDepth) {
        	this.displayMessage ("depthCount = maxDepth, returning");
        	session.closeSession();
        	return (0);
        }
        
        // discover all systems that this system depends on
        // first, get list of dependencies as an array
                      
        Dependency[] dependList = c.getDependencies();

        this.displayMessage ("Going to examine " + dependList.length + " dependencies");

        for (int i=0; i<dependList.length; i++) {
            String newTarget = null;

            // when Discover is stopped, we do best to stop doing more work

            if (stopThread == true) {
                return (0);
            }

            // we discover, outbound dependencies i.e., systems depended on
            // make sure outbound dependency is not discovering same system
            // don't allow local host

            newTarget = dependList[i].getDependencyServerName();

            // Only dependencies where c is the client lead to the server. The name check skips the
            // name this call was started with; other names for the same system are caught later by
            // the visited set.
            if ( (dependList[i].isOutbound(c)) && 
                 (!newTarget.equalsIgnoreCase(target)) &&
            	 (!ComputerSystem.isLocalHost(newTarget))) {
            	discoverSystem (newTarget,depthCount+1,alreadyVisited);
            }
            
            // also discover inbound dependencies i.e., systems depending on us
            // make sure it isn't us, don't allow local host
            
            newTarget = dependList[i].getDependencyClientName();
                
            // The reverse direction: for dependencies where c is the server, the client is
            // discovered too.
            if ( (dependList[i].isInbound(c)) &&
                 (!newTarget.equalsIgnoreCase(target)) &&
                 (!ComputerSystem.isLocalHost(newTarget)) ) {
            	discoverSystem (newTarget,depthCount+1,alreadyVisited);
            }
        }
        
        // add peers as well
        // check if we know about our peers; if not, try to discover them so that 
        // computer system will be created and Discover will nest properly in 
        // Discover tree. Yes, it sets the ComputerSystem for our peers as a side effect.
        
        String[] peerList = c.getPeers();
        
        this.displayMessage ("Going to check " + peerList.length + " peers . . . ");

        for (int i=0; i<peerList.length; i++) {

            // when Discover is stopped, we do best to stop doing more work

            if (stopThread == true) {
                return (0);
            }

            // never want to return our local host, of course
        	
        	if (!ComputerSystem.isLocalHost(peerList[i])) {

        		// create computer system as a side-effect if necessary
        		
        	    ComputerSystem s = Cart.getComputerSystem (peerList[i]);        		
        	    // The system is created before the recursive call. The call can return early
        	    // (local host, failed connection, stop, depth), and this keeps the peer present
        	    // even then.
        	    if (s == null) {
                        s = new ComputerSystem (Cart,peerList[i]);            
                        s.setHowFound (c.toString() + " peer");
        	    }
        	    
        	    discoverSystem (peerList[i],depthCount+1,alreadyVisited); 
        	}
        	
        }

        // A stop requested during the recursion turns the result into 0 even though this system
        // itself was fully queried.
        if (stopThread == true) {
            return (0);
        }
        
        return (1);
    }

    /**
     * retrieve current starting point for Discover
     *
     * @returns String with IP address or name where Discover starts
     */

    public String getTarget() {

    	return (targetAddr);

    }

    /**
     * set the starting point for a Discover
     *
     * @param target is a String specifying IP address or name where Discover starts
     */

    public int setTarget (String target) {

    	// Always returns 1. The window title keeps the target given at construction.
    	targetAddr = target;
	
    	return (1);
	
    }

    /**
     * launch a Discover by starting in separate thread
     * 
     * <p>
     * We create this thread in which Discover actually runs.
     * It is important that we run Discover in a separate
     * thread so that the GUI is not blocked while Discover
     * is running
     * 
     */

    public void Go() {

        // start thread representing this Discover
        // this thread will then call discoverSystem once
        // for each system we decide to discover
        
        aThread = new Thread (this);
        // run() executes on this new thread, so the Swing event thread returns at once and the
        // window stays responsive while queries block.
        aThread.start();
        
    }

    /**
     * method run is called after thread is created by Go method
     * we call discoverSystem at this point and pass it the 
     * target and maxDepth for this Discover
     */

    public void run () {

        displayMessage ("Starting discover at " + targetAddr + ", maxDepth=" + maxDepth);

        Cart.displayMessage ("Starting discover at " + targetAddr + ", maxDepth=" + maxDepth);

        // start an elapsed timer

        long startTime = System.currentTimeMillis();
        
        // discover the starting point and work our way from there
        // discoverSystem is recursive as it discovers new peers
        // and finds new targets when a previous Discover reply is
        // received
        
        // alreadyVisited is a set that Discover systems used to
        // track which systems has already visited and which therefore
        // we should not visit again
        
        HashSet alreadyVisited = new HashSet ();
        
        // The whole crawl happens inside this one call, starting at depth 0 with an empty visited
        // set. A set is created per run, so separate Discovers do not share visits.
        discoverSystem (targetAddr, 0, alreadyVisited);

        // stop elapsed timer

        long stopTime = System.currentTimeMillis();

        displayMessage ("Discover finished . . .");
        
        Cart.displayMessage ("Discover " + targetAddr + ", maxDepth=" + maxDepth + " finished");

        // Only reached when discoverSystem returns normally. Closing afterwards then skips the
        // terminate message.
        finished = true;

    }

    public void actionPerformed (ActionEvent e) {
        
        // Only the Close/Cancel button is registered with this listener, so the source is always a
        // JButton.
        JButton buttonSource = (JButton)e.getSource();
        String str = buttonSource.getActionCommand();

        // cancel button or closing box clicked, close dialog
        
        if (str.equals("Close/Cancel")) {

            // if thread for discover isn't finished, then must stop it

            if (finished == false) {
                // add a message to mainframe saying we are stopping discover
                Cart.displayMessage ("Terminating Discover " + targetAddr + " maxDepth=" + maxDepth);
                // the discover thread checks this flag and stops as soon as it can
                this.stopThread = true;
            }

            // The top-level ancestor is the results frame. Disposing it does not wait for the
            // thread, which stops at its next flag check.
            JFrame frame = (JFrame)buttonSource.getTopLevelAncestor();
            frame.setVisible(false);
            frame.dispose();

        }
        
    }

    public void displayMessage (final String aStr) {

        // the discover thread logs too, so the area is changed on the event thread
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
                messageText.append (aStr + "\n");
                // Moving the caret to the end scrolls the area so the newest line stays visible.
                messageText.setCaretPosition (messageText.getDocument().getLength());
            }
        });
        
    }

}
// end of class Discover
