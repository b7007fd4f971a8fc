package org.zentetec.Cartographer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.zentetec.Xmp.ExtendedBoolean;
import org.zentetec.Xmp.XmpMessage;
import org.zentetec.Xmp.XmpSession;
import org.zentetec.Xmp.XmpVar;

/**
** A ComputerSystem is an instance of a computer with one or more
** IP addresses represented by a string hostname/IP address.
** Each ComputerSystem object has zero or more Dependency objects 
** associated with it.
**/

public class ComputerSystem implements Serializable, Comparable {

  // name of computer or IP address
  String name,origName;
  Date createTime;  // when was computer discovered
  HashSet setOfIpAddresses; // set of IP addr strings for computer
  Date lastUpdate = new Date();  // last update to dependencies
  // XMP connection negotiated in SMI C if possible
  transient XmpSession session = null;
  String agentVersion = null;
  String sysDescr=null,sysObjID=null; // snmp system group info
  int kernelSize; // e.g., 32 bit or 64 bit magic cookies
  int sysUpTime;   // snmp uptime in seconds
  int cartographerUptime; // agent uptime in seconds

  ExtendedBoolean amVirtual; // does agent think box is virtual?

  String howFound; // by what means was the system found?

  /** list of Plugin objects for this computer **/
  HashSet setOfPlugins;

  /** list of Dependency objects for this computer **/
  HashSet setOfDependencies=new HashSet();

  /** list of peer names reported by this system **/
  HashSet setOfPeers = new HashSet();

  /** list of listening endpoints on this system **/
  HashSet setOfEndpts = new HashSet();

  // pointer back to parent Cartographer
  transient Cartographer Cart=null;

  boolean ageOutEnabled; // user can control flag

  boolean xmpEnabled; // does machine have XMP access

  // reachableStatus result of ping to machine
  ExtendedBoolean icmpReachable; 

  // combination of reachable and xmpenabled
  //  0 - none of above true
  //  1 - ping, but no xmp
  //  2 - no ping, just xmp - unlikely
  //  3 - ping and xmp 
  int currentSystemStatus,lastSystemStatus;

  /**
  ** Does the name or address refer to the local host (loopback,
  ** unspecified or empty)?
  **/
  public static final boolean isLocalHost(String nameaddr) {
    // The match ignores case, so IPv6 forms in any letter case match. The empty string counts as
    // local. A null argument throws NullPointerException.
    if (nameaddr.equalsIgnoreCase("localhost")) return true;
    if (nameaddr.equalsIgnoreCase("localhost.")) return true;
    if (nameaddr.equalsIgnoreCase("localhost.localdomain")) return true;
    if (nameaddr.equalsIgnoreCase("127.0.0.1")) return true;
    if (nameaddr.equalsIgnoreCase("127.127.1.0")) return true;
    if (nameaddr.equalsIgnoreCase("0.0.0.0")) return true;
    if (nameaddr.equalsIgnoreCase("")) return true;
    if (nameaddr.equalsIgnoreCase("0:0:0:0:0:0:0:1")) return true;
    if (nameaddr.equalsIgnoreCase("0000:0000:0000:0000:0000:0000:0000:0001")) return true;
    if (nameaddr.equalsIgnoreCase("::1")) return true;
    if (nameaddr.equalsIgnoreCase("0:0:0:0:0:0:0:0")) return true;
    if (nameaddr.equalsIgnoreCase("0000:0000:0000:0000:0000:0000:0000:0000")) return true;
    if (nameaddr.equalsIgnoreCase("::")) return true;
    return false;
  }

  /**
   * Builds the system and registers it with Cart as the constructor's last step, so Cart only sees
   * a fully initialised object. Every new ComputerSystem is therefore already listed in Cart when
   * the constructor returns, including peers created while parsing a dependency table.
   */
  public ComputerSystem(Cartographer Cart, String nameaddr) {

    this.Cart = Cart;
    xmpEnabled=false;

    // never measured kernel
    kernelSize = 0;

    // default ping result unknown
    icmpReachable = new ExtendedBoolean(-1);

    lastSystemStatus = 0; // was not reachable (ping) and no passive socket
    currentSystemStatus = 0;

    // user controls age-out flag
    ageOutEnabled = Cart.params.systemAgeOutEnabled();

    howFound = null;

    // origName keeps the name exactly as given. name is the FQDN from Cart and is what sessions,
    // lookups and comparisons use.
    origName = new String(nameaddr);
    name=Cart.getFQDN(nameaddr);

    String ipAddress=Cart.getIpAddress(name);

    // The set starts with the single address Cart resolves for name. updateAgentInfo replaces it
    // with the agent's address table on success.
    this.setOfIpAddresses = new HashSet();
    this.setOfIpAddresses.add(ipAddress);

    // track creation of c-systems for localhost
    if (nameaddr.equalsIgnoreCase("localhost")) {
	    Cart.displayMessage("Creating computer system localhost *****");
    }
    if (nameaddr.equalsIgnoreCase("localhost.localdomain")) {
	    Cart.displayMessage("Creating computer system localhost *****");
    }
    if (nameaddr.equalsIgnoreCase("localhost.")) {
	    Cart.displayMessage("Creating computer system localhost *****");
    }
    if (nameaddr.equalsIgnoreCase("127.0.0.1")) {
	    Cart.displayMessage("Creating computer system 127.0.0.1 *****");
    }
    createTime = new Date();

    setOfPlugins =new HashSet();

    // default is not virtual
    amVirtual = new ExtendedBoolean(false);

    // added to this Cartographer
    Cart.addComputerSystem(this);
  }

  public ComputerSystem(Cartographer Cart, String nameaddr, String sysDescr) {
    this(Cart,nameaddr);
    setSysDescr(sysDescr);
  }

  private String buildUptimeStr(int anUptime) {
    int days,hours,minutes,seconds,uptime = anUptime;

    // An uptime of 0 is treated as never fetched and yields null rather than "0 days, 0:0:0".
    if (uptime == 0) {
      return null;
    } 

    // Splits seconds into days, hours, minutes and seconds. For example, 90061 gives 1 day, 1
    // hour, 1 minute and 1 second, shown as "1 days, 1:1:1". Fields are not zero-padded.
    days = uptime / (60*60*24);
    uptime = uptime - days*(60*60*24);
    hours = uptime / (60*60);
    uptime = uptime - hours * (60*60);
    minutes = uptime / 60;
    uptime = uptime - minutes*(60);
    seconds = uptime; 

    return new String(days + " days, " + hours +  ":" + minutes +  ":" + seconds);
  }

