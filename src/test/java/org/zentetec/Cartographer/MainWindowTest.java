/*
 * Tests main-window actions through menus, toolbar buttons and dialogs: starting with a file,
 * saving and loading, GraphML export and import, new/close/exit, the find bar, the Debugging
 * window and the About boxes. Files are created in a TemporaryFolder that JUnit removes after each
 * test. Loads and imports that should fail run on a separate thread, so the test thread can answer
 * the error dialog with Gui.answer and then join. Many results are polled with Gui.until because
 * menu picks are queued on the event thread and do not wait.
 */
package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs of the main window: start, save and load, GraphML, new/close/exit, find, debugging, about.
 */
public class MainWindowTest {

  /**
   * Windows are hidden rather than closed, so title lookups in later tests ignore them.
   */
  @After
  public void hideWindows() throws Exception {
    Gui.hideAll();
  }

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The count is read on every poll, so the returned condition can be passed to Gui.until while a
   * load is still adding systems.
   */
  static Callable systems(final Cartographer c, final int n) {
    return new Callable() {
        public Object call() { return Boolean.valueOf(c.getOrderOf() == n); }
      };
  }

  @Test
  public void startsWithATopographyFileAndShowsDebugging() throws Exception {
    File f = tmp.newFile("demo.topo");
    // A discovered network is saved first, to have a real topography file to start with.
    Demo.discovered().saveTopography(f);

    Cartographer.main(new String[] {f.getPath()});
    // The main window is found by a title fragment ending in the file name.
    Window w = Gui.window(", demo.topo");
    JStatusBar bar = (JStatusBar) Gui.find(w, JStatusBar.class, null);
    // Polled until the status bar shows the loaded counts: 4 systems and 5 dependencies.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(bar.rightLabel.getText().equals("4 systems, 5 dependencies")); } });

    // View -> Debugging shows what was printed since main
    System.out.println("debugging line");
    // Any main window's menu can open the Debugging window.
    Cartographer c = Demo.cart();
    Gui.pick(c.menus.menuBar, "View.Debug");
    final Window first = Gui.window("Debugging");
    // a second Debugging window leaves the first one its output
    Gui.pick(c.menus.menuBar, "View.Debug");
    // Polls until the title lookup returns a Debugging window other than the first one.
    Gui.until(new Callable() { public Object call() throws Exception { return Boolean.valueOf(Gui.window("Debugging") != first); } });
    Window debug = Gui.window("Debugging");
    JTextArea firstArea = (JTextArea) Gui.find(first, JTextArea.class, null);
    assertTrue(firstArea.getText().contains("debugging line"));
    Gui.press(debug, "Clear");
    // Clear, pressed in the second window, empties the first window's text area too.
    assertEquals("", firstArea.getText());
    Gui.press(debug, "Close");
  }

  @Test
  public void savesAndLoadsThroughTheFileMenu() throws Exception {
    Cartographer c = Demo.discovered();
    // Save with no file set says so and writes nothing
    Gui.pick(c.menus.menuBar, "File.Save");
    // With no save file set, Save only shows this message.
    assertEquals("No save file has been set", Gui.answer("No save file"));

    File f = tmp.newFile("menu.topo");
    Gui.pick(c.menus.menuBar, "File.SaveAs");
    Gui.choose(c.menus.fc, f);
    // Waits for saveFile to be set, because the save runs after the chooser approves and the pick
    // does not wait for it.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(c.saveFile != null); } });
    assertTrue(f.length() > 0);

    Cartographer other = Demo.cart();
    Gui.pick(other.menus.menuBar, "File.Load");
    Gui.choose(other.menus.fc, f);
    // The second window must end up with the same 4 systems and 5 dependencies.
    Gui.until(systems(other, 4));
    assertEquals(5, other.getSizeOf());
    assertEquals("Demo web server", other.getComputerSystem("127.0.0.2").getSysDescr());

    // toolbar Open starts a second main window with the file
    int before = Cartographer.numberCartographers;
    Gui.click(other.toolBar.openButton);
    Gui.choose(other.toolBar.fc, f);
    // The toolbar's Open raises the count of main windows by exactly one.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(Cartographer.numberCartographers == before + 1); } });
  }

