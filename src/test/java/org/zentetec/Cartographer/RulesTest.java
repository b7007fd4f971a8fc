/*
 * Checks rules of ComputerSystem and Dependency directly, with no view open: which names count as
 * the local host, and how XMP and reachability combine into a status code and a status string. It
 * also checks which addresses a system keeps, and which roles and adjacencies follow from its
 * dependencies.
 */
package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.zentetec.Xmp.ExtendedBoolean;

/**
 * Rules the jobs rest on: local host names, system status and addresses, roles.
 */
public class RulesTest {

  @After
  public void hideWindows() throws Exception {
    Gui.hideAll();
  }

  @Test
  public void knowsTheLocalHostByItsNames() {
    assertTrue(ComputerSystem.isLocalHost("LOCALHOST"));
    assertTrue(ComputerSystem.isLocalHost("127.0.0.1"));
    assertTrue(ComputerSystem.isLocalHost(""));
    assertTrue(ComputerSystem.isLocalHost("0:0:0:0:0:0:0:1"));
    assertTrue(ComputerSystem.isLocalHost("::1"));
    assertFalse(ComputerSystem.isLocalHost("127.0.0.2"));
  }

  @Test
  public void statusCombinesXmpAndReachability() throws Exception {
    Cartographer c = Demo.cart();
    ComputerSystem s = new ComputerSystem(c, "127.0.0.9");
    assertEquals("XmpEnabled=false,Reachable=false", s.getSystemStatusStr());
    // an unknown ping result counts as reachable
    s.setXmpEnabled(true);
    // With XMP on, the code is 3; with XMP off and Reachable true it is 1 below, so XMP adds 2 to
    // the reachable 1.
    assertEquals(3, s.getSystemStatus());
    s.setReachable(new ExtendedBoolean(false));
    assertEquals("XmpEnabled=true,Reachable=false", s.getSystemStatusStr());
    s.setXmpEnabled(false);
    s.setReachable(new ExtendedBoolean(true));
    assertEquals(1, s.getSystemStatus());
    // Each status change is written to the main window's message area with the system's name and
    // its new status string.
    assertTrue(c.messageText.getText().contains("127.0.0.9 status changing to XmpEnabled=false,Reachable=true"));
  }

  @Test
  public void keepsOnlyRealAddresses() throws Exception {
    ComputerSystem s = new ComputerSystem(Demo.cart(), "127.0.0.9");
    s.resetIpAddresses();
    s.addIpAddress("127.0.0.1");
    s.addIpAddress("::1");
    s.addIpAddress("");
    s.addIpAddress("127.0.0.7");
    assertEquals("<html>127.0.0.7</html>", s.getIpAddresses());
    assertTrue(s.matchIpAddress("127.0.0.7"));
    assertFalse(s.matchIpAddress(""));
  }

  @Test
  public void keepsADependencyWithAnUnknownServer() throws Exception {
    Cartographer c = Demo.cart();
    ComputerSystem client = new ComputerSystem(c, "127.0.0.9");
    new Dependency(c, Dependency.DEPEND_TYPE_DNS, client.getName(), "127.0.0.8", "udp/53",
                   Dependency.DEPEND_SRC_CONFIG, client, client, null, new ExtendedBoolean(-1));
    assertEquals(1, client.getNumberDependencies());
    assertEquals(1, c.getSizeOf());
  }

  @Test
  public void rolesFollowDependencies() throws Exception {
    Cartographer c = Demo.discovered();
    ComputerSystem web = c.getComputerSystem("127.0.0.2");
    ComputerSystem db = c.getComputerSystem("127.0.0.4");
    assertTrue(db.isDbServer());
    assertTrue(web.isDbClient());
    assertFalse(web.isDbServer());
    assertTrue(db.isNtpServer());
    assertTrue(web.isAdjacent(db));
    assertFalse(c.getComputerSystem("127.0.0.5").isAdjacent(db));
  }

}