  public void setHowFound(String howFound) {
    this.howFound = howFound;
  }
  
  public String getHowFound() {
    return howFound;
  }

  //
  // Pulling data from agent
  //

  /**
  ** Contact the XMP agent running on this computer and pull the list
  ** of dependencies back.  Add the dependencies returned.
  ** @return 1 success, -1 error
  **/
  public int updateDependencies() {
    XmpMessage query,reply;
    int ret;

    // The session is opened on first use and reopened if closed. It is transient, so a system read
    // back from disk starts with null here and gets a fresh session on its first poll.
    if (session == null) 
      session  = new XmpSession(Cart.sockopts,name,5270,Cart.getOptions().authenUser);
    else if (session.isClosed()) 
      session.reConnect();

    // Still closed after a connect or reConnect means the agent cannot be reached over XMP, so the
    // system is marked not XMP-enabled and the status is recomputed.
    if (session.isClosed()) {
      setXmpEnabled(false);
      return -1;
    }

    session.setDumpPDUs(Cart.getOptions().dumpPDUs());

    // get-next request
    query = new XmpMessage(4);    

    query.setTableOperands("cartographer","dependencyTable","*",0);

    query.addMIBVar(new XmpVar("cartographer","dependType","","",13));
    query.addMIBVar(new XmpVar("cartographer","dependPeer","","",13));
    query.addMIBVar(new XmpVar("cartographer","dependSrc","","",13));
    query.addMIBVar(new XmpVar("cartographer","dependReference","","",13));
    query.addMIBVar(new XmpVar("cartographer","dependArgs","","",13));
    query.addMIBVar(new XmpVar("cartographer","dependLastUpdate","","",13));
    query.addMIBVar(new XmpVar("cartographer","dependReachable","","",13));

    // send the message and get reply
    if ((ret = session.sendMessage(query)) < 1) {
      Cart.displayMessage("updateDependencies: error sending message to " + session.targetAddr + " " + ret);
      setXmpEnabled(false);
      return -1;
    }

    reply = session.recvMessage();

    if (reply != null) {
      // A reply counts only with error status 0, message type 1 and the same message ID as the
      // query. The ID check keeps a late reply to an earlier request on this session from being
      // taken as the answer to this one.
      if ((reply.getErrorStatus() == 0) &&
          (reply.getMsgType() == 1) &&
          (query.getMessageID() == reply.getMessageID())) {

        setXmpEnabled(true);

        // process the message here
	XmpVar vars[] = reply.getMIBVars();

        // Each table row comes back as 7 vars in the order they were added to the query (type,
        // peer, src, reference, args, last update, reachable). The loop steps by 7 and indexes
        // each row by that offset.
        for (int i=0;i<vars.length;i+=7) {

	  String args,peer;
	  int ref,dtype,dsrc;
          ComputerSystem peerSystem;
	  ExtendedBoolean reachable;

          ref=vars[i+3].getValueInteger();
          dtype=vars[i+0].getValueInteger();
          dsrc=vars[i+2].getValueInteger();
          args=vars[i+4].getValue();
          peer=vars[i+1].getValue();
          reachable=vars[i+6].getValueExtendedBoolean();

	  // refers to a non-local peer
          if (!isLocalHost(peer)) {
	    // Peers are looked up by name in Cart. An unknown peer becomes a new ComputerSystem, which
	    // registers itself, and records which system and dependency type led to it.
	    peerSystem=Cart.getComputerSystem(peer);

	    if (peerSystem == null) {
	      // create the peer we have just discovered
              peerSystem=new ComputerSystem(Cart,peer);
	      peerSystem.setHowFound(this.toString() +" "+ Dependency.dependencyTypeToString(dtype));
	    }
          } else {
            // A loopback or unspecified peer name maps to this system, so a local dependency
            // becomes a self-edge rather than a separate system named localhost.
            peerSystem = this;
	  }

          // Reference 0 means outbound: this system is the client and peerSystem the server.
          // Reference 1 below is the reverse. Any other value adds nothing.
          if (ref == Dependency.DEPEND_OUTBOUND) {
	    // Passing true makes the lookup also refresh the lastUpdate of an existing match, so a
	    // dependency reported again is both kept and timestamped.
	    if (!dependsOn(dtype,args,peerSystem,true)) {
              new Dependency(Cart,dtype,getName(),peer,args,dsrc,this,this,peerSystem,reachable);
	    } else {
	      Dependency d = findOutboundDependency(dtype,args,peerSystem);
	      if (d != null) {
    	        d.setReachable(reachable);
	      } else {
	        System.out.println("Couldnt find existing outbound dependency");
	      }
	    }
	  }

          if (ref == Dependency.DEPEND_INBOUND) {
	    if (!dependsOnMe(dtype,args,peerSystem,true)) {
              new Dependency(Cart,dtype,peer,getName(),args,dsrc,this,peerSystem,this,reachable);
            } else {
	      Dependency d = findInboundDependency(dtype,args,peerSystem);
	      if (d != null) {
    	        d.setReachable(reachable);
	      } else {
	        System.out.println("Couldnt find existing inbound dependency");
	      }
	    }
          }

        } // foreach dependency in reply
        return 1;

      } else {
        return -1;
      }
    } else {
      setXmpEnabled(false);
      return -1;
    }
  }

  /**
  ** Contact the XMP agent, get back table of peer names and
  ** store them in setOfPeers.
  ** @return 1=success, -1=fail
  **/
  public int updatePeers() {

    XmpMessage query,reply;
    int ret;

    if (session == null) 
      session  = new XmpSession(Cart.sockopts,name,5270,Cart.getOptions().authenUser);
    else if (session.isClosed()) 
      session.reConnect();

    if (session.isClosed()) {
      setXmpEnabled(false);
      return -1;
    }

    session.setDumpPDUs(Cart.getOptions().dumpPDUs());

    // get-next request
    query = new XmpMessage(4);    
    query.setTableOperands("cartographer","peerTable","*",0);

    query.addMIBVar(new XmpVar("cartographer","peerName","","",13));

    // send the message and get reply
    if ((ret = session.sendMessage(query)) < 1) {
      Cart.displayMessage("updatePeers: error sending message to " + session.targetAddr + " " + ret);
      setXmpEnabled(false);
      return -1;
    }

    reply = session.recvMessage();

    if (reply != null) {
      if ((reply.getErrorStatus() == 0) &&
          (reply.getMsgType() == 1) &&
          (query.getMessageID() == reply.getMessageID())) {

        setXmpEnabled(true);

        // Cleared only after a valid reply, so a failed poll leaves the previous peer list in
        // place.
        setOfPeers.clear();

	// returned something; store peer name strings
	XmpVar vars[] = reply.getMIBVars();
        for (int i=0;i<vars.length;i++) {
	  setOfPeers.add(vars[i].getValue());
        }
        return 1;
      } else {
        return -1;
      }
    } else {
      setXmpEnabled(false);
      return -1;
    }
  }

