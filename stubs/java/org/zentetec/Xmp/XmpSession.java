/*
 * Stand-in for XmpSession of the maker's XMP client library (Xmp.jar), which this project
 * does not have: one TCP connection to an XMP agent. Each message travels as its XML text
 * behind a 4-byte length (see XmpMessage).
 */
package org.zentetec.Xmp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class XmpSession {

  public String targetAddr;
  int port;
  String user;
  SocketOpts opts;
  Socket socket;
  DataInputStream in;
  DataOutputStream out;
  boolean closed = true;
  boolean dumpPDUs = false;

  public XmpSession(SocketOpts opts, String host, int port, String user) {
    this.opts = opts;
    this.targetAddr = host;
    this.port = port;
    this.user = user;
    connect();
  }

  private void connect() {
    try {
      socket = new Socket();
      socket.connect(new InetSocketAddress(targetAddr, port), opts.getConnectTimeout());
      in = new DataInputStream(socket.getInputStream());
      out = new DataOutputStream(socket.getOutputStream());
      closed = false;
    } catch (IOException e) {
      closeSession();
    }
  }

  public boolean isClosed() { return closed; }

  public boolean reConnect() {
    closeSession();
    connect();
    return !closed;
  }

  public void closeSession() {
    closed = true;
    try {
      if (socket != null) socket.close();
    } catch (IOException e) {
    }
  }

  public void setDumpPDUs(boolean dump) { dumpPDUs = dump; }

  public int getConnectTimeout() { return opts.getConnectTimeout(); }

  public String getSessionProto() { return "XMP/TCP"; }

  /** @return bytes sent, -1 on failure */
  public synchronized int sendMessage(XmpMessage msg) {
    if (closed) return -1;
    try {
      String xml = msg.xmlEncodeMessage();
      if (dumpPDUs) System.out.println("XMP PDU to " + targetAddr + ": " + xml);
      byte[] bytes = xml.getBytes("UTF-8");
      out.writeInt(bytes.length);
      out.write(bytes);
      out.flush();
      return bytes.length;
    } catch (IOException e) {
      closeSession();
      return -1;
    }
  }

  /** @return the next message, null on failure */
  public synchronized XmpMessage recvMessage() {
    if (closed) return null;
    try {
      byte[] bytes = new byte[in.readInt()];
      in.readFully(bytes);
      if (dumpPDUs) System.out.println("XMP PDU from " + targetAddr + ": " + new String(bytes, "UTF-8"));
      XmpMessage msg = new XmpMessage();
      if (msg.xmlDecodeMessage(bytes) < 0) return null;
      return msg;
    } catch (IOException e) {
      closeSession();
      return null;
    }
  }

  /**
   * Table get of the given columns from table[0]=mib, table[1]=table, table[2]=key.
   * @return the reply, null on any failure or error status
   */
  public XmpMessage queryTableVars(String[] table, int maxRows, XmpVar[] vars) {
    if (closed && !reConnect()) return null;
    XmpMessage query = new XmpMessage(Xmp.TABLE_GET);
    query.setTableOperands(table[0], table[1], table[2], maxRows);
    query.setMIBVars(vars);
    XmpMessage reply;
    synchronized (this) {
      if (sendMessage(query) < 1) return null;
      reply = recvMessage();
    }
    if (reply == null || reply.getErrorStatus() != 0 || reply.getMsgType() != Xmp.RESPONSE
        || reply.getMessageID() != query.getMessageID()) return null;
    return reply;
  }
}
