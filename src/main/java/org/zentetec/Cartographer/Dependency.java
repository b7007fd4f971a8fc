package org.zentetec.Cartographer;

import java.io.Serializable;
import java.util.Date;
import java.util.regex.Pattern;

import org.zentetec.Xmp.ExtendedBoolean;

/*TODO

  getDependList - get list of deps by property (set of deps)
*/

/* A Dependency describes a dependency as an edge between
   two nodes.  Client, server, and dependency type are recorded.
*/

public class Dependency implements Serializable,
				   Comparable {

    /* dependency types */ 
    public static final int DEPEND_TYPE_UNDEF=0;
    /**
     * Type values run consecutively from 0 to 31, so each value is also the index of its label in
     * getDependencyStrings. When a type is added, DEPEND_MAX (32) must stay one past the last
     * value.
     */
    public static final int DEPEND_TYPE_OTHER=1;
    public static final int DEPEND_TYPE_FILESYS=2;
    public static final int DEPEND_TYPE_DNS=3;
    public static final int DEPEND_TYPE_NTP=4;
    public static final int DEPEND_TYPE_EMAIL=5;
    public static final int DEPEND_TYPE_DIR=6;
    public static final int DEPEND_TYPE_RADIUS=7;
    public static final int DEPEND_TYPE_PRINTER=8;
    public static final int DEPEND_TYPE_X11=9;
    public static final int DEPEND_TYPE_LOGIN=10;
    public static final int DEPEND_TYPE_WEB=11;
    public static final int DEPEND_TYPE_NNTP=12;
    public static final int DEPEND_TYPE_DHCP=13;
    public static final int DEPEND_TYPE_DB=14;
    public static final int DEPEND_TYPE_ROUTER=15;
    public static final int DEPEND_TYPE_FTP=16;
    public static final int DEPEND_TYPE_STREAMING=17;
    public static final int DEPEND_TYPE_NETBIOS=18;
    public static final int DEPEND_TYPE_CITRIX=19;
    public static final int DEPEND_TYPE_LOTUS=20;
    public static final int DEPEND_TYPE_NETWARE=21;
    public static final int DEPEND_TYPE_MQSERIES=22;
    public static final int DEPEND_TYPE_P2P=23;
    public static final int DEPEND_TYPE_MIDDLEWARE=24;
    public static final int DEPEND_TYPE_RCS=25;
    public static final int DEPEND_TYPE_RPC=26;
    public static final int DEPEND_TYPE_SIP=27;
    public static final int DEPEND_TYPE_VNC=28;
    public static final int DEPEND_TYPE_IAX=29;
    public static final int DEPEND_TYPE_VPN=30;
    public static final int DEPEND_TYPE_VM=31;

    /* number of dependency types */
    public static final int DEPEND_MAX=32;

    /* dependency relative to a computer system -- inbound, outbound */
    public static final int DEPEND_OUTBOUND=0;
    /**
     * In this class only dependencyReferenceToString reads these values. isInbound, isOutbound and
     * isTransit work out the same relation straight from a ComputerSystem.
     */
    public static final int DEPEND_INBOUND=1;
    public static final int DEPEND_TRANSIT=2;
    public static final int DEPEND_NA=3;

    /* dependency sources: 
       UNDEF = default setting
       UNKNOWN = source not known
       CONFIG = found in a text file someone has to input
       DYNAMIC = discovered using some form of network service
       STATIC  = inferred from static inspection (DNS, configs, etc.)
       LOGFILE = inferred from parsing logfiles
    */
    public static final int DEPEND_SRC_UNDEF=0;
    /**
     * DEPEND_SRC_UNKNOWN prints as "unknown", while an out-of-range source prints as "unknown(n)",
     * so the two can be told apart in output.
     */
    public static final int DEPEND_SRC_UNKNOWN=1;
    public static final int DEPEND_SRC_CONFIG=2;
    public static final int DEPEND_SRC_DYNAMIC=3;
    public static final int DEPEND_SRC_STATIC=4;
    public static final int DEPEND_SRC_LOGFILE=5;

    /* instance variables */

    int dependType=DEPEND_TYPE_UNDEF;
    int flags=0;
    String args=null;

    int dependSrc=DEPEND_SRC_UNDEF;

    /**
     * These names are kept as found and are separate from the ComputerSystem objects below. The
     * constructor that takes names but no systems leaves both systems null. isMatch and compareTo
     * call methods on these names, so they must be non-null there.
     */
    String clientName=null;
    String serverName=null;

    ComputerSystem clientSystem=null;
    ComputerSystem serverSystem=null;

    /* note: sourceSystem is computer on which dependency
       was found -- may have been inferred by something
       running on that system */

    ComputerSystem sourceSystem=null;

    /* when was this dependency last updated 
       should be done when client or server updated? */

    Date lastUpdate=new Date();

    /**
     * Being transient, this is null after deserialization until setCartographerObject is called.
     * delete() dereferences it with no check.
     */
    transient Cartographer Cart;

    /* is this client able to reach/connect to server; in theory
       could configure a dependency but service not running, etc. */

    ExtendedBoolean reachable=new ExtendedBoolean(); 

    /* dependencyReferenceToString -- specify reference to a computer system,
       issues are: i) is client or server on computer C, ii) is client and
       server both on C, iii) is just client on C, iv) is just server on C */

    public static final String dependencyReferenceToString(int ref) {

	switch (ref) {
	    case DEPEND_OUTBOUND:
		/* client on Cs */
		return new String("outbound");
	    case DEPEND_INBOUND:
		/* server on Cs */
		return new String("inbound");	
	    case DEPEND_TRANSIT:
		/* neither client nor server on Cs */
		return new String("transit");
	    case DEPEND_NA:
		return new String("NA");
	    default:
		/* unknown, just make up a name */
		return new String("unknown(" + ref + ")");
	}

    }

    /* dependencySourceToString -- convert source int to printable string */

    public static final String dependencySourceToString(int depSrc) {
	String retStr;

	// Any value not listed falls through to the made-up name, e.g. 9 gives "unknown(9)".
	switch (depSrc) {
	    case DEPEND_SRC_UNDEF:
		return new String("undef");
	    case DEPEND_SRC_UNKNOWN:
		return new String("unknown");
	    case DEPEND_SRC_CONFIG:
		return new String("config");
	    case DEPEND_SRC_DYNAMIC:
		return new String("dynamic");
	    case DEPEND_SRC_STATIC:
		return new String("static");
	    case DEPEND_SRC_LOGFILE:
		return new String("logfile");
	}

	/* unknown, just make up a name */

	retStr = "unknown(" + depSrc + ")";
	return new String(retStr);

    }

    /* dependencyTypeToString -- show in plain English; used in print routines */

    public static final String dependencyTypeToString(int depType) {

	String retStr;
	
	// An out-of-range type returns null, and callers that concatenate the result print the word
	// "null".
	switch (depType) {

	    case DEPEND_TYPE_UNDEF:
		retStr = "Undefined";
		break;
	    case DEPEND_TYPE_OTHER:
		retStr = "Other";
		break;
	    case DEPEND_TYPE_FILESYS:
		retStr = "Filesystem";
		break;
	    case DEPEND_TYPE_DNS:
		retStr = "DNS";
		break;
	    case DEPEND_TYPE_NTP:
		retStr = "NTP";
		break;
	    case DEPEND_TYPE_EMAIL:
		retStr = "Email";
		break;
	    case DEPEND_TYPE_DIR:
		retStr = "Directory";
		break;
	    case DEPEND_TYPE_RADIUS:
		retStr = "Radius";
		break;
	    case DEPEND_TYPE_PRINTER:
		retStr = "Printer";
		break;
	    case DEPEND_TYPE_X11:
		retStr = "X11";
		break;
	    case DEPEND_TYPE_LOGIN:
		retStr = "Login";
		break;
	    case DEPEND_TYPE_WEB:
		retStr = "Web";
		break;
	    case DEPEND_TYPE_NNTP:
		retStr = "NNTP";
		break;
	    case DEPEND_TYPE_DHCP:
		retStr = "DHCP";
		break;
	    case DEPEND_TYPE_DB:
		retStr = "Database";
		break;
	    case DEPEND_TYPE_ROUTER:
		retStr = "Router";
		break;
	    case DEPEND_TYPE_FTP:
		retStr = "FTP";
		break;
	    case DEPEND_TYPE_STREAMING:
		retStr = "Streaming media";
		break;
	    case DEPEND_TYPE_NETBIOS:
		retStr = "NetBIOS";
		break;
	    case DEPEND_TYPE_CITRIX:
		retStr = "Citrix";
		break;
	    case DEPEND_TYPE_LOTUS:
		retStr = "Lotus Notes";
		break;
	    case DEPEND_TYPE_NETWARE:
		retStr = "Netware";
		break;
	    case DEPEND_TYPE_MQSERIES:
		retStr = "MQseries";
		break;
	    case DEPEND_TYPE_P2P:
		retStr = "P2P";
		break;
	    case DEPEND_TYPE_MIDDLEWARE:
		retStr = "Middleware";
		break;	
	    case DEPEND_TYPE_RCS:
		retStr = "RCS";
		break;
	    case DEPEND_TYPE_RPC:
		retStr = "RPC";
		break;
	    case DEPEND_TYPE_SIP:
		retStr = "SIP";
		break;
	    case DEPEND_TYPE_VNC:
		retStr = "VNC";
		break;
	    case DEPEND_TYPE_IAX:
		retStr = "IAX";
		break;
	    case DEPEND_TYPE_VPN: 
		retStr ="VPN";
		break;
	    case DEPEND_TYPE_VM:
		retStr = "VM";
		break;
	    default:
		retStr = null;

	}

	return retStr;
    }

    /* getDependencyStrings -- return array of all possible dependencies
       with strings, can use this to fill in list for menu choice */

    /* FIXME -- depenTypeToString and stringToDependType not defined
       in consistent way */

    /* FIXME -- don't like how these enums are
       defined inside this class -- should be at the top level
       of package */

    public static final String[] getDependencyStrings() {
	// Entry i is the label for type value i, giving 32 entries, one per type up to DEPEND_MAX.
	// Every label is accepted by stringToDependencyType, so it maps back to its index, e.g. "DB"
	// gives 14. dependencyTypeToString output does not always map back: "Database" parses to
	// DEPEND_TYPE_UNDEF.
	String[] set={
	    "Undef",
	    "Other",
	    "Filesys",
	    "DNS",
	    "NTP",
	    "Email",
	    "Directory",
	    "Radius",
	    "Printer",
	    "X11",
	    "Login",
	    "Web",
	    "NNTP",
	    "DHCP",
	    "DB",
	    "Router",
	    "FTP",
	    "Streaming",
	    "NetBIOS",
	    "Citrix",
	    "Lotus",
	    "Netware",
	    "MQseries",
	    "P2P",
	    "Middleware",
	    "RCS",
	    "RPC",
	    "SIP",
	    "VNC",
	    "IAX",
	    "VPN",
	    "VM"
	};
	return set;
    }

    /* stringToDependencyType -- return type of dependency */

    public static final int stringToDependencyType(String depType) {

	/* allow several ways of let user say same thing, e.g. Dir or Directory */

	if (depType.equals("dependUndef") || depType.equals("Undef")) {
	    return DEPEND_TYPE_UNDEF;
	}

	// All checks here are exact and case-sensitive, so "dns" or " DNS" fall through to
	// DEPEND_TYPE_UNDEF, the same result as "Undef". depType must be non-null.
	if (depType.equals("dependOther") || depType.equals("Other")) {
	    return DEPEND_TYPE_OTHER;
	}

	if (depType.equals("dependFilesys") || depType.equals("Filesys")) {
	    return DEPEND_TYPE_FILESYS;
	}
	    
	if (depType.equals("dependDNS") || depType.equals("DNS")) {
	    return DEPEND_TYPE_DNS;
	}

	if (depType.equals("dependNTP") || depType.equals("NTP")) {
	    return DEPEND_TYPE_NTP;
	}

	if (depType.equals("dependEmail") || depType.equals("Email")) {
	    return DEPEND_TYPE_EMAIL;
	}

	if (depType.equals("dependDir") || depType.equals("Dir") ||
	    depType.equals("Directory")) {
	    return DEPEND_TYPE_DIR;
	}

	if (depType.equals("dependRadius") || depType.equals("Radius")) {
	    return DEPEND_TYPE_RADIUS;
	}

	if (depType.equals("dependPrinter") || depType.equals("Printer")) {
	    return DEPEND_TYPE_PRINTER;
	}

	if (depType.equals("dependX11") || depType.equals("X11")) {
	    return DEPEND_TYPE_X11;
	}

	if (depType.equals("dependLogin") || depType.equals("Login")) {
	    return DEPEND_TYPE_LOGIN;
	}

	if (depType.equals("dependWeb") || depType.equals("Web")) {
	    return DEPEND_TYPE_WEB;
	}

	if (depType.equals("dependNNTP") || depType.equals("NNTP")) {
	    return DEPEND_TYPE_NNTP;
	}

	if (depType.equals("dependDHCP") || depType.equals("DHCP")) {
	    return DEPEND_TYPE_DHCP;
	}

	if (depType.equals("dependDB") || depType.equals("DB")) {
	    return DEPEND_TYPE_DB;
	}

	if (depType.equals("dependRouter") || depType.equals("Router")) {
	    return DEPEND_TYPE_ROUTER;
	}

	if (depType.equals("dependFTP") || depType.equals("FTP")) {
	    return DEPEND_TYPE_FTP;
	}

	if (depType.equals("dependStreaming") || depType.equals("Streaming")) {
	    return DEPEND_TYPE_STREAMING;
	}

	if (depType.equals("dependNetBIOS") || depType.equals("NetBIOS")) {
	    return DEPEND_TYPE_NETBIOS;
	}

	if (depType.equals("dependCitrix") || depType.equals("Citrix")) {
	    return DEPEND_TYPE_CITRIX;
	}

	if (depType.equals("dependLotus") || depType.equals("Lotus")) {
	    return DEPEND_TYPE_LOTUS;
	}

	if (depType.equals("dependNetware") || depType.equals("Netware")) {
	    return DEPEND_TYPE_NETWARE;
	}

	if (depType.equals("dependMQseries") || depType.equals("MQseries")) {
	    return DEPEND_TYPE_MQSERIES;
	}

	if (depType.equals("dependP2P") || depType.equals("P2P")) {
	    return DEPEND_TYPE_P2P;
	}

	if (depType.equals("dependMiddleware") || depType.equals("Middleware")) {
	    return DEPEND_TYPE_MIDDLEWARE;
	}

	if (depType.equals("dependRCS") || depType.equals("RCS")) {
	    return DEPEND_TYPE_RCS;
	}

	if (depType.equals("dependRPC") || depType.equals("RPC")) {
	    return DEPEND_TYPE_RPC;
	}

	if (depType.equals("dependSIP") || depType.equals("SIP")) {
	    return DEPEND_TYPE_SIP;
	}

	if (depType.equals("dependVNC") || depType.equals("VNC")) {
	    return DEPEND_TYPE_VNC;
	}

	if (depType.equals("dependIAX") || depType.equals("IAX")) {
	    return DEPEND_TYPE_IAX;
	}

	if (depType.equals("dependVPN") || depType.equals("VPN")) {
	    return DEPEND_TYPE_VPN;
	}

	if (depType.equals("dependVM") || depType.equals("VM")) {
	    return DEPEND_TYPE_VM;
	}

	/* unknown string, defaut to undefined */

	return DEPEND_TYPE_UNDEF;

    }

    /* Dependency -- simple constructor */

    public Dependency(Cartographer Cart) {
	// Only Cart is set here. Names, systems and args stay null until the setters fill them.
	this.Cart=Cart;
    }

    /* Dependency -- constructor with dependency type argument */

    public Dependency(Cartographer Cart, int dependType) {
	this(Cart);
	this.dependType=dependType;
    }
    
    /* Dependency -- constructor with dependency type, client, server, args, and source.
       doesn't make sense to construct a dependency without knowing this stuff. 
       Expectation is some higher-level class will create one of these objects 
       when dependencies are discovered/created */
    
    public Dependency(Cartographer Cart, int dependType, String client, String server,
		      String args, 
		      int src,
		      ComputerSystem sourceSystem) {
	
	this(Cart);
	this.dependType=dependType;
	clientName=client;
	serverName=server;
	this.args=args;
	dependSrc=src;
	this.sourceSystem=sourceSystem;
	
    }

    /* Dependency constructor, provide type, names, args, source, system source, client, server
       and reachability */

    public Dependency(Cartographer Cart, int dependType, String client, String server,
		      String args, 
		      int src,
		      ComputerSystem sourceSystem,
		      ComputerSystem clientSys,
		      ComputerSystem serverSys,
		      ExtendedBoolean reachable) {
	
	// Unlike the shorter constructors, this one registers itself with both systems and with the
	// cartographer, so constructing it is enough to put it in the graph.
	this(Cart);
	this.dependType=dependType;
	clientName=client;
	serverName=server;
	this.args=args;
	dependSrc=src;
	this.sourceSystem=sourceSystem;
	this.clientSystem=clientSys;
	this.serverSystem=serverSys;
	this.reachable=reachable;

	if (this.clientSystem == null) {
	    System.out.println("Dependency: null client " + this.clientName);
	}

	if (this.serverSystem == null) {
	    System.out.println("Dependency: null server " + this.serverName);
	}
	
	/* add us to client and server as a dependency */

	if (clientSystem != null) clientSystem.addDependency(this);
	if (serverSystem != null) serverSystem.addDependency(this);

	/* link us to cartographer */

	Cart.addDependency(this);
	
    }

    /* delete -- remove the dependency object from cartographer, client and server */

    public int delete() {

	// The cartographer is always called first, so Cart must be set. A null endpoint is skipped.
	// The result is always 0.
	Cart.removeDependency(this);

	if (clientSystem != null) {
	    clientSystem.removeDependency(this);
	}
	
	if (serverSystem != null) {
	    serverSystem.removeDependency(this);
	}

	return 0;

    }

    /* isEquivalent -- determine if passed in dependency equivalent to ourselves */

    public boolean isEquivalent(Dependency d) {

	// Systems are compared by identity, so two dependencies on different ComputerSystem objects
	// with the same name are not equivalent. this.args must be non-null; a null d.getArgs() simply
	// gives false.
	if (d.getDependencyType() != this.dependType) {
	    return false;
	}

	if (this.args.equals(d.getArgs()) == false)  {
	    return false;
	}

	/* see if same client and server -- that would be perfect match */

	if (d.getServerSystem() != this.serverSystem) {
	    return false; 
	}

	if (d.getClientSystem() != this.clientSystem) {
	    return false;
	}
	
	return true;
	
    }

    /* isInbound -- true if passed in computer system is the server */

    public boolean isInbound(ComputerSystem c) {

	if (c == serverSystem) {
	    return true;
	}

	return false;
    
    }

    /* isOutbound -- true if passed in computer system is the client */ 

    public boolean isOutbound(ComputerSystem c) {

	if (c == clientSystem) {
	    return true;
	}

	return false;
    
    }

    /* isTransit -- if passed in computer is neither client nor server */

    public boolean isTransit(ComputerSystem c) {

	// Any system that is not an endpoint returns true, even one with no part in the path. A null c
	// also counts as transit unless an endpoint is itself null.
	if ((c == clientSystem) || (c == serverSystem)) {
	    /* exclude endpoints */
	    return false;
	}

	/* if not endpoint, assume it is transit */

	return true;
    
    }

    /* isReachable -- allow user to check if dependency reachable/working; use
       3-state logic: True (reachable), False (no), Unknown */

    public ExtendedBoolean isReachable() {
	return this.reachable;
    }

    /* setReachable -- set reachable state */

    public void setReachable(ExtendedBoolean b) {
	this.reachable=b;
    }

    /* getDependencyPeer -- given that we are inbound or outbound dependency on
       passed in system, return the other part of the dependency */

    public ComputerSystem getDependencyPeer(ComputerSystem c) {

	/* if inbound from c, then we want client */

	if (isInbound(c)) {
	    // When c is both client and server this branch wins and c itself is returned. Any other c,
	    // even one unrelated to this dependency, gets the server.
	    return this.getClientSystem();
	}

	/* else we clearly want server */

	return this.getServerSystem();

    }

    /* getDependencyPeerName -- like getDependencyPeer but return
       name right from dependency */

    public String getDependencyPeerName(ComputerSystem c) {

	/* if inbound from c, then we want client */

	if (isInbound(c)) {
	    // Same choice as getDependencyPeer, but this returns the stored names. They may differ
	    // from the systems' own names and exist while the systems are null.
	    return this.getDependencyClientName();
	}

	/* else we clearly want server */

	return this.getDependencyServerName();

    }

    /* getDependencySrc -- return source of dependency */

    public int getDependencySrc() {
	return dependSrc;
    }

    /* getDependencyClientName -- return STRING name of client
       in dependency */

    public String getDependencyClientName() {
	return clientName;
    }

    /* getDependencyServerName -- return STRING name of server
       in dependency */

    public String getDependencyServerName() {
	return serverName;
    }

    /* setDependencyClientName -- set client of this dependency */

    public int setDependencyClientName(String client) {
	clientName=client;
	return 1;
    }

    /* setDependencyServerName -- set server for this dependency */

    public int setDependencyServerName(String server) {
	serverName=server;
	return 1;
    }

    /* getDependencyType -- accessor method to type of dependency */

    public int getDependencyType() {
	return dependType;
    }

    /* setDependencyType -- mutator method to set
       dependency type in object, returns 1 */

    public int setDependencyType(int dependType) {

	this.dependType=dependType;
	return 1;

    }

    /* getLastUpdate -- returns date of last update of Dependency */

    public Date getLastUpdate() {
	return lastUpdate;
    }

    /* setLastUpdate -- updates timestamp */ 

    public int setLastUpdate() {
	this.lastUpdate=new Date();
	return 1;
    }

    /* setArgs -- set argument of dependency inferred, FIXME -- richer type?
       returns 1 */

    public int setArgs(String args) {

	// args must be non-null. The field receives a distinct String object.
	this.args=new String(args);
	return 1;

    }

    /* getArgs -- get argument of dependency inferred */

    public String getArgs() {
	return args;
    }

    /* getClientSystem -- return the real CS client of this dependency */

    public ComputerSystem getClientSystem() {
	return clientSystem;
    }

    /* getServerSystem -- return the real CS server of this dependency */ 

    public ComputerSystem getServerSystem() {
	return serverSystem;
    }
    
    /* setClientSystem -- set the client computer system */

    public int setClientSystem(ComputerSystem client) {
	// client must be non-null, since it is registered with the system at once.
	clientSystem=client;

	/* let computer system know about dependency */

	clientSystem.addDependency(this);

	return 1;
    }

    /* setServerSystem -- set the server computer system */

    public int setServerSystem(ComputerSystem server) {
	serverSystem=server;

	/* let computer system know about dependency */

	serverSystem.addDependency(this);

	return 1;
    }

    /* setSourceSystem -- note computer system where dependency was found, could
       have been found by something on another computer system */

    public int setSourceSystem(ComputerSystem system) {

	this.sourceSystem=system;
	return 1;

    }

    /* getSourceSystem -- get computer where dependency was found */

    public ComputerSystem getSourceSystem() {
	return sourceSystem;
    }

    /* isMatch -- match patterns for client and server and
       dependency type and args */

    public boolean isMatch(String client,String server,
			   String dependName, String dependArgs) {
	
	int dtype;

	/* compile server pattern; throws if pattern is invalid */

	Pattern.compile(server);

	/* see if dependency type matches */
	
	dtype=Dependency.stringToDependencyType(dependName);
	
	// An unrecognised name or "Undef" gives DEPEND_TYPE_UNDEF and so matches every type. A
	// misspelled type name therefore filters nothing.
	if (dtype != Dependency.DEPEND_TYPE_UNDEF) {

	    /* specified type, not undef, then if no match then return false */

	    if (this.dependType != dtype) {
		return false;
	    }

	}

	/* undef type matches all dependency types */

	/* see if client name pattern matches */

	if (clientName.matches(client) == false) {
	    // String.matches needs the whole name to match, so "web" does not match "webserver1" but
	    // "web.*" does. The pattern is compiled again on every call.
	    return false;
	}

	/* see if server name pattern matches */

	if (serverName.matches(server) == false) {
	    return false;
	}

	/* see if args matches pattern */

	if (args.matches(dependArgs) == false) {
	    return false;
	}

	return true;

    }

    /* toString -- FIXME we should implement this correctly */

    public String toString() {
	return null;
    }

    /* getDescription -- a short line describing dependency -- look 
       for ways to make this flexible */

    public String getDescription() {

	// Systems are joined through their toString, and a null system prints as "null".
	String desc = new String(
	    clientSystem +
	    " ->(" +
	    dependencyTypeToString(dependType) +
	    ")-> " +
	    serverSystem + 
	    ", reachable: " + reachable);
	
	return desc;

    }

    /* getToolTip -- return string describing dependency */

    public String getToolTip() {

	String tip;

	tip=Dependency.dependencyTypeToString(dependType);
	tip=new String(tip + ", args:'" + args + "'" + " reachable: " + isReachable());

	return tip;
	
    }

    /* getBriefDescription -- short description of dependency */

    public String getBriefDescription() {

	String brief;

	brief=new String(
	    "type:" +
	    (Dependency.dependencyTypeToString(dependType)) +
	    " args:'" + args + "'");

	return brief;

    }

    /* setCartographerObject -- set the Cartographer object associated with
       this dependency; this is typically done right after deserialization
       since we can't serialize cartographer object together with dependency
       without writing out the entire Cartographer object tree */

    public void setCartographerObject(Cartographer Cart) {
	this.Cart=Cart;
    }

    /* dependency is Comparable */

    public int compareTo(Dependency d) {

	// Defined type values lie in 0..31, so the difference cannot overflow. DNS (3) against Web
	// (11) gives -8.
	if (dependType != d.dependType) {
	    /* order from least to greatest */
	    return (dependType-d.dependType);
	}

	// Names that differ only in case compare equal, so the later fields decide for that pair.
	if (clientName.equalsIgnoreCase(d.clientName) == false) {
	    return clientName.compareToIgnoreCase(d.clientName);
	}

	if (serverName.equalsIgnoreCase(d.serverName) == false) {
	    return serverName.compareToIgnoreCase(d.serverName);
	}

	if (args.equals(d.args) == false) {
	    return args.compareToIgnoreCase(d.args);
	}

	/* type, names and args all equal */

	return 0;

    }

    public int compareTo(Object o) {

	// This is required by the raw Comparable interface. null also throws ClassCastException here,
	// because null instanceof anything is false.
	if ((o instanceof Dependency) == false) {
	    throw new ClassCastException();
	}

	Dependency d=(Dependency)o;
	return this.compareTo(d);

    }



}
