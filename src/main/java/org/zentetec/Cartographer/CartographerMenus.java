/*
 * Builds the main window's menu bar and turns menu picks into calls on the shared Cartographer
 * object. The constructor creates each item with an icon from the classpath and a fixed accessible
 * description, and registers this object as its listener. actionPerformed then reads that
 * description, not the visible label, and compares it with each known key to open a dialog, start
 * a discovery, add a view, or load, save, export or import a topography. One file chooser, made at
 * the end of the constructor, serves every file action, so its folder and selection carry over
 * between them.
 */
package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class CartographerMenus implements ActionListener, ItemListener {

    public JMenu fileMenu, helpMenu;
    public JMenu discoverMenu, toolsMenu, queryMenu;
    public JMenu queryCoreMenu, queryCartMenu, queryMib2Menu;
    public JMenu viewMenu;
    public JMenuBar menuBar;
    /**
     * Owner of the window and of the state the actions read or change, such as mainframe,
     * saveFile, myHostName and setOfDependencies.
     */
    public Cartographer Cart;
    public JFileChooser fc;

    CartographerMenus(Cartographer Cart)
    {
	// Reused for each item in turn; once added, an item is reachable only through its menu.
	JMenuItem menuItem;

	this.Cart = Cart;

	// Menus appear left to right in the order they are added: File, Tools, View, then Help after
	// the glue.
	menuBar = new JMenuBar();

	/***********************************************************************
	 ***********************************************************************
	 ************** BEGIN FILE MENU ****************************************
	 **********************************************************************/

	fileMenu = new JMenu("File");
	menuBar.add(fileMenu);
	// The accessible description is the key actionPerformed matches, so a new item needs a
	// description unlike every other and a matching branch there; the label can change freely.
	menuItem = new JMenuItem("New topography",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("New16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.New");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);

	// Icons are found by file name at the classpath root through the class loader; if one is
	// missing, getResource returns null and building the ImageIcon throws, so the constructor does
	// not finish.
	menuItem = new JMenuItem("Load topography",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Open16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.Load");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);

	menuItem = new JMenuItem("Save topography",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Save16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.Save");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);

	menuItem = new JMenuItem("Save topography as",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("SaveAs16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.SaveAs");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);

	menuItem = new JMenuItem("Close topography",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Close16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.Close");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);

	menuItem = new JMenuItem("Export topography (GraphML)",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Export16.png")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.Export");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);

	menuItem = new JMenuItem("Import topography (GraphML)",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Import16.png")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.Import");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);

	fileMenu.addSeparator();

	menuItem = new JMenuItem("Exit Cartographer",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Exit16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("File.Exit");
	menuItem.addActionListener(this);
	fileMenu.add(menuItem);


	/***********************************************************************
	 ***********************************************************************
	 ************** BEGIN TOOLS MENU ***************************************
	 **********************************************************************/

	toolsMenu = new JMenu("Tools");
	menuBar.add(toolsMenu);

	menuItem = new JMenuItem("List Systems",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("ListSys16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("List.Systems");
	menuItem.addActionListener(this);
	toolsMenu.add(menuItem);
	
	menuItem = new JMenuItem("List Dependencies",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("ListDep16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("List.Depends");
	menuItem.addActionListener(this);
	toolsMenu.add(menuItem);
	
	// The host name is read once here, so this label and key keep the name as it was when the menu
	// was built.
	menuItem = new JMenuItem("Discover "+Cart.myHostName,
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("xfind16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("Discover "+Cart.myHostName);
	menuItem.addActionListener(this);
	toolsMenu.add(menuItem);

	// For this item and the ones below, the key is a phrase such as "Options" or "Search for
	// Dependencies", and the dispatch tests those exact phrases rather than the labels.
	menuItem = new JMenuItem("Discover ...",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("xfind16.gif")));
	menuItem.addActionListener(this);
	menuItem.getAccessibleContext().setAccessibleDescription("Discover ...");
	toolsMenu.add(menuItem);
	
	menuItem = new JMenuItem("Options",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("options16.png")));
	menuItem.addActionListener(this);
	menuItem.getAccessibleContext().setAccessibleDescription("Options");
	toolsMenu.add(menuItem);
	
	menuItem = new JMenuItem("Check for Updates",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("phonehome16.png")));
	menuItem.addActionListener(this);
	menuItem.getAccessibleContext().setAccessibleDescription("Updates");
	toolsMenu.add(menuItem);
	
	menuItem = new JMenuItem("Dependency Search",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("dependencySearch16.png")));
	menuItem.addActionListener(this);
	menuItem.getAccessibleContext().setAccessibleDescription("Search for Dependencies");
	toolsMenu.add(menuItem);
	
	menuItem = new JMenuItem("System Search",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("systemSearch16.png")));
	menuItem.addActionListener(this);
	menuItem.getAccessibleContext().setAccessibleDescription("Search for Systems");
	toolsMenu.add(menuItem);
	
	/***********************************************************************
	 ***********************************************************************
	 ************** BEGIN VIEW MENU ***************************************
	 **********************************************************************/

	viewMenu = new JMenu("View");
	menuBar.add(viewMenu);

	menuItem = new JMenuItem("Dependencies",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("dependencygraph16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("View.Depends");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);

	menuItem = new JMenuItem("Peers",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Peer16.png")));
	menuItem.getAccessibleContext().setAccessibleDescription("View.Peers");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);

	menuItem = new JMenuItem("Endpoints",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("mcu16.png")));
	menuItem.getAccessibleContext().setAccessibleDescription("View.Endpts");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);
	
	menuItem = new JMenuItem("Events",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("Event16.png")));
	menuItem.getAccessibleContext().setAccessibleDescription("View.Events");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);
	
	menuItem = new JMenuItem("Debugging");
	menuItem.getAccessibleContext().setAccessibleDescription("View.Debug");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);

	/***********************************************************************
	 ***********************************************************************
	 ************** BEGIN HELP MENU HERE **********************************/

	// jump across the rest of the MenuBar to get right-justified 

	menuBar.add(Box.createHorizontalGlue());

	// Help is added after the glue, so it sits at the right end of the bar.
	helpMenu = new JMenu("Help");
	menuBar.add(helpMenu);

	menuItem = new JMenuItem("About",
				 new ImageIcon(Cartographer.class.getClassLoader().getResource("About16.gif")));
	menuItem.getAccessibleContext().setAccessibleDescription("Help.About");
	menuItem.addActionListener(this);
	helpMenu.add(menuItem);
	    
	menuItem = new JMenuItem("Help Contents");
	menuItem.getAccessibleContext().setAccessibleDescription("Help.Contents");
	menuItem.addActionListener(this);
	helpMenu.add(menuItem);

	menuItem = new JMenuItem("Help Index");
	menuItem.getAccessibleContext().setAccessibleDescription("Help.Index");
	menuItem.addActionListener(this);
	helpMenu.add(menuItem);

	menuItem = new JMenuItem("Legal");
	menuItem.getAccessibleContext().setAccessibleDescription("Help.Legal");
	menuItem.addActionListener(this);
	helpMenu.add(menuItem);




	// Created after all menus and shared by Load, Save As, Export and Import.
	// FILES_AND_DIRECTORIES lets a folder be picked as well, and getSelectedFile hands it on like
	// a file. When the Cartographer already has a save file, it is preselected.
	fc = new JFileChooser();
	fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	if (Cart.saveFile != null)
	    fc.setSelectedFile(Cart.saveFile);

    }

    //
    // return name of current class 
    //

    protected String getClassName(Object o)
    {
	// Example: for javax.swing.JMenuItem the last dot is found and the text after it, JMenuItem,
	// is returned; with no dot, lastIndexOf gives -1 and substring(0) returns the whole name.
	String classString = o.getClass().getName();
	int dotIndex = classString.lastIndexOf(".");
	return classString.substring(dotIndex+1);
    }

    //
    // Exit Cartographer
    //

    public void exitCartographer()
    {
	Cart.displayMessage("Exit method invoked");

	// allow user to request exit

	int n = JOptionPane.showConfirmDialog(Cart.mainframe, 
					      "Do you really want to exit?",
					      "Really Exit?",
					      JOptionPane.YES_NO_OPTION);
	// Closing the dialog without choosing returns CLOSED_OPTION, which matches neither test, so
	// nothing happens, just as for No.
	if (n == JOptionPane.NO_OPTION) {
	    // user said "NO" to quit
	    return;
	}
	// System.exit ends the whole JVM, so every Cartographer window opened through File.New closes
	// with it, and nothing here saves first.
	if (n == JOptionPane.YES_OPTION) {
	    // user really wants to exit
	    System.exit(0);
	}
    }
    
    //
    // closeCartographer
    //

    public void closeCartographer()
    {
	// Only this window is hidden and disposed; the JVM is not told to stop, so other windows and
	// running threads carry on.
	Cart.mainframe.setVisible(false); //you can't see me!
	Cart.mainframe.dispose();     //Destroy the JFrame object    
    }


    //
    // track all user pick events
    //

    public void actionPerformed(ActionEvent e)
    {
	String str= null;
	JMenuItem menuSource = null;

	// The cast holds for every item built in the constructor, since those are the sources this
	// listener is registered on.
	menuSource = (JMenuItem)e.getSource();
	// Each test below runs in turn with no else, so one pick triggers one branch as long as the
	// keys all differ.
	str = menuSource.getAccessibleContext().getAccessibleDescription();

	// Help.About
	if (str.equals("Help.About")) 
	    Cart.about(Cart.mainframe);

	// Help.Legal
	if (str.equals("Help.Legal")) 
	    Cart.aboutLegal(Cart.mainframe);

	// File.Exit
	if (str.equals("File.Exit")) 
	    exitCartographer();

	// File.Close
	if (str.equals("File.Close")) 
	    closeCartographer();

	// File.New
	if (str.equals("File.New")) 
	    new Cartographer(null);
	    
	// File.Load
	if (str.equals("File.Load")) {

	    // Cancelling or a chooser error returns something other than APPROVE_OPTION, and then
	    // nothing is loaded.
	    int ret = fc.showOpenDialog(Cart.mainframe);

	    if (ret == JFileChooser.APPROVE_OPTION) {

		File file = fc.getSelectedFile();

		Cart.loadTopography(file);

	    }
	}

	if (str.equals("File.Save")) {

	    // With no save file set, an error dialog is shown and the method returns at once, skipping
	    // the remaining tests, none of which could match this key.
	    if (Cart.saveFile == null) {
		JOptionPane.showMessageDialog(Cart.mainframe,"No save file has been set",
					      "No save file has been set",
					      JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    Cart.saveTopography(Cart.saveFile);
	}
	if (str.equals("File.SaveAs")) {

	    // The chosen file goes straight to saveTopography; nothing here stores it in
	    // Cart.saveFile.
	    int ret = fc.showSaveDialog(Cart.mainframe);
	    
	    if (ret == JFileChooser.APPROVE_OPTION) {
		    
		    File file = fc.getSelectedFile();

		    Cart.saveTopography(file);
		}
	    }

	// File.Export
	if (str.equals("File.Export")) {
		// Export and import report a cancelled chooser through Cart.displayMessage, while Load and
		// Save As stay silent.
		int ret = fc.showSaveDialog(Cart.mainframe);
		if (ret == JFileChooser.APPROVE_OPTION) {
		    File file = fc.getSelectedFile();
		    Cart.exportTopography(file);
		}
		else {
		    Cart.displayMessage("Not exporting topography");
		}
	}
	// File.Import
	if (str.equals("File.Import")) {
		int ret = fc.showOpenDialog(Cart.mainframe);
		if (ret == JFileChooser.APPROVE_OPTION) {
		    File file = fc.getSelectedFile();
		    Cart.importTopography(file);
		}
		else {
		    Cart.displayMessage("Not importing topography");
		}
	    
	}


	// Discover localhost
	if (str.equals("Discover "+Cart.myHostName)) {
	    // The depth 2 appears both in this log line and in the Discover call, so changing one
	    // means changing the other. The check above rebuilds the key from the current
	    // Cart.myHostName, so it matches only while that name equals the one used when the item
	    // was built.
	    Cart.displayMessage("Launching Discover "+
				Cart.myHostName+" depthCount=2"+
				" at "+(new Date()));
	    Discover aDiscover = new Discover(Cart,Cart.myHostName,2);
	    aDiscover.Go();
	}

	// Discover dependencies
	if (str.equals("Discover ...")) {
	    // Each pick here creates a new object; nothing reuses one that is already open.
	    new DiscoverForm(Cart);
	}

	// Options
	if (str.equals("Options")) {
	    new SetOptions(Cart);
	}


	// List Systems
	if (str.equals("List.Systems")) {
	    new SystemList(Cart);
	}

	// List Dependencies
	if (str.equals("List.Depends")) {
	    // Lists the Cartographer's full setOfDependencies under a fixed title.
	    new DependencyList(Cart,Cart.setOfDependencies,"Dependency List");
	}

	// View Dependencies
	if (str.equals("View.Depends"))
	    Cart.addView(new DependencyView(Cart));

	// View Peers
	if (str.equals("View.Peers"))
	    Cart.addView(new PeerView(Cart));

	// View Endpts
	if (str.equals("View.Endpts"))
	    Cart.addView(new EndptView(Cart));

	// The view branches above hand each new view to Cart.addView, while this one and the searches
	// below only construct their object.
	if (str.equals("View.Debug"))
	    new DebugOut(Cart);

	if (str.equals("Search for Dependencies"))
	    new DependencySearchDialog(Cart,null);

	if (str.equals("Search for Systems"))
	    new FindSystemForm(Cart,null);
    }

    // item listener implementation

    public void itemStateChanged(ItemEvent e)
    {
	// The source is assumed to be a JMenuItem; the report goes only to standard output, not to
	// Cart.displayMessage.
	JMenuItem source =  (JMenuItem)(e.getSource());
	String s =
	    "Item event detected."
	    + "\n"
	    + "    Event source: " + source.getText()
	    + " (an instance of " + getClassName(source) + ")"
	    + "\n"
	    + "    New state: "
	    + ((e.getStateChange() == ItemEvent.SELECTED) ?
	       "selected":"unselected");
	System.out.println(s);
    }
}
