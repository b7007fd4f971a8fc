package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DiscoverTest {

  @Test
  public void discoversTheDemoNetwork() throws Exception {
    Cartographer c = Demo.discovered();

    assertEquals(4, c.getOrderOf());
    assertEquals(5, c.getSizeOf());
    ComputerSystem web = c.getComputerSystem("127.0.0.2");
    ComputerSystem dns = c.getComputerSystem("127.0.0.3");
    ComputerSystem db = c.getComputerSystem("127.0.0.4");
    ComputerSystem ntp = c.getComputerSystem("127.0.0.5");
    assertTrue(web.isXmpEnabled() && dns.isXmpEnabled() && db.isXmpEnabled());
    assertFalse(ntp.isXmpEnabled());
    assertEquals("Demo web server", web.getSysDescr());
    assertTrue(web.havePlugin("cartographer"));
    assertEquals(3, web.getPeers().length);
    assertNotNull(web.findOutboundDependency(Dependency.DEPEND_TYPE_DNS, "udp/53", dns));
    assertNotNull(web.findOutboundDependency(Dependency.DEPEND_TYPE_DB, "tcp/5432", db));
    assertNotNull(dns.findOutboundDependency(Dependency.DEPEND_TYPE_NTP, "udp/123", db));
    assertNotNull(db.findOutboundDependency(Dependency.DEPEND_TYPE_DIR, "tcp/389", dns));
    assertEquals(0, web.findOutboundDependency(Dependency.DEPEND_TYPE_NTP, "udp/123", ntp).isReachable().intValue());
  }
}
