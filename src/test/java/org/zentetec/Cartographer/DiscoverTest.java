/*
 * Runs discovery through the GUI as a user would. discover opens the Discover form from the menu,
 * types the target into its first text field and sets the depth slider on the event thread. It
 * then presses Launch and polls the message area until it contains "finished". The tests then
 * check the demo network found at depth 3 (systems, agent data, dependencies), a depth-0 run, and
 * a run against the local host. After each test, every window is hidden so title lookups in the
 * next test don't find leftovers.
 */
package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

public class DiscoverTest {

  @After
  public void hideWindows() throws Exception {
    Gui.hideAll();
  }

  /**
   * Returns only after the message area shows "finished". If that never happens, Gui.until fails
   * the test on its timeout.
   */
  static Cartographer discover(String target, final int depth) throws Exception {
    Demo.agents();
    final Cartographer c = Demo.cart();
    Gui.pick(c.menus.menuBar, "Discover ...");
    Window form = Gui.window("Configure and Launch Discover");
    ListsTest.type(form, 0, target);
    final JSlider slider = (JSlider) Gui.find(form, JSlider.class, null);
    // The slider is changed on the event thread because Swing components must not be touched from
    // the test thread.
    Gui.onEdt(new Runnable() { public void run() { slider.setValue(depth); } });
    Gui.press(form, "Launch Discover");
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(c.messageText.getText().contains("finished")); } });
    return c;
  }

  @Test
  public void discoversTheDemoNetwork() throws Exception {
    Cartographer c = discover("127.0.0.2", 3);

    // Four systems, one of them without an agent, and five dependencies among them.
    assertEquals(4, c.getOrderOf());
    assertEquals(5, c.getSizeOf());
    ComputerSystem web = c.getComputerSystem("127.0.0.2");
    ComputerSystem dns = c.getComputerSystem("127.0.0.3");
    ComputerSystem db = c.getComputerSystem("127.0.0.4");
    ComputerSystem ntp = c.getComputerSystem("127.0.0.5");
    assertTrue(web.isXmpEnabled() && dns.isXmpEnabled() && db.isXmpEnabled());
    assertFalse(ntp.isXmpEnabled());
    assertEquals("Demo web server", web.getSysDescr());
    assertEquals("xmpd 1.0", db.getAgentVersion());
    assertTrue(web.havePlugin("cartographer"));
    assertEquals(3, web.getPeers().length);
    assertTrue(web.matchIpAddress("127.0.0.2"));
    assertNotNull(web.findOutboundDependency(Dependency.DEPEND_TYPE_DNS, "udp/53", dns));
    assertNotNull(web.findOutboundDependency(Dependency.DEPEND_TYPE_DB, "tcp/5432", db));
    assertNotNull(dns.findOutboundDependency(Dependency.DEPEND_TYPE_NTP, "udp/123", db));
    assertNotNull(db.findOutboundDependency(Dependency.DEPEND_TYPE_DIR, "tcp/389", dns));
    // The dependency on the agentless system still exists, and its reachability value is 0.
    assertEquals(0, web.findOutboundDependency(Dependency.DEPEND_TYPE_NTP, "udp/123", ntp).isReachable().intValue());
    Window log = Gui.window("Discover 127.0.0.2 maxDepth=3");
    Gui.press(log, "Close/Cancel");
  }

  @Test
  public void depthZeroAsksOnlyTheTarget() throws Exception {
    Cartographer c = discover("127.0.0.2", 0);
    // the peers it named exist, but none was asked
    assertEquals(4, c.getOrderOf());
    assertNull(c.getComputerSystem("127.0.0.3").getAgentVersion());
    // Only the target's own outbound dependencies are recorded: 5 in all minus the 2 that only the
    // peers' agents report (dns to db and db to dns) leaves 3.
    assertEquals(3, c.getSizeOf());
  }

  @Test
  public void leavesTheLocalHostAlone() throws Exception {
    Cartographer c = discover("localhost", 3);
    // No system at all is added for the local host.
    assertEquals(0, c.getOrderOf());
    // The log title is matched by prefix, since the message about the local host may be written
    // after the window opens.
    Window log = Gui.window("Discover localhost");
    final JTextArea text = (JTextArea) Gui.find(log, JTextArea.class, null);
    // Polled rather than asserted, because the log text can appear after the window does.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(text.getText().contains("Not discovering local host")); } });
  }
}
