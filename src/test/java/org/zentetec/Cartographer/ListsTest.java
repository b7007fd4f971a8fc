package org.zentetec.Cartographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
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

  static void type(Window w, int field, final String text) throws Exception {
    // the field-th text field of the window
    java.util.List all = new java.util.ArrayList();
    collect(w, all);
    final JTextField f = (JTextField) all.get(field);
    Gui.onEdt(new Runnable() { public void run() { f.setText(text); } });
  }

  static void collect(java.awt.Container c, java.util.List out) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      if (c.getComponent(i) instanceof JTextField) out.add(c.getComponent(i));
      else if (c.getComponent(i) instanceof java.awt.Container) collect((java.awt.Container) c.getComponent(i), out);
    }
  }

  @Test
  public void listsSystemsAndOpensProperties() throws Exception {
    Cartographer c = Demo.discovered();
    Gui.pick(c.menus.menuBar, "List.Systems");
    Window list = Gui.window("System List");
    final JTable table = Gui.table(list);
    assertEquals(4, table.getRowCount());
    Gui.onEdt(new Runnable() { public void run() { table.setRowSelectionInterval(0, 0); } });
    Window props = Gui.window("Properties of " + table.getValueAt(0, 0));
    Gui.press(props, "Dependencies");
    Gui.window(table.getValueAt(0, 0) + " Dependencies");
    Gui.press(props, "Close");
    Gui.press(list, "Close");
  }

  @Test
  public void headerClicksSortNumbersAndReverse() throws Exception {
    DefaultTableModel model = new DefaultTableModel(new Object[] {"n"}, 0);
    model.addRow(new Object[] {Integer.valueOf(10)});
    model.addRow(new Object[] {Integer.valueOf(9)});
    model.addRow(new Object[] {Integer.valueOf(100)});
    TableSorter sorter = new TableSorter(model);
    sorter.setColumnComparator(Integer.class, new IntegerComparator());
    JTable table = new JTable(sorter);
    JTableHeader header = table.getTableHeader();
    sorter.setTableHeader(header);
    header.setSize(100, 20);
    MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
    header.dispatchEvent(click);
    assertEquals(Integer.valueOf(9), sorter.getValueAt(0, 0));
    assertEquals(Integer.valueOf(100), sorter.getValueAt(2, 0));
    header.dispatchEvent(click);
    assertEquals(Integer.valueOf(100), sorter.getValueAt(0, 0));
    assertEquals(Integer.valueOf(9), sorter.getValueAt(2, 0));
  }

  @Test
  public void listsAndSearchesDependencies() throws Exception {
    Cartographer c = Demo.discovered();
    Gui.pick(c.menus.menuBar, "List.Depends");
    Window list = Gui.window("Dependency List");
    assertEquals(5, Gui.table(list).getRowCount());
    Gui.press(list, "Close");

    Gui.pick(c.menus.menuBar, "Search for Dependencies");
    Window search = Gui.window("Dependency Search");
    type(search, 0, "127\\.0\\.0\\.2");
    final JComboBox types = (JComboBox) Gui.find(search, JComboBox.class, null);
    Gui.onEdt(new Runnable() { public void run() { types.setSelectedIndex(Dependency.DEPEND_TYPE_DB); } });
    Gui.press(search, "Search");
    Window found = Gui.window("Dependency search for 127");
    assertEquals(1, Gui.table(found).getRowCount());
  }

  @Test
  public void searchesForASystem() throws Exception {
    Cartographer c = Demo.discovered();
    Gui.pick(c.menus.menuBar, "Search for Systems");
    Window form = Gui.window("System Search");
    type(form, 0, "0.0.3");
    Gui.press(form, "Find");
    Gui.window("Properties of 127.0.0.3");

    Gui.click(c.toolBar.systemSearchButton);
    form = Gui.window("System Search");
    type(form, 0, "nowhere");
    Gui.press(form, "Find");
    assertEquals("No system matched 'nowhere'", Gui.answer("System Search"));
  }

  @Test
  public void appliesOptions() throws Exception {
    Cartographer c = Demo.cart();
    Gui.pick(c.menus.menuBar, "Options");
    Window options = Gui.window("Global Options");
    type(options, 2, "someone");
    final JSpinner timeout = (JSpinner) Gui.find(options, JSpinner.class, null);
    Gui.onEdt(new Runnable() { public void run() { timeout.setValue(Integer.valueOf(30)); } });
    Gui.press(options, "Apply");
    assertEquals("someone", c.getOptions().getAuthenUser());
    assertEquals(30 * 60, c.getOptions().getDependencyAgeOutInterval());
  }
}