  /**
  ** Contact the XMP agent, get back table of listening endpoints, and
  ** create Endpt objects for each.  Add to setOfEndpts.
  ** Used currently to correlate observed client call with listening endpoint.
  ** @return 1=success, -1=fail
  **/
  public int updateEndpoints() {

    XmpMessage query,reply;
    int ret;

    if (session == null) 
      session  = new XmpSession(Cart.sockopts,name,5270,Cart.getOptions().authenUser);
    else if (session.isClosed()) 
      session.reConnect();

    // Failures in this method leave the xmpEnabled flag as it was.
    if (session.isClosed()) {
      return -1;
    }

    session.setDumpPDUs(Cart.getOptions().dumpPDUs());

    // get-next request
    query = new XmpMessage(4);    
    query.setTableOperands("cartographer","processEndptTable","*",0);

    query.addMIBVar(new XmpVar("cartographer","processEndptPID","","",13));
    query.addMIBVar(new XmpVar("cartographer","processEndptName","","",13));

    query.addMIBVar(new XmpVar("cartographer","processEndptProto","","",13));
    query.addMIBVar(new XmpVar("cartographer","processEndptState","","",13));

    query.addMIBVar(new XmpVar("cartographer","processEndptLocalAddress","","",13));
    query.addMIBVar(new XmpVar("cartographer","processEndptLocalPort","","",13));

    query.addMIBVar(new XmpVar("cartographer","processEndptRemAddress","","",13));
    query.addMIBVar(new XmpVar("cartographer","processEndptRemPort","","",13));

    // send the message and get reply
    if ((ret = session.sendMessage(query)) < 1) {
      Cart.displayMessage("updateEndpoints: error sending message to " + session.targetAddr + " " + ret);
      return -1;
    }

    reply = session.recvMessage();

    if (reply != null) {
      if ((reply.getErrorStatus() == 0) &&
          (reply.getMsgType() == 1) &&
          (query.getMessageID() == reply.getMessageID())) {

        setXmpEnabled(true);

        // The old endpoints are dropped only after a valid reply, so a failed poll keeps the
        // previous set.
        setOfEndpts.clear();

	// returned something; convert to Endpt objects
	XmpVar vars[] = reply.getMIBVars();
        // Each endpoint row is 8 vars in query order: PID, name, proto, state, local address,
        // local port, remote address, remote port.
        for (int i=0;i<vars.length;i+=8) {
	  int ipVersion;
	  Endpt e;

	  // local address syntax tells IPv4 from IPv6
	  if (vars[i+4].getSyntax() == 2) {
	    // Only syntax 2 on the local address is taken as IPv4. Every other syntax is treated as
	    // IPv6.
	    ipVersion = 4;
	  } else {
	    ipVersion = 6;
	  }
	  e = new Endpt(Cart, // Cart
		  vars[i+2].getValueInteger(), // proto
		  vars[i+3].getValueInteger(), // state
		  vars[i+4].getValue(), // local addr
		  vars[i+5].getValueInteger(), // local port
		  vars[i+0].getValueInteger(), // PID
		  vars[i+1].getValue(), // process name
		  vars[i+6].getValue(), // rem addr
		  vars[i+7].getValueInteger(), // rem port
		  -1, // remote PID
		  null, // remote process name
		  ipVersion); // ip version

          e.setSystemA(this);
          setOfEndpts.add(e);
        }
	Cart.displayMessage("Fetched " + setOfEndpts.size() + " endpoints from " + this.getName());
        return 1;
      } else {
        return -1;
      }
    } else {
      return -1;
    }
  }

  public ExtendedBoolean isReachable() {
    return icmpReachable;
  }

  public void setReachable(ExtendedBoolean b) {
    ExtendedBoolean old = icmpReachable;

    // The comparison is by reference, so any new ExtendedBoolean triggers a recompute even if it
    // holds the same value. updateSystemStatus then reports a change only if the result differs.
    icmpReachable = b;

    // recompute current status if change
    if (icmpReachable != old) updateSystemStatus();
  }

  public boolean isXmpEnabled() {
    return xmpEnabled;
  }

  public void setXmpEnabled(boolean b) {
    boolean old = xmpEnabled;

    xmpEnabled = b;

    if (xmpEnabled != old) updateSystemStatus();
  }

  public synchronized void setSystemStatus(int status) {
    currentSystemStatus = status;
  }

  public synchronized void updateSystemStatus() {
    // Status is a two-bit value: bit 0 for ping reachable, bit 1 for XMP enabled. For example,
    // ping unknown (-1) with XMP on gives 1 + 2 = 3.
    lastSystemStatus = currentSystemStatus;

    currentSystemStatus = 0;

    // compute new system status; reachable true or unknown counts as reachable

    if (isReachable().intValue() == 1 ||
      isReachable().intValue() == -1) {
      // An unknown ping result counts as reachable, so a system that was never pinged shows as
      // reachable.
      currentSystemStatus++;
    }

    if (isXmpEnabled()) currentSystemStatus = currentSystemStatus + 2;

    if (currentSystemStatus > 3) {
      Cart.displayMessage("Setting system status to illegal value " + currentSystemStatus);
    }

    // tell Cartographer status of this system changed
    if (lastSystemStatus != currentSystemStatus) {
      // Cart is notified only when the computed value differs from the previous one, so repeated
      // recomputes with the same inputs stay silent.
      Cart.statusChangeSystem(this);
    }
  }

  public int getSystemStatus() {
    return currentSystemStatus;
  }

  public String getSystemStatusStr() {
    // Values outside 0..3 are shown as unknown(n) rather than rejected.
    switch (currentSystemStatus) {
      case 0: 
	return new String("XmpEnabled=false,Reachable=false");
      case 1: 
	return new String("XmpEnabled=false,Reachable=true");
      case 2: 
	return new String("XmpEnabled=true,Reachable=false");
      case 3: 
	return new String("XmpEnabled=true,Reachable=true");
    }
    return new String("unknown("+currentSystemStatus+")");
  }

