/*
 * Runs the background query/prune steps of a Cartographer one at a time through reflection, so
 * each test sees the state after a single pass. It checks three things: a refresh refills a
 * cleared system description; nothing ages out before its interval has passed or when the interval
 * is 0; and systems go only after the dependencies that hold them.
 */
package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;

/**
 * The query/prune pass each main window runs in the background, one step at a time.
 */
public class QueryPruneTest {

  @After
  public void hideWindows() throws Exception {
    Gui.hideAll();
  }

  /**
   * Looks up the no-argument method by name on QueryPrune, opens it with setAccessible and calls
   * it on this window's queryPrune object; a misspelt name throws NoSuchMethodException.
   */
  static void step(Cartographer c, String name) throws Exception {
    Method m = QueryPrune.class.getDeclaredMethod(name);
    m.setAccessible(true);
    m.invoke(c.queryPrune);
  }

  @Test
  public void refreshesSystemsAndAgesOutDependenciesThenSystems() throws Exception {
    Cartographer c = Demo.discovered();
    ComputerSystem web = c.getComputerSystem("127.0.0.2");
    web.setSysDescr(null);
    new ComputerSystem(c, "127.0.0.9");

    step(c, "checkSystems");
    assertEquals("Demo web server", web.getSysDescr());
    assertEquals(5, c.getSizeOf());

    // nothing is old enough yet
    step(c, "pruneDependencies");
    step(c, "pruneSystems");
    assertEquals(5, c.getSizeOf());
    assertEquals(5, c.getOrderOf());

    // The 1100 ms wait plus the interval of 1 set next leave every system and dependency old
    // enough to age out.
    Thread.sleep(1100);
    c.getOptions().setDependencyAgeOutInterval(1);
    c.getOptions().setSystemAgeOutInterval(1);
    // a system still in a dependency stays
    step(c, "pruneSystems");
    assertNull(c.getComputerSystem("127.0.0.9"));
    assertNotNull(c.getComputerSystem("127.0.0.5"));
    step(c, "pruneDependencies");
    assertEquals(0, c.getSizeOf());
    step(c, "pruneSystems");
    assertEquals(0, c.getOrderOf());
  }

  @Test
  public void keepsWhatAgeOutIsOffFor() throws Exception {
    Cartographer c = Demo.discovered();
    Thread.sleep(10);
    // an interval of 0 means no age-out
    c.getOptions().setDependencyAgeOutInterval(0);
    c.getOptions().setSystemAgeOutInterval(0);
    new ComputerSystem(c, "127.0.0.9");
    step(c, "pruneDependencies");
    step(c, "pruneSystems");
    assertEquals(5, c.getSizeOf());
    assertNotNull(c.getComputerSystem("127.0.0.9"));
  }
}
