/*
 * Builds a popup menu of system actions. It holds a View submenu and a Query submenu split into
 * Core, MIB2 and Cartographer groups, followed by Discover, Update Agent Info, Delete and
 * Properties, with separators between the groups. The constructor registers this object as the
 * action listener on every item and on the View and Query menus. Each item gets an accessible
 * description of the form Group.name, which identifies it independently of its label. References
 * to the application and the owning SystemList are stored in fields.
 */
package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menu for use with the SystemList class.
 * Corresponds/shares many of the same 
 * commands used in MapPopup
 */

public class SystemListPopup implements ActionListener {
    
    /**
     * The popup itself; every menu and item built in the constructor hangs under it.
     */
    JPopupMenu popMenu;
    JMenu queryMenu,viewMenu;
    Cartographer Cart;
    SystemList sysList;

    /**
     * Only the top-level popup items are kept as fields; submenu items are built through the
     * reused local menuItem.
     */
    JMenuItem propItem,deleteItem,updateItem,queryItem,
              discoverItem;

    SystemListPopup(Cartographer Cart,SystemList sysList) {

	this.Cart = Cart;
	this.sysList = sysList;

	// Reassigned for each submenu item after it has been added, so only the enclosing menu keeps a
	// reference to the earlier items.
	JMenuItem menuItem;

	popMenu = new JPopupMenu("System List Options");

	// View Menu
	viewMenu = new JMenu("View");
	viewMenu.addActionListener(this);
	popMenu.add(viewMenu);

	popMenu.addSeparator();

	// Plugin Dependencies
	menuItem = new JMenuItem("Dependencies");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "View.Depends");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);
	
	// Plugin Peers
	menuItem = new JMenuItem("Peers");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "View.Peers");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);

	// Plugin Endpoints
	menuItem = new JMenuItem("Endpoints");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "View.Endpts");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);
	
	// View Events
	menuItem = new JMenuItem("Events");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "View.Events");
	menuItem.addActionListener(this);
	viewMenu.add(menuItem);
	
	// Query Menu
	// Handles queries supported by plugins
	queryMenu = new JMenu("Query");
	queryMenu.addActionListener(this);
	popMenu.add(queryMenu);
	JMenu queryCoreMenu = new JMenu("Core");
	queryMenu.add(queryCoreMenu);
	JMenu queryMib2Menu = new JMenu("MIB2");
	queryMenu.add(queryMib2Menu);
	JMenu queryCartMenu = new JMenu("Cartographer");
	queryMenu.add(queryCartMenu);

	// Core Query Menu
	menuItem = new JMenuItem("Plugins");
	menuItem.getAccessibleContext().setAccessibleDescription(
                                                 "Query.plugins");
	menuItem.addActionListener(this);
	queryCoreMenu.add(menuItem);
	menuItem = new JMenuItem("Modules");
	menuItem.getAccessibleContext().setAccessibleDescription(
                                                 "Query.modules");
	menuItem.addActionListener(this);
	queryCoreMenu.add(menuItem);
	menuItem = new JMenuItem("Daemon Config");
	menuItem.getAccessibleContext().setAccessibleDescription(
                                                 "Query.daemonConfig");
	menuItem.addActionListener(this);
	queryCoreMenu.add(menuItem);
	menuItem = new JMenuItem("XMP Totals");
	menuItem.getAccessibleContext().setAccessibleDescription(
                                                 "Query.xmpTotals");
	menuItem.addActionListener(this);
	queryCoreMenu.add(menuItem);

	// MIB2 Query Menu
	menuItem = new JMenuItem("Interfaces");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.ifs");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("Address Resolution");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.arp");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("IP Address Table");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.ipaddr");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("Routes");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.routes");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("IP Group");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.ip");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("ICMP Group");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.icmp");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("TCP Group");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.tcp");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("TCP Connections");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.tcpconnections");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);
	menuItem = new JMenuItem("UDP Endpoints");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.udpendpts");
	menuItem.addActionListener(this);
	queryMib2Menu.add(menuItem);

	// Cart Query Menu
	menuItem = new JMenuItem("Dependencies");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.depends");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Peers");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.peers");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Processes");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.procs");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Endpoints");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.endpts");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Applications");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.apps");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Filesystems");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.filesys");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Logfile Dependencies");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.lfdepends");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Logfile Monitors");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.lfmonitors");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("Performance");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.perf");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);
	menuItem = new JMenuItem("CPUs");
	menuItem.getAccessibleContext().setAccessibleDescription(
						 "Query.cpu");
	menuItem.addActionListener(this);
	queryCartMenu.add(menuItem);

	// This separator follows the Query menu; further separators follow Discover and Update, so
	// Delete and Properties form the last block together.
	popMenu.addSeparator();

	// Discover System
	discoverItem = new JMenuItem("Discover");
	discoverItem.getAccessibleContext().setAccessibleDescription(
						     "Pop.discover");
	discoverItem.addActionListener(this);
	popMenu.add(discoverItem);

	popMenu.addSeparator();

	// Update a System 
	// to update agent info using plugins
	updateItem = new JMenuItem("Update Agent Info");
	updateItem.getAccessibleContext().setAccessibleDescription(
						   "Pop.update");
	updateItem.addActionListener(this);
	popMenu.add(updateItem);
	
	popMenu.addSeparator();

	// Delete Selected Item
	deleteItem = new JMenuItem("Delete");
	deleteItem.getAccessibleContext().setAccessibleDescription(
						   "Pop.delete");
	deleteItem.addActionListener(this);
	popMenu.add(deleteItem);

	// View Properties of Selected Item
	propItem = new JMenuItem("Properties");
	propItem.getAccessibleContext().setAccessibleDescription(
						 "Pop.props");
	propItem.addActionListener(this);
	popMenu.add(propItem);
    }

    public void actionPerformed(ActionEvent e) {}
        
    public void itemStateChanged(ItemEvent e) {}

}
