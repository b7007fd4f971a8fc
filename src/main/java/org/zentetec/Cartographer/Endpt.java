/*
 * Records one network endpoint: a local address, port and process on side a, a remote one on side
 * b, its protocol and state numbers, and a ComputerSystem record for each side. The full
 * constructor resolves both sides through the Cartographer, and callers may replace them later
 * with setSystemA or setSystemB. Accessors and predicates read the fields and decode protocol and
 * state into text or yes/no tests, while getToolTip formats a one-line summary.
 */
package org.zentetec.Cartographer;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

public class Endpt implements Serializable {
  int proto;        /* protocol: TCP or UDP */
  int state;
  String aIP;       /* source address of endpoint */
  int aPort;        /* source port of endpoint */
  int aPID; 
  String bIP;       /* remote address of enpoit */
  int bPort;        /* remote port of endpoint */
  int bPID;
  String aName;     /* source host name */
  String bName;     /* remote host name */
  int ipVersion;    /* 4 or 6 */ 

  ComputerSystem a; /* source = this computer */
  ComputerSystem b; /* dest = another computer */

  Date lastUpdate;

  /**
   * Not serialized, so a deserialized endpoint has a null Cart until setCartographerObject is
   * called.
   */
  transient Cartographer Cart;

  public Endpt( Cartographer Cart ) {
    this.Cart = Cart;

    proto = 0;
    aPort = bPort = 0;
    aPID = bPID = 0;
    aName = bName = null;
    a = b = null;
    ipVersion = 4;

    // Set once at creation; nothing in this class updates it later.
    lastUpdate = new java.util.Date();
  }

  public Endpt( Cartographer Cart, int proto, int state,
                String aIP, int aPort, int aPID, String aName,
                String bIP, int bPort, int bPID, String bName,
                int ipVersion ) {
    // The defaults run first, then every field is overwritten with the arguments; only Cart and
    // lastUpdate keep what the chained constructor set.
    this( Cart );

    this.proto = proto;
    this.state = state;
    this.aIP = aIP;
    this.aPort = aPort;
    this.aName = aName;
    this.aPID = aPID;

    this.bIP = bIP;
    this.bPort = bPort;
    this.bName = bName;
    this.bPID = bPID;

    this.ipVersion = ipVersion;

    // Either lookup may yield null for an address the Cartographer does not know; the endpoint
    // view later fills a missing b.
    a = Cart.getComputerSystemByAddr( aIP );
    b = Cart.getComputerSystemByAddr( bIP );
  }

  public void setCartographerObject(Cartographer Cart) {
    this.Cart = Cart;
  }

  /* not supported; always returns -1 */
  public int delete() {
    return -1;
  }

  public String toString() {
    return(null);
  }

  public String getName() {
    // Null names are concatenated as the text null, so an unnamed remote side gives e.g. "web <->
    // null".
    return new String( aName + " <-> " + bName );
  }

  public String getToolTip() {
    String toolTipStr;

    // Any version other than 4 takes the IPv6 branch, which passes each address through
    // InetAddress for display.
    if( ipVersion == 4 ) {
        toolTipStr = new String( "IPv4 (" + aName + "[" + aPID + "]) " + aIP +
                                 ":" + aPort + " (" +
                                 Mib2Types.ipProtoToString(proto) +
                                 ") " + "(" +
                                 bName + "[" + bPID + "]) " + bIP +
                                 ":" + bPort );
    } else {
        String aStr, bStr;

        try {
            // Gives InetAddress's host/address text; a literal address needs no lookup, a host
            // name may trigger one, and an unresolvable value falls back to the raw string.
            InetAddress aAddr = InetAddress.getByName( aIP );
            aStr = aAddr.toString();
        } catch(UnknownHostException e) {
            aStr = aIP;
        }

        try {
            InetAddress bAddr = InetAddress.getByName( bIP );
            bStr = bAddr.toString();
        } catch(UnknownHostException e) {
            bStr = bIP;
        }

        toolTipStr = new String( "IPv6 (" + aName + "[" + aPID + "]) " + aStr +
                                 ":" + aPort + " (" +
                                 Mib2Types.ipProtoToString(proto) +
                                 ") " + "(" +
                                 bName + "[" + bPID + "]) " + bStr +
                                 ":" + bPort );
    }

    return( toolTipStr );
  }

  public void setSystemA( ComputerSystem a ) {
    this.a = a;
  }

  public void setSystemB( ComputerSystem b ) {
    this.b = b;
  }

  public ComputerSystem getSystemA() {
    return a;
  }

  public ComputerSystem getSystemB() {
    return b;
  }

  /* property accessors; the argument only selects the overload */
  public int getProto(int unused) {
    return proto;
  }

  public String getProto(String unused) { 
    return Mib2Types.ipProtoToString(proto);
  }

  /**
   * The state number is decoded by the table matching the protocol; for any other protocol only
   * the protocol number is shown, e.g. proto 1 gives "(1)".
   */
  public String getState(String unused) { 
    if( proto == 6 )
      return Mib2Types.tcpStateToString(state);
    else if( proto == 17 )
      return Mib2Types.udpStateToString(state);
    else
      return new String( "(" + proto + ")" );
  }

  public int getState(int unused) {
    return state;
  }

  public String getAIPAddr() {
    return aIP;
  }

  public int getAPort() {
    return aPort;
  }

  public String getBIPAddr() {
    return bIP;
  }

  public int getBPort() {
    return bPort;
  }

  public int getAPID() { return aPID; }
  public int getBPID() { return bPID; }
  public String getAName() { return aName; }
  public String getBName() { return bName; }
  public int getIPVersion() { return ipVersion; }

  /* protocol 6 is TCP */
  public boolean isTCP() {
    if( proto == 6 )
      return true;
    else 
      return false;
  }

  /* protocol 17 is UDP */
  public boolean isUDP() {
    if( proto == 17 )
      return true;
    else 
      return false;
  }

  /* TCP state 11 is timeWait */
  public boolean isTCPTimeWait() {
    // isTCP is checked first, so a UDP endpoint whose state happens to be 11 is not reported as
    // waiting.
    if( isTCP() && (state == 11) )
      return true;
    else
      return false;
  }

  /* TCP state 5 is established */
  public boolean isTCPEstablished() {
    if( isTCP() && (state == 5) )
      return true;
    else
      return false;
  }

  /* TCP state 2 is listen */
  public boolean isTCPListen() {
    if( isTCP() && (state == 2) )
      return true;
    else
      return false;
  }

  /* is a UDP endpoint or connected or not - don't know directly,
     so use simple test - IP address of other
     end of endpoint will be non-zero (0.0.0.0) if connected */
  public boolean isUDPConnected() {
    if( isUDP() && !(bIP.equals("0.0.0.0")) )
      return true;
    else
      return false; 
  }

} /* end Endpt class */