  public String getSystemTypeStr() {
    String aStr;

    aStr = new String("( <b>SRV:</b>");
    if (isDbServer()) aStr = aStr + " DB";
    if (isFileServer()) aStr = aStr + " FS";
    if (isRouter()) aStr = aStr + " RTR";
    if (isEmailServer()) aStr = aStr + " EMAIL";
    if (isSipServer()) aStr = aStr + " SIP";
    if (isDhcpServer()) aStr = aStr + " DHCP";
    if (isNtpServer()) aStr = aStr + " NTP";
    if (isDnsServer()) aStr = aStr + " DNS";
    if (isVmServer()) aStr = aStr + " VM";
    if (isAsteriskServer()) aStr = aStr + " *";
    if (isDirServer()) aStr = aStr + " DIR";
    if (isPrintServer()) aStr = aStr + " PRNT";

    aStr = aStr + " <b>CLNT:</b>";
    if (isDhcpClient()) aStr = aStr + " DHCP";
    if (isDbClient()) aStr = aStr + " DB";
    if (isVmClient()) aStr = aStr + " VM";
    if (isDnsClient()) aStr = aStr + " DNS";
    if (isNtpClient()) aStr = aStr + " NTP";
    if (isSipClient()) aStr = aStr + " SIP";
    if (isDirClient()) aStr = aStr + " DIR";
    if (isEmailClient()) aStr = aStr + " EMAIL";
    if (isFileClient()) aStr = aStr + " FILE";
    if (isPrintClient()) aStr = aStr + " PRNT";

    if (isVirtual()) aStr = aStr + " <b>VIRTUAL</b>";

    aStr = aStr + " )</html>";

    return aStr;
  }

  /**
  ** On the last poll of this system, did its status change?
  ** @return true is status change, false if not
  **/
  public boolean systemStatusChanged() {
    return (lastSystemStatus != currentSystemStatus);
  }

  /**
  ** Every system can be aged out if no one has reported using it
  ** after period of time.
  ** @return true if age out enabled, false if not
  **/
  public boolean isPrunable() {
    return ageOutEnabled;
  }

  /**
  ** Set the age-out flag of system.
  ** @param flag true turns age out on, false is off
  **/
  public int setPrunable(boolean flag) {
    ageOutEnabled = flag;
    return 1;
  }

  /**
  ** Deletes this ComputerSystem from a Cartographer and deletes
  ** any dependencies between this system and other systems.
  **/
  public int delete() {

    Dependency [] set;

    // Deregister with local Cartographer
    Cart.removeComputerSystem(this);

    // Delete all of our local dependencies.
    set = getDependencies();
    // getDependencies returns a new array, so the loop stays valid even if deleting a dependency
    // removes it from setOfDependencies. The system is deregistered from Cart before its
    // dependencies go.
    Cart.displayMessage("Removing " + set.length + " dependencies from " + name);

    for (int i=0; i<set.length; i++) {
      set[i].delete();
    }

    return 0;
  }

