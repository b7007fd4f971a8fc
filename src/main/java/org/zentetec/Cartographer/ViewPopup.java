/*
 * Builds the right-click menu for one View and turns each menu choice into an action on that
 * view's current selection. The constructor creates the items, tags each clickable one with a
 * command key stored as its accessible description, and registers this object as its
 * ActionListener. It then attaches a ViewPopupListener to the view's graph so the menu appears on
 * popup gestures. actionPerformed reads the key back from the clicked item and dispatches on it.
 * Query, View and update actions require a selected ComputerSystem, while New, Discover, Graph,
 * Remove and Properties choices check the selection themselves, and the listener enables or
 * disables the stored menu fields before each showing.
 */
package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

//
// Popup menu for a View
//
public class ViewPopup implements ActionListener, ItemListener {
	
    // top-level popup menu
	
    JPopupMenu popMenu;
	
    // Major JMenu items
	
    JMenuItem viewMenu, discoverMenu, propMenu, updateAgentMenu;
    /**
     * These items are kept as fields rather than locals because ViewPopupListener reads them to
     * set each one's enabled state for the current selection before the menu is shown.
     */
    JMenuItem deleteMenu, renameMenu, updateDependencyMenu;
    JMenuItem bfsMenu, dfsMenu;
	
    /**
     * The listener toggles these three submenus as whole units, which greys out every item inside
     * them at once.
     */
    JMenu queryMenu, newMenu, graphMenu;
    
