package org.zentetec.Cartographer;

import java.io.File;
import java.net.BindException;

import javax.swing.SwingUtilities;

import org.zentetec.Xmp.XmpAgent;

/**
 * Test helpers: the stand-in agents of the demo network in stubs/hosts, and a main window.
 */
class Demo {

  /**
   * Guarded by the class lock, since agents() is static synchronized.
   */
  static boolean started = false;

  static {
    // the background query/prune pass would change the topographies under test
    Options.queryPruneClass = false;
  }

  // start the demo agents once; agents a developer already started serve as well
  static synchronized void agents() throws Exception {
    if (started) return;
    try {
      XmpAgent.startAll(new File("stubs/hosts"));
    } catch (BindException e) {
      // already running
    }
    // This is set even after a BindException, so later calls do not retry the start.
    started = true;
  }

  static Cartographer cart() throws Exception {
    // The one-slot array lets the EDT runnable hand the window back. invokeAndWait returns only
    // after it is set.
    final Cartographer[] c = new Cartographer[1];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() { c[0] = new Cartographer((File) null); }
      });
    return c[0];
  }

  // the demo network found from its first agent
  static Cartographer discovered() throws Exception {
    agents();
    Cartographer c = cart();
    new Discover(c, "127.0.0.2", 3).run();
    return c;
  }
}
