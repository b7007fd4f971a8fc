/*
 * Tests the Tools-menu jobs on the discovered demo network through the GUI: the system list with
 * its sorting and properties window, the dependency list and search, the system search from both
 * the menu and the toolbar, and the Global Options dialog. type fills the n-th text field in
 * depth-first component order. column reads one table column in view order. clickHeader sends a
 * synthetic click to the table header, so the sort happens through the header's own mouse
 * listener. Windows are hidden after each test so later title lookups don't match them.
 */
package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs of the Tools menu: lists, searches and options.
 */
public class ListsTest {

  @After
  public void hideWindows() throws Exception {
    Gui.hideAll();
  }

  /**
   * Field numbers follow the depth-first order of collect. An index past the last text field
   * throws IndexOutOfBoundsException.
   */
  static void type(Window w, int field, final String text) throws Exception {
    // the field-th text field of the window
    List all = new ArrayList();
    collect(w, all);
    final JTextField f = (JTextField) all.get(field);
    Gui.onEdt(new Runnable() { public void run() { f.setText(text); } });
  }

  static void collect(java.awt.Container c, List out) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      // The else-if means a JTextField is collected but never searched inside, although it is
      // itself a Container.
      if (c.getComponent(i) instanceof JTextField) out.add(c.getComponent(i));
      else if (c.getComponent(i) instanceof java.awt.Container) collect((java.awt.Container) c.getComponent(i), out);
    }
  }

  static List column(JTable table, int column) {
    List values = new ArrayList();
    // JTable.getValueAt works on view rows, so after a sort the list comes back in sorted order.
    for (int i = 0; i < table.getRowCount(); i++) values.add(table.getValueAt(i, column));
    return values;
  }

  static void clickHeader(JTable table, int column) throws Exception {
    final JTableHeader header = table.getTableHeader();
    // The x coordinate is the centre of the column's header rectangle, and y=5 lies within the
    // header's height. The click count is 1.
    final MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
        (int) header.getHeaderRect(column).getCenterX(), 5, 1, false);
    // invokeAndWait returns only after the header's listener has run on the event thread, so the
    // values read right afterwards are already sorted.
    Gui.onEdt(new Runnable() { public void run() { header.dispatchEvent(click); } });
  }

  @Test
  public void listsSystemsAndOpensProperties() throws Exception {
    Cartographer c = Demo.discovered();
    Gui.pick(c.menus.menuBar, "List.Systems");
    Window list = Gui.window("System List");
    final JTable table = Gui.table(list);
    assertEquals(4, table.getRowCount());
    // a click on the "# Dep" header sorts by number, a second click reverses the order
    List deps = column(table, 4);
    Collections.sort(deps);
    // The smallest and largest counts must differ. Otherwise ascending and descending order would
    // look the same, and the reversal check would prove nothing.
    assertTrue(((Integer) deps.get(0)).intValue() < ((Integer) deps.get(3)).intValue());
    clickHeader(table, 4);
    // The first click sorts ascending, matching the sorted copy. The second click on the same
    // column gives the reversed copy.
    assertEquals(deps, column(table, 4));
    clickHeader(table, 4);
    Collections.reverse(deps);
    assertEquals(deps, column(table, 4));
    // Selecting the first row opens its Properties window, which is found by the name in cell
    // (0,0).
    Gui.onEdt(new Runnable() { public void run() { table.setRowSelectionInterval(0, 0); } });
    Window props = Gui.window("Properties of " + table.getValueAt(0, 0));
    Gui.press(props, "Dependencies");
    Gui.window(table.getValueAt(0, 0) + " Dependencies");
    Gui.press(props, "Close");
    Gui.press(list, "Close");
  }

  @Test
  public void listsAndSearchesDependencies() throws Exception {
    Cartographer c = Demo.discovered();
    Gui.pick(c.menus.menuBar, "List.Depends");
    Window list = Gui.window("Dependency List");
    // One row for each of the demo network's five dependencies.
    assertEquals(5, Gui.table(list).getRowCount());
    Gui.press(list, "Close");

    Gui.pick(c.menus.menuBar, "Search for Dependencies");
    Window search = Gui.window("Dependency Search");
    // The text is written with escaped dots, in regular-expression form.
    type(search, 0, "127\\.0\\.0\\.2");
    final JComboBox types = (JComboBox) Gui.find(search, JComboBox.class, null);
    // The combo box is set by using the dependency type constant as the index, so the box's item
    // order must follow the type numbers.
    Gui.onEdt(new Runnable() { public void run() { types.setSelectedIndex(Dependency.DEPEND_TYPE_DB); } });
    Gui.press(search, "Search");
    Window found = Gui.window("Dependency search for 127");
    // The web server has exactly one database dependency.
    assertEquals(1, Gui.table(found).getRowCount());
  }

  @Test
  public void searchesForASystem() throws Exception {
    Cartographer c = Demo.discovered();
    Gui.pick(c.menus.menuBar, "Search for Systems");
    Window form = Gui.window("System Search");
    // A fragment of a system's address is enough to open that system's Properties window.
    type(form, 0, "0.0.3");
    Gui.press(form, "Find");
    Gui.window("Properties of 127.0.0.3");

    // The toolbar button opens the same form. Gui.click returns once the click is handled or a
    // modal dialog shows.
    Gui.click(c.toolBar.systemSearchButton);
    form = Gui.window("System Search");
    type(form, 0, "nowhere");
    Gui.press(form, "Find");
    // Gui.answer closes the message dialog and hands back its text.
    assertEquals("No system matched 'nowhere'", Gui.answer("System Search"));
  }

  @Test
  public void appliesOptions() throws Exception {
    // A fresh window is used, since options need no discovered systems.
    Cartographer c = Demo.cart();
    Gui.pick(c.menus.menuBar, "Options");
    Window options = Gui.window("Global Options");
    // Index 2 is the user-name field in the dialog's text-field order.
    type(options, 2, "someone");
    final JSpinner timeout = (JSpinner) Gui.find(options, JSpinner.class, null);
    // The sliders are reached by content-pane index, so this depends on the dialog's component
    // order.
    final java.awt.Container pane = ((JDialog) options).getContentPane();
    Gui.onEdt(new Runnable() {
        public void run() {
          timeout.setValue(Integer.valueOf(30));
          ((JSlider) pane.getComponent(1)).setValue(2); // system age-out, hours
          ((JSlider) pane.getComponent(5)).setValue(15); // query/prune, minutes
        }
      });
    Gui.press(options, "Apply");
    assertEquals("someone", c.getOptions().getAuthenUser());
    // Example: the spinner value is in minutes and the getters return seconds, so 30 gives 1800.
    // Likewise 2 hours gives 7200 and 15 minutes gives 900.
    assertEquals(30 * 60, c.getOptions().getDependencyAgeOutInterval());
    assertEquals(2 * 3600, c.getOptions().getSystemAgeOutInterval());
    assertEquals(15 * 60, c.getOptions().getQueryPruneInterval());
  }
}