  /**
  ** Go to XMP agent on system and get version and list of plugins.
  ** @return 1 success,-1 failed
  **/
  public int updateAgentInfo() {
    XmpMessage query,reply;
    XmpVar aVar;
    int ret;

    if (session == null) 
      session  = new XmpSession(Cart.sockopts,name,5270,Cart.getOptions().authenUser);
    else if (session.isClosed()) 
      session.reConnect();

    if (session.isClosed()) {
      setXmpEnabled(false);
      return -1;
    }

    session.setDumpPDUs(Cart.getOptions().dumpPDUs());

    // get request
    query = new XmpMessage(2);    

    query.addMIBVar(new XmpVar("core","sysDescr","","",13));
    query.addMIBVar(new XmpVar("core","sysObjectID","","",13));
    query.addMIBVar(new XmpVar("core","xmpdVersion","","",13));
    query.addMIBVar(new XmpVar("core","xmpdHomeDir","","",13));
    query.addMIBVar(new XmpVar("core","sysUpTime","","",13));
    query.addMIBVar(new XmpVar("core","cartographerUptime","","",13));
    // send the message and get reply
    if ((ret = session.sendMessage(query)) < 1) {
      Cart.displayMessage("updateAgentInfo: error sending XMP message to " + session.targetAddr + " " + ret);
      return -1;
    }

    reply = session.recvMessage();

    if (reply != null) {
      if ((reply.getErrorStatus() == 0) &&
          (reply.getMsgType() == 1) &&
          (query.getMessageID() == reply.getMessageID())) {

	// Reply vars are read by position, matching the order they were added to the query. Index 3
	// (home directory) is skipped.
	aVar = reply.getMIBVar(0);
        setSysDescr(aVar.getValue());

	aVar = reply.getMIBVar(1);
        setSysObjID(aVar.getValue());

	// agent should give MOD version
	aVar = reply.getMIBVar(2);
        setAgentVersion(aVar.getValue());

	aVar = reply.getMIBVar(4);
	setUpTime(aVar.getValueInteger());

	aVar = reply.getMIBVar(5);
	setCartographerUptime(aVar.getValueInteger());

        // now send get-next for plugin names
        query = new XmpMessage(4);
        query.setTableOperands("core","pluginTable","*",0);

        query.addMIBVar(new XmpVar("core","pluginName","","",13));
        query.addMIBVar(new XmpVar("core","pluginDescr","","",13));

        if ((ret = session.sendMessage(query)) < 1) {
          Cart.displayMessage("updateAgentInfo: error sending message to " + session.targetAddr + " " + ret);
          return -1;
        }

        reply = session.recvMessage();

	if (reply != null) {
	  if ((reply.getErrorStatus() == 0) &&
	  (reply.getMsgType() == 1) &&
	  (query.getMessageID() == reply.getMessageID())) {
	    // fill in plugin info
	    XmpVar vars[] = reply.getMIBVars();

	    // Plugin rows are 2 vars each, name then description. The description is stored as the
	    // plugin's version.
	    for (int i=0;i<vars.length;i+=2) {
              addPlugin(vars[i].getValue(),vars[i+1].getValue());
	    }

            setLastUpdate();
            setXmpEnabled(true);

            // now read in ip addresses
            query = new XmpMessage(4);
            query.setTableOperands("mib2","ipAddrTable","*",0);

            query.addMIBVar(new XmpVar("mib2","ipAdEntAddr","","",13));

            if ((ret = session.sendMessage(query)) < 1) {
              Cart.displayMessage("updateAgentInfo: error sending message to " + session.targetAddr + " " + ret);
              return -1;
            }

            reply = session.recvMessage();

	    if (reply != null) {
	      // The address set is replaced only on a valid reply. On failure the old addresses stay,
	      // and the method goes on to the virtual and kernel-size queries.
	      if ((reply.getErrorStatus() == 0) &&
	          (reply.getMsgType() == 1) &&
	          (query.getMessageID() == reply.getMessageID())) {

	        // clear current set of addresses
	        resetIpAddresses();

                vars = reply.getMIBVars();

                for (int i=0;i<vars.length;i++) {
                  addIpAddress(vars[i].getValue());
                }
              } else {
                Cart.displayMessage("Message (ipAddrTable) problem from "+session.targetAddr+" at "+new Date());
              }
            } else {
              Cart.displayMessage("Receive (ipAddrTable) error from "+session.targetAddr+" at "+new Date());
            }

            // get virtual source
            query = new XmpMessage(2);    
    
            query.addMIBVar(new XmpVar("cartographer","virtualSystem","","",13));

            if ((ret = session.sendMessage(query)) < 1) {
              Cart.displayMessage("updateAgentInfo: error sending XMP message to " + session.targetAddr + " " + ret);
              return -1;
            }

            reply = session.recvMessage();

	    if (reply != null) {
	      if ((reply.getErrorStatus() == 0) &&
	      (reply.getMsgType() == 1) &&
	      (query.getMessageID() == reply.getMessageID())) {
	        // amVirtual is changed only by a valid reply. Otherwise it keeps its earlier value,
	        // false by default.
	        aVar = reply.getMIBVar(0);
                amVirtual = aVar.getValueExtendedBoolean();
              } // reply ok

              // get kernel size
              query = new XmpMessage(2);    
    
              query.addMIBVar(new XmpVar("cartographer","kernelSize","","",13));

              if ((ret = session. 
		      sendMessage(query)) < 1) {
                Cart.displayMessage(
		        "updateAgentInfo: error sending XMP message to " +
		        session.targetAddr + " " + ret);
                return -1;
              }

              reply = session.recvMessage();

	      if (reply != null) {
	        if ((reply.getErrorStatus() == 0) &&
	        (reply.getMsgType() == 1) &&
	        (query.getMessageID() == reply.getMessageID())) {
	          aVar = reply.getMIBVar(0);
                  kernelSize = aVar.getValueInteger();
                } // reply ok
                // Returns 1 once a kernel-size reply arrives, even if it fails the checks. In that
                // case kernelSize keeps its earlier value.
                return 1;
              } else {
                Cart.displayMessage("Receive error (reply) from "+session.targetAddr+" at "+new Date());
                setXmpEnabled(false);
                updateSystemStatus();
                return -1;
              }
            } else {
              Cart.displayMessage("Receive error (reply) from "+session.targetAddr+" at "+new Date());
              setXmpEnabled(false);
              updateSystemStatus();
              return -1;
            }
          } else {
            Cart.displayMessage("Message (plugins) problem from "+session.targetAddr+" at "+new Date());
            return -1;
          }
        } else {
          Cart.displayMessage("Receive (plugins) error from "+session.targetAddr+ " at "+new Date());
          return -1;
        }
      } else {
        Cart.displayMessage("Message reply error from "+session.targetAddr+" at "+new Date());
        return -1;
      }
    } else {
      Cart.displayMessage("Receive error (reply) from "+session.targetAddr+" at "+new Date());
      setXmpEnabled(false);
      updateSystemStatus();
      return -1;
    }
  } 

  /**
  ** Return agent's version.
  **/
  public String getAgentVersion() {
    return agentVersion;
  }

  /**
  ** Set agent's version.
  **/
  public int setAgentVersion(String ver) {
    agentVersion=ver;

    return 1;
  }

  /**
  ** Get XMP session registered for this system.  Could be null.
  **/
  public XmpSession getSession() {
    return session;
  }

  /**
  ** Register a new XMP session for this system.
  **/
  public int setSession(XmpSession s) {
    session=s;
    return 1;
  }

  /************
   *  Name
   ***********/

  public String getName() {
    return name;
  }

  public String getOrigName() {return origName;}

  /** 
  ** Change DNS name of system.
  ** @return 1
  **/
  public int setName(String name) {
    this.name = name;
    return 1;
  }

  /*****************
   *  IP Address
   ******************/

  /** 
  ** Return a listing of the IP addresses of this system in terse form.
  */
  public String getIpAddresses() {
    Iterator anIterator = setOfIpAddresses.iterator();
    String aRet;

    // Set order is unspecified, so address order can differ between calls. An empty set gives
    // "<html></html>".
    aRet = new String("<html>");

    if (anIterator.hasNext()) {
      aRet = aRet + new String( (String) anIterator.next());
    }
    while (anIterator.hasNext()) {
      aRet = aRet + ", " + (String) anIterator.next();
    }
    aRet = aRet + "</html>";
    return aRet;
  }

  /** 
  ** Return a listing of the IP addresses of this system each on a line.
  */
  public String getIpAddressesNewline() {
    Iterator anIterator = setOfIpAddresses.iterator();
    String aRet;

    aRet = new String("<html>");

    if (anIterator.hasNext()) {
      aRet = aRet + new String( (String) anIterator.next());
    }
    while (anIterator.hasNext()) {
      aRet = aRet + "<br>" + (String) anIterator.next();
    }
    aRet = aRet + "</html>";
    return aRet;
  }

  public void resetIpAddresses() {
    setOfIpAddresses.clear();
  }

  /**
   * Drops loopback, unspecified, empty and "0" entries so they never appear as this system's
   * addresses. The comparisons are exact and case-sensitive, unlike isLocalHost. The constructor
   * adds its resolved address directly, without this filter.
   */
  public void addIpAddress(String aStr) {
    // dont add some kinds of addresses
    if ((aStr.compareTo("127.0.0.1") == 0))
      return;
    if ((aStr.compareTo("0.0.0.0") == 0))
      return;
    if ((aStr.compareTo("::1") == 0))
      return;
    if ((aStr.compareTo("0000:0000:0000:0000:0000:0000:0000:0000") == 0))
      return;
    if ((aStr.compareTo("0000:0000:0000:0000:0000:0000:0000:0001") == 0))
      return;
    if ((aStr.compareTo("127.127.1.0") == 0))
      return;
    if ((aStr.compareTo("") == 0))
      return;
    if ((aStr.compareTo("0") == 0))
      return;

    setOfIpAddresses.add( aStr );
  }