  @Test
  public void refusesABadTopographyFile() throws Exception {
    File bad = tmp.newFile("bad.topo");
    // Plain text, not a serialized stream.
    Files.write(bad.toPath(), "not a topography".getBytes());
    // nor is one whose sets hold objects of other classes
    File other = tmp.newFile("other.topo");
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other));
    // Five well-formed serialized HashSets, each holding a File rather than topography objects.
    for (int i = 0; i < 5; i++) out.writeObject(new HashSet(Collections.singleton(other)));
    out.close();
    final Cartographer c = Demo.cart();
    File[] files = {bad, other};
    for (int i = 0; i < files.length; i++) {
      final File f = files[i];
      // Loaded on its own thread so the test thread stays free to answer the failure dialog. It
      // joins only after that.
      Thread t = new Thread(new Runnable() { public void run() { c.loadTopography(f); } });
      t.start();
      assertEquals("Failed to load topography", Gui.answer("Failed to load"));
      t.join();
    }
    // Neither bad file adds any system.
    assertEquals(0, c.getOrderOf());
  }

  @Test
  public void exportsAndImportsGraphml() throws Exception {
    Cartographer c = Demo.discovered();
    File f = tmp.newFile("demo.graphml");
    Gui.pick(c.menus.menuBar, "File.Export");
    Gui.choose(c.menus.fc, f);
    // Polled until the exported file contains the database system's address.
    Gui.until(new Callable() { public Object call() throws Exception { return Boolean.valueOf(new String(Files.readAllBytes(f.toPath())).contains("127.0.0.4")); } });

    Cartographer other = Demo.cart();
    Gui.pick(other.menus.menuBar, "File.Import");
    Gui.choose(other.menus.fc, f);
    Gui.until(systems(other, 4));
    // Dependencies are waited for separately, since the system count can reach 4 before all the
    // edges are in.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(other.getSizeOf() == 5); } });
    ComputerSystem web = other.getComputerSystem("127.0.0.2");
    ComputerSystem db = other.getComputerSystem("127.0.0.4");
    assertEquals("Demo web server", web.getSysDescr());
    assertTrue(web.dependsOn(Dependency.DEPEND_TYPE_DB, "tcp/5432", db, false));
    // A reachability of 0 survives the GraphML round trip.
    assertEquals(0, web.findOutboundDependency(Dependency.DEPEND_TYPE_NTP, "udp/123",
        other.getComputerSystem("127.0.0.5")).isReachable().intValue());

    // importing again adds nothing
    Cartographer.class.getMethod("importTopography", File.class).invoke(other, f);
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(other.messageText.getText().contains("Imported 0 computer systems and 0 dependencies")); } });
  }

  @Test
  public void refusesBadGraphml() throws Exception {
    final Cartographer c = Demo.cart();
    // An edge without endpoints must be refused. The import runs on its own thread for the same
    // reason as the bad topography loads.
    Thread t = new Thread(new Runnable() { public void run() { c.importTopography("<graphml><graph><edge/></graph>"); } });
    t.start();
    assertEquals("Failed to import topography", Gui.answer("Failed to import"));
    t.join();
    // No dependency is kept from the refused import.
    assertEquals(0, c.getSizeOf());
  }

  @Test
  public void newCloseAndExit() throws Exception {
    Cartographer c = Demo.cart();
    int before = Cartographer.numberCartographers;
    Gui.pick(c.menus.menuBar, "File.New");
    // File.New opens exactly one more main window.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(Cartographer.numberCartographers == before + 1); } });

    Gui.pick(c.menus.menuBar, "File.Exit");
    Window ask = Gui.window("Really Exit?");
    Gui.press(ask, "No");
    // Answering No leaves the window displayable.
    assertTrue(c.mainframe.isDisplayable());

    Gui.pick(c.menus.menuBar, "File.Close");
    // Close disposes the frame, after which isDisplayable returns false.
    Gui.until(new Callable() { public Object call() { return Boolean.valueOf(!c.mainframe.isDisplayable()); } });
  }

  @Test
  public void findBarSearchesTheMessageArea() throws Exception {
    final Cartographer c = Demo.cart();
    // Two messages, so the word "alpha" occurs twice in the area.
    c.displayMessage("first alpha");
    c.displayMessage("second alpha");
    assertFalse(c.searchPanel.isVisible());
    Gui.click(c.toolBar.findTextButton);
    assertTrue(c.searchPanel.isVisible());
    Gui.onEdt(new Runnable() { public void run() { c.searchField.setText("alpha"); } });
    String text = c.messageText.getText();
    // Setting the search text alone selects the first match.
    assertEquals(text.indexOf("alpha"), c.messageText.getSelectionStart());
    // Enter moves to the next match, then wraps
    Gui.onEdt(new Runnable() { public void run() { c.searchField.postActionEvent(); } });
    assertEquals(text.lastIndexOf("alpha"), c.messageText.getSelectionStart());
    Gui.onEdt(new Runnable() { public void run() { c.searchField.postActionEvent(); } });
    // Example: selection goes from the first "alpha" to the last one, then back to the first.
    assertEquals(text.indexOf("alpha"), c.messageText.getSelectionStart());

    Gui.onEdt(new Runnable() { public void run() { c.hideFind.doClick(); } });
    assertFalse(c.searchPanel.isVisible());
    // Ctrl-F in the message area shows it again
    final JTextComponent area = c.messageText;
    Gui.onEdt(new Runnable() { public void run() {
      // The action bound to Ctrl-F in the area's keymap is called directly, with a null event,
      // instead of sending a key press.
      area.getKeymap().getAction(KeyStroke.getKeyStroke("ctrl F")).actionPerformed(null); } });
    assertTrue(c.searchPanel.isVisible());
  }

  @Test
  public void aboutAndLegal() throws Exception {
    Cartographer c = Demo.cart();
    Gui.pick(c.menus.menuBar, "Help.About");
    // An empty main window reports 0 nodes.
    assertTrue(Gui.answer("About Cartographer").contains("0 nodes"));
    Gui.pick(c.menus.menuBar, "Help.Legal");
    assertTrue(Gui.answer("About Cartographer Legal").contains("NO WARRANTY"));
    // the main window of an agent's graph runs no background threads
    final Cartographer[] graph = new Cartographer[1];
    // A window built from GraphML text and an address is created on the event thread, like every
    // other main window here.
    Gui.onEdt(new Runnable() { public void run() { graph[0] = new Cartographer("<graphml><graph/></graphml>", "127.0.0.2"); } });
    Gui.pick(graph[0].menus.menuBar, "Help.About");
    assertTrue(Gui.answer("About Cartographer").contains("QueryPrune thread status is not running"));
  }
}
