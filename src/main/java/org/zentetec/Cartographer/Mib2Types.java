/*
 * Turns numeric codes for IP protocols, TCP and UDP endpoint states and interface types into names
 * for display. Every lookup falls back to "unknown(n)" with the number itself, so an unlisted code
 * still shows its value.
 */
package org.zentetec.Cartographer;

/**
 * Names for the numeric codes of MIB-2 (RFC 1213) and IANA used in query results.
 */
public class Mib2Types {

  // RFC 1213 tcpConnState, indexed by value
  public static String[] tcpConnStateStr = {
    "unknown(0)", "closed", "listen", "synSent", "synReceived", "established",
    "finWait1", "finWait2", "closeWait", "lastAck", "closing", "timeWait", "deleteTCB"
  };

  /**
   * Protocol numbers map to names, e.g. 6 gives TCP and 17 gives UDP; 99 gives "unknown(99)".
   */
  public static String ipProtoToString(int proto) {
    switch (proto) {
      case 1: return "ICMP";
      case 2: return "IGMP";
      case 6: return "TCP";
      case 17: return "UDP";
      case 41: return "IPv6";
      case 47: return "GRE";
      case 50: return "ESP";
      case 51: return "AH";
      case 58: return "ICMPv6";
      case 132: return "SCTP";
      case 255: return "RAW";
    }
    return "unknown(" + proto + ")";
  }

  public static String tcpStateToString(int state) {
    // Only 1 up to one less than the array length is indexed. For example, 5 gives "established",
    // while 0 and anything from 13 up go to the fallback, so 0 still prints "unknown(0)".
    if (state > 0 && state < tcpConnStateStr.length) return tcpConnStateStr[state];
    return "unknown(" + state + ")";
  }

  // UDP endpoints have no connection states: listening or connected to one peer
  public static String udpStateToString(int state) {
    // Any state other than 1 or 2 gives "unknown(n)".
    switch (state) {
      case 1: return "listen";
      case 2: return "connected";
    }
    return "unknown(" + state + ")";
  }

  // IANA ifType
  public static String ifTypeToString(int ifType) {
    // Interface types map to names, e.g. 6 gives "ethernetCsmacd" and 24 gives "softwareLoopback";
    // any other number gives "unknown(n)".
    switch (ifType) {
      case 1: return "other";
      case 6: return "ethernetCsmacd";
      case 9: return "iso88025TokenRing";
      case 15: return "fddi";
      case 20: return "basicISDN";
      case 23: return "ppp";
      case 24: return "softwareLoopback";
      case 28: return "slip";
      case 37: return "atm";
      case 53: return "propVirtual";
      case 71: return "ieee80211";
      case 131: return "tunnel";
      case 135: return "l2vlan";
      case 136: return "l3ipvlan";
      case 161: return "ieee8023adLag";
    }
    return "unknown(" + ifType + ")";
  }
}