  /** does IP address string belong to ComputerSystem object?
  **/
  public boolean matchIpAddress(String ipAddrStr) {

    // An empty string never matches, even if an empty entry were in the set. Other comparisons
    // ignore case.
    if (ipAddrStr.compareTo("") == 0) return false;

    Iterator anIterator = setOfIpAddresses.iterator();

    while (anIterator.hasNext()) {
      String aStr = (String) anIterator.next();

      if (aStr.equalsIgnoreCase(ipAddrStr)) {
        return true;
      } 
    }

    return false;
  }

  // return date/time when computer added to a Cartographer
  public Date getCreateTime() {return createTime;}

  // return date of last update received for any of its dependencies
  public Date getLastUpdate() {return lastUpdate;}

  // 1 success
  public int setLastUpdate() {
    lastUpdate = new Date();
    return 1;
  }

  public int setSysDescr(String sysdescr) {
    sysDescr = sysdescr;
    return 1;
  }

  public int setSysObjID(String sysobjid) {
    sysObjID = sysobjid;
    return 1;
  }

  // return string returned from SMI C agent 
  public String getSysDescr() {return sysDescr;}
  public String getSysObjID() {return sysObjID;}

  // cartographer uptime in seconds
  public int setCartographerUptime(int uptime) {
    cartographerUptime = uptime;
    return 1;
  }

  public int getCartographerUptime() {return cartographerUptime;}

  public String getCartographerUptimeStr() {
    return buildUptimeStr(cartographerUptime);
  }

  // snmp uptime in seconds
  public int setUpTime(int uptime) {
    sysUpTime = uptime;
    return 1;
  }

  // return the machine's value to last fetch
  public int getUpTime() {return sysUpTime;}

  public String getUpTimeStr() {
    return buildUptimeStr(sysUpTime);
  }

  /*********************
   * Endpoints
   *********************/

  /** Is Endpt/listening endpoint associated with ComputerSystem **/
  // Not yet implemented
  public int addEndpt(Endpt e) {
    return -1;
  }

  /** Remove an Endpt **/
  // Not yet implemented
  public int removeEndpt(Endpt e) {
    return -1;
  }

  /** Endpoint associated with ComputerSystem **/
  public Endpt getEndpoint(String ipAddr,int port) {
    // not yet implemented
    return(null);
  }

  /** 
  ** Add a Dependency to the table associated with this system 
  ** @param d Dependency entry to add
  ** @return 1
  **/
  public int addDependency(Dependency d) {
    setOfDependencies.add(d);
    return(1);
  }

  /** 
  ** Remove a Dependency from the table associated with this system 
  ** @param d Dependency entry to remove 
  ** @return 1
  **/
  public int removeDependency(Dependency d) {
    setOfDependencies.remove(d);
    return 1;
  }

  /**
   * Does this system depend on serverSystem? 
   * @param  dtype      Dependency type (TCP/Jini/SRP, etc)
   * @param  args       argument string 
   * @param  serverSystem the system associated with this dependency
   * @param  updateDependency if dependency found, update timestamp/age
   * @return        true if match found, false if not
   **/
  public boolean dependsOn(int dtype,String args,ComputerSystem serverSystem, boolean updateDependency) {

    Iterator anIterator  = setOfDependencies.iterator();

    while (anIterator.hasNext()) { 
      Dependency d = (Dependency) anIterator.next();

      // dependencies are one way
      if ( (d.getDependencyType() == dtype) &&
         (args.equalsIgnoreCase(d.getArgs())) &&
         (serverSystem == d.getServerSystem()) &&
         (d.getClientSystem() == this) ) {
        // has the dependency and timestamp it
	if (updateDependency) d.setLastUpdate();
        return true;
      }
    }

    return false;
  }
  /**
   * Does clientSystem depend on this system? 
   * @param  dtype      Dependency type (TCP/Jini/SRP, etc)
   * @param  args       argument string 
   * @param  clientSystem the system associated with this dependency
   * @param  updateDependency if dependency found, update timestamp/age
   * @return        true if match found, false if not
   **/
  public boolean dependsOnMe(int dtype,String args,ComputerSystem clientSystem,boolean updateDependency) {

    Iterator anIterator = setOfDependencies.iterator();

    while (anIterator.hasNext()) { 
      Dependency d = (Dependency) anIterator.next();

      // dependencies are one way
      if ( (d.getDependencyType() == dtype) &&
         (args.equalsIgnoreCase(d.getArgs())) &&
         (clientSystem == d.getClientSystem()) &&
         (d.getServerSystem() == this) ) {
        // has the dependency and timestamp it
	if (updateDependency) d.setLastUpdate(); 
        return true;
      }
    }

    return false;
  }

  /**
  **  Find a dependency on this machine that matches arguments
  **  @param dtype      Dependency type (TCP/Jini/SRP, etc)
  **  @param args       argument string associated with dependency
  **  @param ref        IN (1) / OUT (0) reference associated with dependency
  **  @param dsrc       Who found the dependency?
  **  @param peer       Other peer in dependency relationship
  **  @return        Dependency object representing dependency or null
  **/
  public Dependency findDependency(int dtype, String args, int ref,int dsrc,ComputerSystem peer) {

    if (ref == Dependency.DEPEND_INBOUND) {
      // depending on us is inbound reference
      return findInboundDependency(dtype,args,peer);
    } else if (ref == Dependency.DEPEND_OUTBOUND) {
      // we depend on peer is reference outbound
      return findOutboundDependency(dtype,args,peer);
    } else {
      return null;
    }
  }

  /**
  **  Find a dependency where this machine offers up a service.
  **  Example Jini/client, Jini Lookup will be referenced as inbound.
  **  @param dtype      Dependency type (TCP/Jini/SRP, etc)
  **  @return non null reference to dependency or null
  **/
  public Dependency findInboundDependency(int dtype) {
    // Returns the first match from an unordered set. The is...Server tests below only need to know
    // that some match exists.
    Iterator anIterator = setOfDependencies.iterator();

    while (anIterator.hasNext()) { 
      Dependency d = (Dependency) anIterator.next();

      // dependencies are one way
      if ( (d.getDependencyType() == dtype) &&
         (d.getServerSystem() == this) ) {
        // has the dependency
        return d;
      }
    }

    return null;
  }

