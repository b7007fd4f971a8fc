/*
 * Stand-in for SocketOpts of the maker's XMP client library (Xmp.jar), which this
 * project does not have: socket options for new XMP sessions.
 */
package org.zentetec.Xmp;

public class SocketOpts {

  int connectTimeout = 0; // ms, 0 waits as long as the system does

  public SocketOpts() {
  }

  public void setConnectTimeout(int ms) {
    connectTimeout = ms;
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }
}