    // refs
    Cartographer Cart; // pointer back to main cartographer controller
    /**
     * The view whose currentlySelected and selectedSet drive every action below, and whose graph
     * receives the mouse listener.
     */
    View aView;

	
    /**
     * The label becomes the popup's title. Each construction also adds one more mouse listener to
     * aView.theGraph, so the popup becomes live as a side effect of being built.
     */
    ViewPopup(final Cartographer Cart, final View aView, String label) 
    {
        this.Cart = Cart;
        this.aView = aView;

        popMenu = new JPopupMenu(label);

        // View menu: open other kinds of views from the selection
	
        viewMenu = new JMenu("View");
        viewMenu.addActionListener(this);
        popMenu.add(viewMenu);
	
        popMenu.addSeparator();
	
        JMenuItem menuItem = new JMenuItem("Dependencies");
        // The accessible description doubles as the command key that actionPerformed matches on.
        // Changing a key here without changing the matching test there leaves the item doing
        // nothing when clicked.
        menuItem.getAccessibleContext().setAccessibleDescription("View.Depends");
        menuItem.addActionListener(this);
        viewMenu.add(menuItem);
	
        menuItem = new JMenuItem("Peers");
        menuItem.getAccessibleContext().setAccessibleDescription("View.Peers");
        menuItem.addActionListener(this);
        viewMenu.add(menuItem);
	
        menuItem = new JMenuItem("Endpoints");
        menuItem.getAccessibleContext().setAccessibleDescription("View.Endpts");
        menuItem.addActionListener(this);
        viewMenu.add(menuItem);

        menuItem = new JMenuItem("Events");
        menuItem.getAccessibleContext().setAccessibleDescription("View.Events");
        menuItem.addActionListener(this);
        viewMenu.add(menuItem);
	
        menuItem = new JMenuItem("Routers");
        menuItem.getAccessibleContext().setAccessibleDescription("View.Routers");
        menuItem.addActionListener(this);
        viewMenu.add(menuItem);
	
        menuItem = new JMenuItem("Servers");
        menuItem.getAccessibleContext().setAccessibleDescription("View.Servers");
        menuItem.addActionListener(this);
        viewMenu.add(menuItem);
                
        // query some xmp information
	
        queryMenu = new JMenu("Query");
        queryMenu.addActionListener(this);
        popMenu.add(queryMenu);
	
        // The Query menu is split into three nested groups; only the leaf items under them carry
        // keys and listeners.
        JMenu queryCoreMenu = new JMenu("Core");
        queryMenu.add(queryCoreMenu);
	
        JMenu queryMib2Menu = new JMenu("MIB2");
        queryMenu.add(queryMib2Menu);
	
        JMenu queryCartMenu = new JMenu("Cartographer");
        queryMenu.add(queryCartMenu);
	
        // Core Queries
	
        menuItem = new JMenuItem("Status");
        // Every key starting with Query. is passed whole to XmpQuery as its last argument, apart
        // from Query.events, which is handled separately.
        menuItem.getAccessibleContext().setAccessibleDescription("Query.coreStatus");
        menuItem.addActionListener(this);
        queryCoreMenu.add(menuItem);
	
        menuItem = new JMenuItem("Plugins");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.plugins");
        menuItem.addActionListener(this);
        queryCoreMenu.add(menuItem);
	
        menuItem = new JMenuItem("Modules");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.modules");
        menuItem.addActionListener(this);
        queryCoreMenu.add(menuItem);
	
        menuItem = new JMenuItem("Daemon Config");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.daemonConfig");
        menuItem.addActionListener(this);
        queryCoreMenu.add(menuItem);

        menuItem = new JMenuItem("XMP Totals");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.xmpTotals");
        menuItem.addActionListener(this);
        queryCoreMenu.add(menuItem);

        menuItem = new JMenuItem("Events");
        // actionPerformed intercepts this key and opens an EventList window for the selected
        // system instead of running an XmpQuery.
        menuItem.getAccessibleContext().setAccessibleDescription("Query.events");
        menuItem.addActionListener(this);
        queryCoreMenu.add(menuItem);

        // Mib2 Queries
	
        menuItem = new JMenuItem("Interfaces");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.ifs");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("Address Resolution");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.arp");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("IP Address Table");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.ipaddr");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("Routes");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.routes");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("IP Group");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.ip");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("ICMP Group");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.icmp");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("TCP Group");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.tcp");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("TCP Connections");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.tcpconnections");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        menuItem = new JMenuItem("UDP Endpoints");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.udpendpts");
        menuItem.addActionListener(this);
        queryMib2Menu.add(menuItem);
	
        // Cartographer queries
	
        menuItem = new JMenuItem("Status");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.cartographerStatus");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);
	
        menuItem = new JMenuItem("Graph");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.cartographerGraph");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);
	
        menuItem = new JMenuItem("Dependencies");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.depends2");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);
	
        menuItem = new JMenuItem("Dependencies (Ex)");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.dependsex");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);

        menuItem = new JMenuItem("Peers");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.peers");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);
	
        menuItem = new JMenuItem("Processes");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.procs");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);
	
        menuItem = new JMenuItem("Endpoints");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.endpts");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);

        menuItem = new JMenuItem("Applications");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.apps");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);

        menuItem = new JMenuItem("Filesystems");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.filesys");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);

        menuItem = new JMenuItem("Logfile Dependencies");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.lfdepends");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);

        menuItem = new JMenuItem("Logfile Monitors");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.lfmonitors");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);

	menuItem = new JMenuItem("Performance");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.perf");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);

	menuItem = new JMenuItem("CPUs");
        menuItem.getAccessibleContext().setAccessibleDescription("Query.cpu");
        menuItem.addActionListener(this);
        queryCartMenu.add(menuItem);
			
        // add separator
        popMenu.addSeparator();

        // trigger discovery agent for selected computer system
        discoverMenu = new JMenuItem("Discover");
        // Discover is the one action that still does something with no selection: actionPerformed
        // then opens the form without a search root.
        discoverMenu.getAccessibleContext().setAccessibleDescription("Pop.discover");
        discoverMenu.addActionListener(this);
        popMenu.add(discoverMenu);
	
        // add separator
        popMenu.addSeparator();

        // Graph JMenu
        graphMenu = new JMenu("Graph");

        // add Dfs traversal of graph starting at search root
        dfsMenu = new JMenuItem("Dfs");
        // Dfs and Bfs run only when the selection is a ComputerSystem, which becomes the
        // traversal's starting node.
        dfsMenu.getAccessibleContext().setAccessibleDescription("Pop.dfs");
        dfsMenu.addActionListener(this);
        graphMenu.add(dfsMenu);
	
        // add Bfs traversal of graph starting at search root
        bfsMenu = new JMenuItem("Bfs");
        bfsMenu.getAccessibleContext().setAccessibleDescription("Pop.bfs");
        bfsMenu.addActionListener(this);
        graphMenu.add(bfsMenu);
	
        // add graph menu
        popMenu.add(graphMenu);

        // add separator
        popMenu.addSeparator();
		
        // for a selected computer system, update agent info
        updateAgentMenu = new JMenuItem("Update agent Info");
        // Runs an XmpQuery with the Update.agent key and then refreshes the selected system's
        // icon.
        updateAgentMenu.getAccessibleContext().setAccessibleDescription("Pop.updateAgent");
        updateAgentMenu.addActionListener(this);
        popMenu.add(updateAgentMenu);

        // update dependencies for selected computer system
        updateDependencyMenu = new JMenuItem("Update dependencies");
        updateDependencyMenu.getAccessibleContext().setAccessibleDescription("Pop.updateDependencies");
        updateDependencyMenu.addActionListener(this);
        popMenu.add(updateDependencyMenu);
		
        // put up menuitems for creating new entries
        popMenu.addSeparator();
	
        newMenu = new JMenu("New");
        popMenu.add(newMenu);
	
        menuItem = new JMenuItem("Computer System");
        // New > Computer System needs no selection, while New > Dependency requires exactly two
        // selected cells of the exact class checked in actionPerformed.
        menuItem.getAccessibleContext().setAccessibleDescription("Pop.comput");
        menuItem.addActionListener(this);
        newMenu.add(menuItem);
	
        menuItem = new JMenuItem("Dependency");
        menuItem.getAccessibleContext().setAccessibleDescription("Pop.depend");
        menuItem.addActionListener(this);
        newMenu.add(menuItem);

        // add separator
        popMenu.addSeparator();
		
        // remove current selection
        deleteMenu = new JMenuItem("Remove from View");
        // Removal branches on whether the selection is a Dependency or a ComputerSystem; any other
        // class is left in place.
        deleteMenu.getAccessibleContext().setAccessibleDescription("Pop.delete");
        deleteMenu.addActionListener(this);
        popMenu.add(deleteMenu);
		
        // rename current selection
        renameMenu = new JMenuItem("Rename in View");
        renameMenu.getAccessibleContext().setAccessibleDescription("Pop.rename");
        renameMenu.addActionListener(this);
        popMenu.add(renameMenu);
		
        // add separator
        popMenu.addSeparator();
		
        // show props for current selection
        propMenu = new JMenuItem("Properties");
        // Opens a different properties form depending on the exact class of the selection.
        propMenu.getAccessibleContext().setAccessibleDescription("Pop.props");
        propMenu.addActionListener(this);
        popMenu.add(propMenu);
		
        // Links the menu to the graph: the listener adjusts which items are enabled for the
        // current selection, then shows popMenu at the click point.
        final MouseListener popupListener = new ViewPopupListener(Cart, aView, popMenu, this);
        aView.theGraph.addMouseListener(popupListener);
    }

    /**
     * Dispatches a click by the command key stored as the item's accessible description. The
     * checks are separate if statements, not an else chain. Because the keys are distinct and each
     * guard that fails returns, at most one branch acts per click.
     */
    public void actionPerformed(ActionEvent e) {
        String str = null;
	
        // find the menu item that was selected
		
        JMenuItem menuSource = null;
        // The cast also holds for the View and Query submenus, since JMenu extends JMenuItem.
        menuSource = (JMenuItem)e.getSource();
        str = menuSource.getAccessibleContext().getAccessibleDescription();

        // figure out which menu item was selected based on
        // description
		
        if (str.startsWith("Query.")) {
            // The null test must come before the getClass() call below, which would otherwise
            // throw on an empty selection.
            if (aView.currentlySelected == null) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "No system has been selected",
                                              "Bad selection",
                                              JOptionPane.ERROR_MESSAGE);
			
                return;
            }
			
            // Compares exact runtime classes, so a subclass of ComputerSystem is rejected here
            // even though it would pass an instanceof test.
            if (aView.currentlySelected.getClass() != ComputerSystem.class) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "You must select a computer system",
                                              "Bad selection",
                                              JOptionPane.ERROR_MESSAGE);
			
                return;
            }
			
            // we know that currentlySelected is a computer system
			
            ComputerSystem c = (ComputerSystem)aView.currentlySelected;

            // Events are not fetched as a one-shot query. The selected system gets its own
            // EventList window, built with the main frame as its parent.
            if (str.equals("Query.events"))
            {
                // for events, we don't do a query per se, but rather 
                // create a new eventlist frame
                EventList eventList = new EventList(Cart,
                                                    Cart.mainframe, c);
                eventList.Go();            
            }
            else
            {
                // str is the full key, for example Query.arp from the Address Resolution item,
                // handed over unchanged.
                XmpQuery q = new XmpQuery(Cart, aView, c, str);
                q.Go();
            }
        } // end-query
	
        // handle view menu requests -- take selection and make
        // a different type of view out of it.
	
        if (str.startsWith("View.")) {
            if (aView.currentlySelected == null) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "No system has been selected",
                                              "Bad selection",
                                              JOptionPane.ERROR_MESSAGE);
			
                return;
            }
			
            if (aView.currentlySelected.getClass() != ComputerSystem.class) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "You must select a computer system",
                                              "Bad selection",
                                              JOptionPane.ERROR_MESSAGE);
			
                return;
            }
			
            // we know that currentlySelected is a computer system
			
            ComputerSystem c = (ComputerSystem)aView.currentlySelected;
			
            // Dependency and endpoint views are built around the selected system and registered
            // with the controller through addView.
            if (str.equals("View.Depends")) {
                aView.displayMessage("Creating new dependency view of "+c.getName());
                Cart.addView(new DependencyView(Cart,c));
            }
			
            if (str.equals("View.Peers")) {
                new PeerView(Cart,c);
            }
	    
            if (str.equals("View.Endpts")) {
                Cart.addView(new EndptView(Cart,c));
            }
	    
            if (str.equals("View.Events")) {
            }
	    
            // Router and server views receive only the controller, yet the guards above still
            // demand a selected ComputerSystem before either opens.
            if (str.equals("View.Routers")) {
                Cart.addView(new RouterView(Cart));
            }
	    
            if (str.equals("View.Servers")) {
                Cart.addView(new ServerView(Cart));
            }
            
        } // end-view
        
        if (str.equals("Pop.updateAgent")) {
            // make sure current selection is a computer system
		
            if (aView.currentlySelected == null) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "You can only update a computer system",
                                              "You can only update a computer system",
                                              JOptionPane.ERROR_MESSAGE);
			
                return;
            }
		
            // Same exact-class test as the query branch; both failures show one shared message,
            // since the text does not tell a null selection from a wrong class.
            if (aView.currentlySelected.getClass() != ComputerSystem.class) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "You can only update a computer system",
                                              "You can only update a computer system",
                                              JOptionPane.ERROR_MESSAGE);
			
                return;
            }
		
            // we know currentlySelected is the right thing,

            ComputerSystem c = (ComputerSystem)aView.currentlySelected;
		
            // The icon refresh comes after the Go call, so it reflects whatever state that call
            // leaves on c.
            XmpQuery q = new XmpQuery(Cart, aView, c, "Update.agent");
            q.Go();
	
            aView.updateIcon(c);
        }
	
        if (str.equals("Pop.updateDependencies")) {
            // make sure current selection is a computer system
		
            if (aView.currentlySelected == null) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "You can only update a computer system",
                                              "You can only update a computer system",
                                              JOptionPane.ERROR_MESSAGE);
		
                return;
            }
		
            if (aView.currentlySelected.getClass() != ComputerSystem.class) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "You can only update a computer system",
                                              "You can only update a computer system",
                                              JOptionPane.ERROR_MESSAGE);
		
                return;
            }
		
            // we know currentlySelected is the right thing,
	
            ComputerSystem c = (ComputerSystem)aView.currentlySelected;
		
            // Same flow as the agent update, differing only in the Update.agentDependencies key
            // sent to XmpQuery.
            XmpQuery q = new XmpQuery(Cart, aView, c, "Update.agentDependencies");
            q.Go();
	
            aView.updateIcon(c);
        } // end-deps
	
        // handle new computer system requests
	
        if (str.equals("Pop.comput")) {
            // Needs no selection; the form receives only the controller.
            new NewComputerSystem(Cart);
        }
	
        if (str.equals("Pop.depend")) {
            // check now if two items are selected
		
            if (aView.selectedSet.size() != 2) {
                JOptionPane.showMessageDialog(Cart.mainframe,
                                              "Must have two selected computer systems",
                                              "Must have two selected computer systems",
                                              JOptionPane.ERROR_MESSAGE);
		
                return;
            }
		
            // The set is copied to an array so its two elements can be checked by index; the size
            // test above guarantees exactly two.
            Object[] cells = aView.selectedSet.toArray();
		
            for (int i=0; i < 2; i++) {
                // Matches the exact class name string, so a cell whose class is a subclass of
                // DefaultGraphCell fails this check and stops the action.
                if (cells[i].getClass().getName().equals("org.jgraph.graph.DefaultGraphCell") == false) {
                    JOptionPane.showMessageDialog(Cart.mainframe,
                                                  "Two computer systems must be selected",
                                                  "Two computer systems must be selected",
                                                  JOptionPane.ERROR_MESSAGE);
		    
                    return;
                }
            }
		
            // NewDependency receives only the controller, not the two cells validated above.
            new NewDependency(Cart);
        }
		
        // handle property requests
		
        if (str.equals("Pop.props")) {
            // check type of curentlySelected

            // if it was a dependency, display dependent form

            if (aView.currentlySelected.getClass() == Dependency.class) {
                // The three class tests are separate, but getClass() equals at most one of these
                // classes, so at most one form opens and a selection of any other class opens
                // none.
                Dependency d = (Dependency)aView.currentlySelected;
			
                new DependencyProps(aView, d);
	    }

            // if it's a computer system, pop up a form	
            if (aView.currentlySelected.getClass() == ComputerSystem.class) {
                ComputerSystem c = (ComputerSystem)aView.currentlySelected;
			
                // ComputerSystemProps is given the view's mainframe, whereas the dependency and
                // endpoint forms are given the view itself.
                new ComputerSystemProps(aView.mainframe, c);
            }

            // if it's an endpoint, pop up a form	
            if (aView.currentlySelected.getClass() == Endpt.class) {
                Endpt ep = (Endpt)aView.currentlySelected;
			
                new EndptProps(aView,ep);
            }
        }
	
        if (str.equals("Pop.discover")) {
            // allow search root to be NULL

            ComputerSystem c = null;
		
            // get search root from view
		
            if (aView.currentlySelected != null &&
                aView.currentlySelected.getClass() == ComputerSystem.class) {
                // Only a ComputerSystem selection becomes the search root. With nothing selected
                // or any other class, c stays null and the root-less DiscoverForm constructor is
                // used.
                c = (ComputerSystem)aView.currentlySelected;
            }
		
            if (c != null) {
                // pop up form and start discovery agent
			
                new DiscoverForm(Cart,c);
            }
            else {
                new DiscoverForm(Cart);
            }
        }
	
        if (str.equals("Pop.dfs")) {
            // select search root from view
		
            ComputerSystem c = null;
		
            // get search root from view
		
            if (aView.currentlySelected.getClass() == ComputerSystem.class) {
                // A selection of any class other than ComputerSystem leaves c null, so no
                // traversal starts.
                c = (ComputerSystem)aView.currentlySelected;
            }
		
            if (c != null) {
		
                Dfs aDfs = new Dfs(Cart, c);
                aDfs.Go();
            }
        }
	
        if (str.equals("Pop.bfs")) {
            // select search root from view

            ComputerSystem c = null;
		
            // get search root from view
		
            if (aView.currentlySelected.getClass() == ComputerSystem.class) {
                // Same root selection as Dfs; only a ComputerSystem starts a breadth-first
                // traversal.
                c = (ComputerSystem)aView.currentlySelected;
            }
		
            if (c != null) {
		
                Bfs aBfs = new Bfs(Cart, c);
                aBfs.Go();
            }
        }
	
        if (str.equals("Pop.delete")) {
            // remove the current selection from the view
		
            // is it a Dependency?
		
            if (aView.currentlySelected.getClass() == Dependency.class) {
                Dependency d = (Dependency)aView.currentlySelected;

                // The view drops the dependency itself. A ComputerSystem selection instead goes to
                // removeSystem, and other classes are ignored.
                aView.removeDependency(d);
            }
            else if (aView.currentlySelected.getClass() == ComputerSystem.class) {

                ComputerSystem c = (ComputerSystem)aView.currentlySelected;

                aView.removeSystem(c);
            }
        }
	
        if (str.equals("Pop.rename")) {
        }
    }

    public void itemStateChanged(ItemEvent e) {
	
    }
}
