/*
 * Drives a Cartographer's Swing windows the way a user would: it opens a DependencyView from the
 * toolbar, selects vertices or edges, and picks menu and popup items through the Gui helper. It
 * then reads back the dialogs, tables and graph that result. Work started from buttons, dialogs
 * and the popup finishes later, so checks on vertex, edge or view counts poll with Gui.until.
 * Widget changes are made on the event dispatch thread through Gui.onEdt.
 */
package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jgraph.graph.GraphConstants;
import org.junit.After;
import org.junit.Test;
import org.zentetec.Xmp.ExtendedBoolean;

/**
 * Jobs of the graph views and their popup menu.
 */
public class ViewTest {

  @After
  public void hideWindows() throws Exception {
    Gui.hideAll();
  }

  /**
   * The view opens after the click returns, so this waits until the window's set of views is
   * non-empty and returns its first view; each test calls it once on a Cartographer it has just
   * made.
   */
  static DependencyView view(final Cartographer c) throws Exception {
    Gui.click(c.toolBar.viewDependButton);
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(!c.setOfViews.isEmpty()); } });
    return (DependencyView) c.setOfViews.iterator().next();
  }

  // select the systems' vertices, as clicks on them do
  static void select(final View v, final Object[] systems) throws Exception {
    // Selection is changed on the event dispatch thread; setting the graph's selection cells fires
    // the view's selection handling, which sets currentlySelected in the last test.
    Gui.onEdt(new Runnable() {
        public void run() {
          // A Dependency maps to its edge and anything else is cast to ComputerSystem and mapped
          // to its vertex; an item the view hides gives a null cell.
          Object[] cells = new Object[systems.length];
          for (int i = 0; i < cells.length; i++)
            cells[i] = systems[i] instanceof Dependency ? v.getEdge(systems[i]) : v.getVertex((ComputerSystem) systems[i]);
          v.theGraph.setSelectionCells(cells);
        }
      });
  }

  /**
   * Builds a condition for Gui.until that turns true once the view draws exactly n edges.
   */
  static Callable edges(final View v, final int n) {
    return new Callable() { public Object call() { return Boolean.valueOf(v.getNumberEdges() == n); } };
  }

  @Test
  public void drawsTheDependencyViewAndAppliesItsOptions() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    // The discovered network gives four drawn systems and five drawn dependencies.
    assertEquals(4, v.getNumberVertices());
    assertEquals(5, v.getNumberEdges());
    // the layout put the systems in different places
    assertTrue(!v.theGraph.getCellBounds(v.getVertex(c.getComputerSystem("127.0.0.2")))
               .equals(v.theGraph.getCellBounds(v.getVertex(c.getComputerSystem("127.0.0.3")))));

    // Unchecking the NTP type and applying drops the edge count from 5 to 3, so two drawn
    // dependencies are NTP ones; the view redraws after Apply, hence the wait.
    Gui.pick(v.menus.menuBar, "View.Options");
    Window options = Gui.window("View Options");
    final JCheckBox ntp = (JCheckBox) Gui.find(options, JCheckBox.class, Dependency.dependencyTypeToString(Dependency.DEPEND_TYPE_NTP));
    Gui.onEdt(new Runnable() { public void run() { ntp.setSelected(false); } });
    Gui.press(options, "Apply");
    Gui.until(edges(v, 3));

    // the view toolbar opens the same dialog and the find bar
    Gui.dispose(options);
    // Both toolbar buttons are clicked on the event thread; the options one reopens the View
    // Options window and the find one makes the search panel visible.
    Gui.onEdt(new Runnable() { public void run() { v.toolBar.optionsButton.doClick(); v.toolBar.findTextButton.doClick(); } });
    Gui.window("View Options");
    assertTrue(v.searchPanel.isVisible());

    Gui.pick(v.menus.menuBar, "View.Close");
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(!v.mainframe.isDisplayable()); } });
    assertTrue(c.setOfViews.isEmpty());
  }

  @Test
  public void drawsNoEdgeOverAnotherSystem() throws Exception {
    final Cartographer c = Demo.discovered();
    final DependencyView v = view(c);
    Gui.pick(v.menus.menuBar, "View.Options");
    Window options = Gui.window("View Options");
    // With leaf vertices hidden and not all servers shown, the view drops from four vertices to
    // three.
    final JCheckBox leaf = (JCheckBox) Gui.find(options, JCheckBox.class, "Hide Leaf Vertices");
    final JCheckBox servers = (JCheckBox) Gui.find(options, JCheckBox.class, "View All Servers");
    Gui.onEdt(new Runnable() { public void run() { leaf.setSelected(true); servers.setSelected(false); } });
    Gui.press(options, "Apply");
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(v.getNumberVertices() == 3); } });
    // the dialog opens with the view's choices, so Apply keeps them
    Gui.dispose(options);
    Gui.pick(v.menus.menuBar, "View.Options");
    Gui.press(Gui.window("View Options"), "Apply");
    // If the dialog reopened with default choices, this second Apply would turn all servers back
    // on.
    assertFalse(v.viewOptions.showServersEnabled());
    // three systems: one in the middle, and the edge between the other two passes it by
    Gui.onEdt(new Runnable() {
        public void run() {
          // For each drawn edge, the straight segment between the centres of its two end vertices
          // must not cross the bounds of any third drawn vertex; the message names the edge and
          // the system it crosses.
          Dependency[] deps = c.getListOfDependencies();
          ComputerSystem[] systems = c.getListOfNodes();
          for (int i = 0; i < deps.length; i++) {
            // Dependencies hidden by the options have no edge and are skipped; hidden systems
            // likewise give a null vertex and are left out below.
            if (v.getEdge(deps[i]) == null) continue;
            Rectangle2D a = v.theGraph.getCellBounds(v.getVertex(deps[i].getClientSystem()));
            Rectangle2D b = v.theGraph.getCellBounds(v.getVertex(deps[i].getServerSystem()));
            Line2D edge = new Line2D.Double(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY());
            for (int j = 0; j < systems.length; j++) {
              Object other = v.getVertex(systems[j]);
              if (other != null && systems[j] != deps[i].getClientSystem() && systems[j] != deps[i].getServerSystem())
                assertFalse(deps[i].getClientSystem() + "-" + deps[i].getServerSystem() + " over " + systems[j],
                            edge.intersects(v.theGraph.getCellBounds(other)));
            }
          }
        }
      });
  }

  @Test
  public void opensTheOtherViews() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    select(v, new Object[] {c.getComputerSystem("127.0.0.4")});
    Gui.popup(v.popMenu, "View.Depends");
    Gui.window("for 127.0.0.4");
    Gui.popup(v.popMenu, "View.Servers");
    Gui.popup(v.popMenu, "View.Routers");
    Gui.pick(c.menus.menuBar, "View.Peers");
    // The first view plus the Depends, Servers, Routers and Peers views make five.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(c.setOfViews.size() == 5); } });

    // the radial tree grows from the starting system
    final ComputerSystem start = c.getListOfNodes()[0];
    final DependencyView[] radial = new DependencyView[1];
    // The view is built directly on the event thread with start as its starting system; its layout
    // facade then has one root, start's vertex.
    Gui.onEdt(new Runnable() { public void run() { radial[0] = new DependencyView(c, start, 0); } });
    assertEquals(1, radial[0].theFacade.getRoots().size());
    assertEquals(radial[0].getVertex(start), radial[0].theFacade.getRoots().get(0));
  }

  @Test
  public void colorsAnEmailServerLikeEveryRole() throws Exception {
    Cartographer c = Demo.cart();
    ComputerSystem mail = new ComputerSystem(c, "127.0.0.8");
    ComputerSystem client = new ComputerSystem(c, "127.0.0.9");
    new Dependency(c, Dependency.DEPEND_TYPE_EMAIL, client.getName(), mail.getName(), "tcp/25",
                   Dependency.DEPEND_SRC_CONFIG, client, client, mail, new ExtendedBoolean(true));
    DependencyView v = view(c);
    Map map = new Hashtable();
    // The mail system is the server of an email dependency; with status 2, setVertexIcon must put
    // the blue email icon into the map, which starts empty so only that icon can be read back.
    mail.setSystemStatus(2);
    v.setVertexIcon(mail, map);
    assertEquals(View.emailBlueIcon, GraphConstants.getIcon(map));
  }

  @Test
  public void runsEveryQueryOfThePopup() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    select(v, new Object[] {c.getComputerSystem("127.0.0.2")});
    // Each pair is a popup item and part of the title of the window it opens; every result table
    // needs at least one row, and the item name is the failure message.
    String[][] queries = {
      {"Query.coreStatus", "Core Status"}, {"Query.plugins", "Plugins for"},
      {"Query.modules", "Modules for"}, {"Query.daemonConfig", "Core Config"},
      {"Query.xmpTotals", "Core Totals"}, {"Query.ifs", "Interface table"},
      {"Query.arp", "Route table"}, {"Query.ipaddr", "IP Address table"},
      {"Query.routes", "Route table"}, {"Query.ip", "IP Group"}, {"Query.icmp", "ICMP Group"},
      {"Query.tcp", "TCP Group"}, {"Query.tcpconnections", "TCP connection table"},
      {"Query.udpendpts", "UDP endpoint table"}, {"Query.cartographerStatus", "Cartographer Status"},
      {"Query.depends2", "Dependency Query Results"}, {"Query.dependsex", "Dependency Query Results"},
      {"Query.peers", "System Peers"}, {"Query.procs", "Processes for"},
      {"Query.endpts", "Processes Endpoints"}, {"Query.filesys", "Filesystems"},
      {"Query.lfdepends", "Logfile Dependencies"}, {"Query.lfmonitors", "Logfile Monitors"},
      {"Query.perf", "Performance"}, {"Query.cpu", "CPU Query Results"}
    };
    for (int i = 0; i < queries.length; i++) {
      Gui.popup(v.popMenu, queries[i][0]);
      Window w = Gui.window(queries[i][1]);
      assertTrue(queries[i][0], Gui.table(w).getRowCount() > 0);
      // Query.arp and Query.routes both expect a Route table window, and both dependency queries
      // expect Dependency Query Results, so each result window is closed before the next query.
      Gui.press(w, "Close");
    }
    // values are decoded for the reader
    Gui.popup(v.popMenu, "Query.lfdepends");
    JTable lf = Gui.table(Gui.window("Logfile Dependencies"));
    // Column 13 of the first logfile dependency row holds the request line as readable text, and
    // column 1 holds the name Web.
    assertEquals("GET /index.html HTTP/1.1", lf.getValueAt(0, 13));
    assertEquals("Web", lf.getValueAt(0, 1));

    // the graph query opens a new main window and view of the agent's graph
    int before = Cartographer.numberCartographers;
    Gui.popup(v.popMenu, "Query.cartographerGraph");
    Gui.window("for 127.0.0.2");
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(Cartographer.numberCartographers == before + 1); } });
  }

  @Test
  public void reportsFailedQueries() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    // the name server has no core.sysUpTimeStr
    select(v, new Object[] {c.getComputerSystem("127.0.0.3")});
    Gui.popup(v.popMenu, "Query.coreStatus");
    // Gui.answer returns the text of the dialog with that title; the error must name the status
    // and the missing object.
    String error = Gui.answer("Query Error");
    assertTrue(error, error.contains("noSuchName") && error.contains("core.sysUpTimeStr"));
    // and no event table
    Gui.popup(v.popMenu, "Query.events");
    assertEquals("Query events failed", Gui.answer("Message"));
    // the peer without agent cannot be asked
    select(v, new Object[] {c.getComputerSystem("127.0.0.5")});
    Gui.popup(v.popMenu, "Query.plugins");
    assertEquals("Unable to re-open session with target", Gui.answer("Message"));
    // a dependency is no system
    select(v, new Object[] {c.getListOfDependencies()[0]});
    Gui.popup(v.popMenu, "Query.plugins");
    assertEquals("You must select a computer system", Gui.answer("Bad selection"));
  }

  @Test
  public void showsEventsAndTheirTrapVariables() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    select(v, new Object[] {c.getComputerSystem("127.0.0.2")});
    Gui.popup(v.popMenu, "Query.events");
    // The window title has no space between for and the address, as the code builds it; one event
    // row is expected.
    final JTable events = Gui.table(Gui.window("Events for127.0.0.2"));
    assertEquals(1, events.getRowCount());
    Gui.onEdt(new Runnable() { public void run() { events.setRowSelectionInterval(0, 0); } });
    Window props = Gui.window("Event Properties");
    assertNotNull(Gui.find(props, JLabel.class, null));
    StringBuffer labels = new StringBuffer();
    // Trap variables show as labels, so the texts of all labels in the content pane are joined
    // with spaces and must include the sysName variable and its value.
    for (int i = 0; i < ((javax.swing.JDialog) props).getContentPane().getComponentCount(); i++) {
      java.awt.Component l = ((javax.swing.JDialog) props).getContentPane().getComponent(i);
      if (l instanceof JLabel) labels.append(((JLabel) l).getText()).append(' ');
    }
    assertTrue(labels.toString(), labels.toString().contains("core.sysName web.demo"));
    Gui.press(props, "OK");
  }

  @Test
  public void updatesAgentInfoAndDependencies() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    ComputerSystem web = c.getComputerSystem("127.0.0.2");
    // Clearing the description and deleting one dependency leaves four, so the two popup updates
    // below must restore the description and a count of five.
    web.setSysDescr(null);
    web.getDependencies()[0].delete();
    select(v, new Object[] {web});
    Gui.popup(v.popMenu, "Pop.updateAgent");
    assertEquals("Computer system 127.0.0.2 updated", Gui.answer("Message"));
    assertEquals("Demo web server", web.getSysDescr());
    Gui.popup(v.popMenu, "Pop.updateDependencies");
    assertEquals("Computer system 127.0.0.2 dependencies updated", Gui.answer("Message"));
    assertEquals(5, c.getSizeOf());
  }

  @Test
  public void searchesDepthAndBreadthFirst() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    select(v, new Object[] {c.getComputerSystem("127.0.0.5")});
    Gui.popup(v.popMenu, "Pop.dfs");
    Window dfs = Gui.window("Depth-first Search Starting at 127.0.0.5");
    final JTextArea text = (JTextArea) Gui.find(dfs, JTextArea.class, null);
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(text.getText().contains("127.0.0.3")); } });
    Gui.popup(v.popMenu, "Pop.bfs");
    Window bfs = Gui.window("Breadth-first Search Starting at 127.0.0.5");
    final JTextArea btext = (JTextArea) Gui.find(bfs, JTextArea.class, null);
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(btext.getText().contains("127.0.0.3")); } });
  }

  @Test
  public void createsSystemsAndDependencies() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    Gui.popup(v.popMenu, "Pop.comput");
    Window form = Gui.window("New Computer System");
    // OK with an empty name is refused with a warning and the form stays open, so the name can be
    // typed into it afterwards.
    Gui.press(form, "OK");
    assertEquals("Enter the name or address of the system", Gui.answer("No system name"));
    final JTextField name = (JTextField) Gui.find(form, JTextField.class, null);
    Gui.onEdt(new Runnable() { public void run() { name.setText("127.0.0.9"); } });
    Gui.press(form, "OK");
    assertNotNull(c.getComputerSystem("127.0.0.9"));
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(v.getNumberVertices() == 5); } });

    select(v, new Object[] {c.getComputerSystem("127.0.0.9"), c.getComputerSystem("127.0.0.4")});
    Gui.popup(v.popMenu, "Pop.depend");
    form = Gui.window("New Dependency");
    // Fields 0, 1 and 2 of the form take client, server and port; an unknown server is refused and
    // the form stays open for another try.
    ListsTest.type(form, 0, "127.0.0.9");
    ListsTest.type(form, 1, "127.0.0.8");
    Gui.press(form, "OK");
    assertEquals("Unknown system 127.0.0.8", Gui.answer("Unknown system"));
    ListsTest.type(form, 1, "127.0.0.4");
    ListsTest.type(form, 2, "tcp/5432");
    final javax.swing.JComboBox types = (javax.swing.JComboBox) Gui.find(form, javax.swing.JComboBox.class, null);
    // The type list is indexed by the dependency type constants, so index DEPEND_TYPE_DB picks the
    // database type.
    Gui.onEdt(new Runnable() { public void run() { types.setSelectedIndex(Dependency.DEPEND_TYPE_DB); } });
    Gui.press(form, "OK");
    Gui.until(edges(v, 6));
    assertTrue(c.getComputerSystem("127.0.0.9").dependsOn(Dependency.DEPEND_TYPE_DB, "tcp/5432",
                                                         c.getComputerSystem("127.0.0.4"), false));
  }

  @Test
  public void removesFromViewAndShowsProperties() throws Exception {
    Cartographer c = Demo.discovered();
    DependencyView v = view(c);
    Dependency d = c.getComputerSystem("127.0.0.2").findOutboundDependency(Dependency.DEPEND_TYPE_DB, "tcp/5432", c.getComputerSystem("127.0.0.4"));
    select(v, new Object[] {d});
    assertEquals(d, v.currentlySelected);
    Gui.popup(v.popMenu, "Pop.props");
    Gui.press(Gui.window("127.0.0.2 depends on 127.0.0.4"), "Close");
    // Delete takes the edge off this view only: the view drops to four edges while the main window
    // still holds five dependencies.
    Gui.popup(v.popMenu, "Pop.delete");
    Gui.until(edges(v, 4));
    assertEquals(5, c.getSizeOf());

    select(v, new Object[] {c.getComputerSystem("127.0.0.5")});
    Gui.popup(v.popMenu, "Pop.props");
    Window props = Gui.window("Properties of 127.0.0.5");
    assertTrue(((JTextArea) Gui.find(props, JTextArea.class, null)).getText().contains("How found: 127.0.0.2"));
    Gui.popup(v.popMenu, "Pop.delete");
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(v.getNumberVertices() == 3); } });

    select(v, new Object[] {});
    assertNull(v.currentlySelected);
  }
}