  /**
   * Find dependency that is inbound (Jini Lookup)
   * @param  dtype      Dependency type (TCP/Jini/SRP, etc)
   * @param  args       argument string 
   * @param  clientSystem the system associated with this dependency
   * @return        Dependency object representing dependency or null
   **/
  public Dependency findInboundDependency(int dtype,String args,ComputerSystem clientSystem) {

    Iterator anIterator  = setOfDependencies.iterator();

    while (anIterator.hasNext()) { 
      Dependency d = (Dependency) anIterator.next();

      // dependencies are one way
      if ( (d.getDependencyType() == dtype) &&
         (args.equalsIgnoreCase(d.getArgs())) &&
         (d.getClientSystem() == clientSystem) &&
         (d.getServerSystem() == this) ) {
        // has the dependency
        return d;
      }
    }

    return null;
  }
  /**
  ** Finds a dependency that is outbound from us bound for a peer
  ** that might be simply an IP address.
  **/
  public Dependency findOutboundDependency(int dtype,String args,String server) {
    Iterator anIterator = setOfDependencies.iterator();

    while (anIterator.hasNext()) { 
      Dependency d = (Dependency) anIterator.next();

      // dependencies are one way
      if ( (d.getDependencyType() == dtype) &&
         (args.equals(d.getArgs())) &&
         (server.equalsIgnoreCase(d.getDependencyServerName())) &&
         (d.getClientSystem() == this) ) {
        // has the dependency
        return d;
      }
    }

    return null;
  }

  /**
  ** Finds an outbound dependency in the list by type
  ** @param dtype numeric dependency type
  ** @return non null reference to Dependency or null
  ***/
  public Dependency findOutboundDependency(int dtype) {
    Iterator anIterator = setOfDependencies.iterator();

    while (anIterator.hasNext()) { 
      Dependency d = (Dependency) anIterator.next();

      // dependencies are one way
      if ( (d.getDependencyType() == dtype) &&
         (d.getClientSystem() == this) ) {
        // has the dependency
        return d;
      }
    }

    return null;
  }

  /**
   * Find dependency that is outbound (Jini Client)
   * @param  dtype      Dependency type (TCP/Jini/SRP, etc)
   * @param  args       argument string 
   * @param  serverSystem the system associated with this dependency
   * @return        Dependency object representing dependency or null
   **/
  public Dependency findOutboundDependency(int dtype,String args,ComputerSystem serverSystem) {

    Iterator anIterator  = setOfDependencies.iterator();

    while (anIterator.hasNext()) { 
      Dependency d = (Dependency) anIterator.next();

      // dependencies are one way
      if ( (d.getDependencyType() == dtype) &&
         (args.equalsIgnoreCase(d.getArgs())) &&
         (d.getServerSystem() == serverSystem) &&
         (d.getClientSystem() == this) ) {
        // has the dependency
        return d;
      }
    }

    return null;
  }

  /**
   * Prune ourselves of old Dependency objects.
   **/
  public int pruneDependencies() {
    // not yet supported
    return 0;
  }

  /**
   * @return array of Dependency objects
   **/
  public Dependency [] getDependencies() {
    return (Dependency [] ) setOfDependencies.toArray(new Dependency[0]);
  }

  /**
   * @return array of String objects
   **/
  public String [] getPeers() {
    return (String [] ) setOfPeers.toArray(new String[0]);
  }

  /**
   * @return array of Endpt objects
   **/
  public Endpt [] getEndpts() {
    return (Endpt [] ) setOfEndpts.toArray(new Endpt[0]);
  }

  /**
   * @return number of dependencies
   **/
  public int getNumberDependencies() {
    return setOfDependencies.size();
  }

  public int getNumberNeighbors() {

    ComputerSystem c;
    HashSet setOfNeighbors = new HashSet();

    Iterator anIterator = setOfDependencies.iterator();
    while (anIterator.hasNext()) {
      Dependency d = (Dependency) anIterator.next();

      c = d.getDependencyPeer(this);

      // Counts distinct peers. Two dependencies to the same peer add one neighbour.
      if (!setOfNeighbors.contains(c)) {
        setOfNeighbors.add(c);
      }
    }
  
    return setOfNeighbors.size();
  }

  /** reset list of plugins on this computer **/
  public int clearPlugins() {
    setOfPlugins.clear();
    return 0;
  }

  /*************
   * Plugins
   ***********/

  /** 
  ** Add a plugin to this computer.  Plugins are named by string.  
  * @param pluginName Name of plugin
  * @return 0
  **/
  public int addPlugin(String pluginName,String version) {
    // Plugins are unique by name. Adding an existing name only updates its version.
    Plugin aPlugin=getPlugin(pluginName);

    if (aPlugin == null) {
      aPlugin = new Plugin(pluginName,version);
      setOfPlugins.add(aPlugin);
    }

    aPlugin.setVersion(version);

    return 0;
  }

  /** 
  ** @param pluginName Plugin to return
  * @return T/F is named plugin present?
  **/
  public boolean havePlugin(String pluginName) {
    // not in HashMap, won't work.  Iterate thru
    Iterator anIterator = setOfPlugins.iterator();

    while (anIterator.hasNext()) { 
       Plugin aPlugin = (Plugin) anIterator.next();
       if (pluginName.equals(aPlugin.getName())) return true;
    }

    return false;
  }

  /** 
   **  @param pluginName Plugin to return
   **  @return Plugin object or null **/
  public Plugin getPlugin(String pluginName) {
    // not in HashMap, won't work.  Iterate thru
    Iterator anIterator = setOfPlugins.iterator();

    while (anIterator.hasNext()) { 
       Plugin aPlugin = (Plugin) anIterator.next();
       if (pluginName.equals(aPlugin.getName())) return aPlugin;
    }

    return null;
  }

  /**
   ** @return Number of plugins on this computer
   **/
  public int getNumberPlugins() {
    return setOfPlugins.size();
  }

  public String toString() {
    return getName();
  }

  public String getToolTip() {
    String aStr;
    int anInt;

    aStr = new String("<html>");
    aStr = aStr + getName();

    if (agentVersion != null) {
      aStr = new String(aStr + ", version " + agentVersion);
    }

    // kernelSize 0 means not measured, so it is left out of the tooltip.
    if (kernelSize != 0) {
      aStr = new String(aStr + ", " + kernelSize + "-bit");
    }

    if (sysDescr != null) {
      aStr = new String(aStr + ", " + sysDescr);
    }

    if (sysObjID != null) {
      aStr = new String(aStr + ", " + sysObjID);
    }

    aStr = aStr + "<br>";

    anInt = getNumberDependencies();
    aStr = new String(aStr + anInt + " dependencies");

    anInt = getNumberNeighbors();
    aStr = new String(aStr + ", " + anInt + " neighbors");

    aStr = aStr + "<br>" + getSystemStatusStr();

    aStr = aStr + "<br>" + getSystemTypeStr();

    aStr = aStr + "</html>";

    return aStr;
  }

