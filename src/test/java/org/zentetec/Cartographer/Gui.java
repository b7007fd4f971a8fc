package org.zentetec.Cartographer;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Test helpers that act as a user: find windows, press buttons and menu items, answer dialogs.
 */
class Gui {

  /**
   * Polls every 50 ms and fails the test after 20 s. ready must return a Boolean and runs on the
   * calling thread.
   */
  static void until(Callable ready) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!((Boolean) ready.call()).booleanValue()) {
      if (System.currentTimeMillis() > end) fail("timed out waiting");
      Thread.sleep(50);
    }
  }

  /**
   * Must not be called on the EDT, where invokeAndWait throws.
   */
  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static String title(Window w) {
    if (w instanceof Frame) return ((Frame) w).getTitle();
    if (w instanceof Dialog) return ((Dialog) w).getTitle();
    return "";
  }

  // the showing window whose title contains the text
  static Window window(final String text) throws Exception {
    final Window[] found = new Window[1];
    until(new Callable() {
        public Object call() {
          Window[] all = Window.getWindows();
          // Scans getWindows from the end, so of two showing windows with one title the
          // later-listed one is returned. The Debugging test relies on this.
          for (int i = all.length - 1; i >= 0; i--) {
            // Only showing windows match, so windows hidden by hideAll after earlier tests are
            // skipped.
            if (all[i].isShowing() && title(all[i]).contains(text)) {
              found[0] = all[i];
              return Boolean.TRUE;
            }
          }
          return Boolean.FALSE;
        }
      });
    return found[0];
  }

  // closes the option pane dialog of that title and returns its message
  static String answer(String title) throws Exception {
    // Waits for the dialog to show. Disposing it releases the caller blocked in the modal dialog.
    final Window w = window(title);
    JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, null);
    // valueOf turns a null message into "null" instead of throwing.
    String message = String.valueOf(pane.getMessage());
    onEdt(new Runnable() { public void run() { w.dispose(); } });
    return message;
  }

  // hides every window a test left, without closing main windows (closing the last one exits)
  static void hideAll() throws Exception {
    onEdt(new Runnable() {
        public void run() {
          Window[] all = Window.getWindows();
          for (int i = 0; i < all.length; i++) all[i].setVisible(false);
        }
      });
  }

  static void dispose(final Window w) throws Exception {
    onEdt(new Runnable() { public void run() { w.dispose(); } });
  }

  // first component of the class (and with the text, for buttons) inside c
  static Component find(Container c, Class type, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
        return child;
      if (child instanceof Container) {
        Component inner = find((Container) child, type, text);
        if (inner != null) return inner;
      }
    }
    return null;
  }

  static JTable table(Window w) {
    return (JTable) find(w, JTable.class, null);
  }

  static void press(Window w, String button) throws Exception {
    click((AbstractButton) find(w, AbstractButton.class, button));
  }

  // clicks and waits till the click is handled or has opened a modal dialog
  static void click(final AbstractButton b) throws Exception {
    final boolean[] done = new boolean[1];
    // invokeLater, not invokeAndWait. A click that opens a modal dialog keeps the runnable from
    // returning until the dialog closes, which would hang the test thread.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          b.doClick();
          done[0] = true;
        }
      });
    until(new Callable() {
        public Object call() {
          if (done[0]) return Boolean.TRUE;
          Window[] all = Window.getWindows();
          // Any showing modal dialog ends the wait, even one already open before the click.
          for (int i = 0; i < all.length; i++)
            if (all[i].isShowing() && all[i] instanceof Dialog && ((Dialog) all[i]).isModal()) return Boolean.TRUE;
          return Boolean.FALSE;
        }
      });
  }

  // picks the menu item with that accessible description, as a click would, without waiting
  static void pick(MenuElement menu, String description) {
    final JMenuItem item = item(menu, description);
    if (item == null) fail("no menu item " + description);
    // Not waiting lets the item open a modal dialog; callers then wait for the window they expect.
    SwingUtilities.invokeLater(new Runnable() { public void run() { item.doClick(); } });
  }

  static JMenuItem item(MenuElement menu, String description) {
    MenuElement[] sub = menu.getSubElements();
    for (int i = 0; i < sub.length; i++) {
      // A JMenu is never matched but is still searched, so recursion through its popup reaches
      // nested items.
      if (sub[i] instanceof JMenuItem && !(sub[i] instanceof JMenu)
          && description.equals(((JMenuItem) sub[i]).getAccessibleContext().getAccessibleDescription()))
        return (JMenuItem) sub[i];
      JMenuItem found = item(sub[i], description);
      if (found != null) return found;
    }
    return null;
  }

  static void popup(ViewPopup p, String description) {
    pick(p.popMenu, description);
  }

  // picks the file in the chooser once it shows
  static void choose(final JFileChooser fc, final File file) throws Exception {
    // The chooser blocks whoever opened it, so it is filled and approved from the EDT once it
    // shows.
    until(new Callable() { public Object call() { return Boolean.valueOf(fc.isShowing()); } });
    onEdt(new Runnable() {
        public void run() {
          fc.setSelectedFile(file);
          fc.approveSelection();
        }
      });
  }
}