  /**
  ** After pulling object from disk, reset pointer to object.
  **/
  public void setCartographerObject(Cartographer Cart) {
    // Cart is transient and null after deserialisation. It must be set here before any method that
    // uses Cart is called.
    this.Cart=Cart;
  }

  /************************************************
    * Graph methods for Comparable interface
    ************************************************/

  /** 
  ** Compare self to another computer system.  Based on case-insensitive
  * string compare of system names. 
  * @param s other computer to compare ourselves to
  * @return negative we are smaller, 0 equal, positive greater
  **/
  public int compareTo(ComputerSystem s) {
    // Ordering ignores case in the current name, so two systems whose names differ only by case
    // compare as equal.
    return name.compareToIgnoreCase( s.getName() );
  }

  /** 
  ** Compare self to another object.  Based on string compare of system names.
  * Throws ClassCastException if object does not match class
  * @param o some object to compare to
  * @return negative we are smaller, 0 equal, positive greater
  **/
  public int compareTo(Object o) throws ClassCastException {
    ComputerSystem s;

    // casting err
    if (!(o instanceof ComputerSystem)) {
      // A null argument fails the instanceof test and then throws NullPointerException here, not
      // ClassCastException.
      System.out.println("ComputerSystem cant compare to "+o.getClass().getName());
      throw(new ClassCastException());
    }

    s = (ComputerSystem) o;

    return compareTo(s);
  }

  /** computer systems connected by a dependency are adjacent **/
  public boolean isAdjacent(ComputerSystem s) {

    ComputerSystem c;

    // A system is never adjacent to itself, even when it holds a self-edge from a local
    // dependency.
    if (s == this) return false;

    Iterator anIterator = setOfDependencies.iterator();
    while (anIterator.hasNext()) {
      Dependency d = (Dependency) anIterator.next();

      c = d.getDependencyPeer(this);

      // our peer matches argument 
      if (c == s) return true;
    }

    // nope
    return false;
  }

  public boolean isNeighbor(ComputerSystem s) {
    return isAdjacent(s); 
  }

  /** is this dependency an edge in graph **/
  public boolean isEdge(Dependency d) {
    return setOfDependencies.contains(d);
  }

  /** Degree is simply the number of edges for this vertex.
  * There can be no more neighbors than edges 
  **/
  public int getDegree() {
    // Degree counts dependencies, not peers. Two dependencies to one peer give degree 2 but one
    // neighbour. isLeaf uses the same count.
    return getNumberDependencies(); 
  }

  /**  No connections **/
  public boolean isIsolated() {
    return (getNumberDependencies() == 0);
  }

  /** target of only one connection **/
  public boolean isLeaf() {
    return (getNumberDependencies() == 1);
  }

  public boolean isDhcpClient() {

    // Role tests map a dependency type to a role. Outbound means this system is the client,
    // inbound means it is the server.
    if (findOutboundDependency(Dependency.DEPEND_TYPE_DHCP) != null) {
      return true;
    } 

    return false;
  }

  public boolean isFileServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_FILESYS) != null) {
      return true;
    } 

    return false;
  }

  public boolean isFileClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_FILESYS) != null) {
      return true;
    } 

    return false;
  }

  /* computer system serves something to clients **/
  public boolean isServer() {

    Iterator anIterator = setOfDependencies.iterator();
    while (anIterator.hasNext()) {
      Dependency d = (Dependency) anIterator.next();

      if (d.getServerSystem() == this) return true;
    }

    return false;
  }

  public boolean isRouter() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_ROUTER) != null) {
      return true;
    } 

    return false;
  }

  public boolean isEmailServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_EMAIL) != null) {
      return true;
    } 

    return false;
  }

  public boolean isEmailClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_EMAIL) != null) {
      return true;
    } 

    return false;
  }

  public boolean isPrintServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_PRINTER) != null) {
      return true;
    } 

    return false;
  }

  public boolean isPrintClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_PRINTER) != null) {
      return true;
    } 

    return false;
  }

  public boolean isDirServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_DIR) != null) {
      return true;
    } 

    return false;
  }

  public boolean isDirClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_DIR) != null) {
      return true;
    } 

    return false;
  }

  public boolean isAsteriskServer() {

    return false;
  }

  public boolean isSipServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_SIP) != null) {
      return true;
    } 

    return false;
  }

  public boolean isSipClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_SIP) != null) {
      return true;
    } 

    return false;
  }

  public boolean isDhcpServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_DHCP) != null) {
      return true;
    } 

    return false;
  }

  public boolean isNtpServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_NTP) != null) {
      return true;
    } 

    return false;
  }

  public boolean isNtpClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_NTP) != null) {
      return true;
    } 

    return false;
  }

  public boolean isDnsServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_DNS) != null) {
      return true;
    } 

    return false;
  }

  public boolean isDnsClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_DNS) != null) {
      return true;
    } 

    return false;
  }

  public boolean isVmServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_VM) != null) {
      return true;
    } 

    return false;
  }

  public boolean isVmClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_VM) != null) {
      return true;
    } 

    return false;
  }

  public boolean isDbServer() {

    if (findInboundDependency(Dependency.DEPEND_TYPE_DB) != null) {
      return true;
    } 

    return false;
  }

  public boolean isDbClient() {

    if (findOutboundDependency(Dependency.DEPEND_TYPE_DB) != null) {
      return true;
    } 

    return false;
  }

  // does agent think he is virtual? or does he have an outbound
  // dep to VM client?
  public boolean isVirtual() {

    // intValue 1 is the agent reporting true. An outbound VM dependency, the one isVmClient
    // tests, also counts as virtual.
    if (amVirtual.intValue() == 1) {
      return true;
    }

    // virtual if client in a VM relationship
    if (findOutboundDependency(Dependency.DEPEND_TYPE_VM) != null) {
      return true;
    } 

    return false;
  }

  public int getKernelSize() {
    return kernelSize;
  }

  public void setKernelSize(int anInt) {
    kernelSize = anInt; 
  }
}
