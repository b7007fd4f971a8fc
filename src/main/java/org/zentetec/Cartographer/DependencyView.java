package org.zentetec.Cartographer;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.tree.JGraphRadialTreeLayout;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jgraph.graph.DefaultGraphCell;

/* define a view which only presents particular dependency relations */
public class DependencyView extends View implements Serializable {
	public ViewMenus menus;
	public ViewPopup popMenu;
	public boolean singleSystem=false;
	public ComputerSystem singleSystemRoot;

	/**
	 * Builds a view of all systems and dependencies that pass the view options, with an optional
	 * suffix for the title.
	 */
	DependencyView(Cartographer c, String titleAdd) {
		super(c);

		// set up frame
		mainframe.setTitle("Dependency View @ "+c.myHostName+" "+titleAdd);

		// set up menu
		menus=new ViewMenus(c,this);
		mainframe.setJMenuBar(menus.menuBar);

		//popMenu
		popMenu=new ViewPopup(Cart,this,"Options");
		
		// go through the set of ComputerSystems and add
		// them to the view as vertices
		Iterator anIterator=Arrays.asList(c.getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s=(ComputerSystem)anIterator.next();
			// Systems hidden by the options get no vertex, and the dependency loop below skips
			// edges that touch them.
			if (!displaySystem(s)) continue;
			createVertex(s);
		};

		// go through the set of Dependencies and add
		// them to the view as edges
		anIterator=Arrays.asList(c.getListOfDependencies()).iterator();
		while(anIterator.hasNext()) {
			Dependency d=(Dependency)anIterator.next();
			if (!displaySystem(d.getClientSystem())) continue;
			if (!displaySystem(d.getServerSystem())) continue;
			if (!(viewOptions.dependencyViewable(d))) continue;
			// A failed edge is reported and skipped so one bad dependency does not stop the rest
			// of the view from being built.
			try {
				createEdge(d.getClientSystem(),d.getServerSystem(),d);
			} catch (Exception e) {
				System.out.println("Caught exception in createEdge for "+d.getDescription());
			}
		};

		// now do layout: get a facade
		theFacade=new JGraphFacade(theGraph);
		// dependency graph is undirected
		theFacade.setDirected(false);
		if (viewOptions.autoLayoutEnabled()) {
			System.out.println("DependencyView: running layout");
			createLayout();
			// The layout runs only when auto layout is on; otherwise the cells keep their places
			// from createVertex.
			theLayout.run(theFacade);
		}

		// set attributes retrieved by facade in JGraph
		Map nested = theFacade.createNestedMap(true, true);
		// The layout results have to be written back through the layout cache before the graph
		// shows the new places.
		theGraph.getGraphLayoutCache().edit(nested);
		updateStatusBar();

		// pack the window now and display it!
		final CartographerJGraph g=theGraph;
		final JFrame jf     = mainframe;
		Runnable doPack = new Runnable() {
    		public void run() {
    			jf.pack();
    			jf.setVisible(true);
				g.revalidate();
    		}
		};
		SwingUtilities.invokeLater(doPack);

	}; // dependencyView


	DependencyView(Cartographer c) {
		this(c,"");
	}; // dependencyView


	// This dependency view is limited to a single ComputerSystem
	// and its neighbors.
	// 
	DependencyView(Cartographer c, ComputerSystem start) {
		super(c);
		singleSystem=true;
		singleSystemRoot=start;
		DefaultGraphCell v=null;

		// set up frame
		mainframe.setTitle("Dependency View @ "+c.myHostName+" for "+start.getName());

		// set up menu
		menus=new ViewMenus(c,this);
		mainframe.setJMenuBar(menus.menuBar);

		// set up popup menu
		popMenu=new ViewPopup(Cart,this,"Options");
	
		// Create the center vertex and all of its neighbors
		// no need to check for displayable. 
		// For the "starting system" we need to unpack its
		// Dependencies and examine every computer system for
		// an edge that links into the vertex we made for the 
		// starting vertex. We can, however, skip examining 
		// that ComputerSystem since we created it manually 
		//
		// create the starting vertex to hold the center position
		v=createVertex(start);

		// now, unpack dependencies and create vertices as
		// necessary
		Dependency[] dependList = start.getDependencies();

		for (int i=0; i<dependList.length; i++) {
			// create vertex for client if we need to
			if (getVertex(dependList[i].getClientSystem())
				== null)
				createVertex(dependList[i].getClientSystem());
			// create vertex for server if we need to
			if (getVertex(dependList[i].getServerSystem())
				== null)
				createVertex(dependList[i].getServerSystem());
			createEdge(dependList[i].getClientSystem(),
					dependList[i].getServerSystem(),
					dependList[i] );
		}

		// now do layout: get a facade rooted at
		// the starting vertex
		Object[] roots = { v }; 
		// The facade is rooted at the starting vertex so the layout grows outward from it.
		theFacade=new JGraphFacade(theGraph,roots);
		// dependency graph is undirected
		theFacade.setDirected(false);
		// Unconnected cells stay in the layout so every vertex gets a place.
		theFacade.setIgnoresUnconnectedCells(false);

		if (viewOptions.autoLayoutEnabled()) {
			createLayout();
			theLayout.run(theFacade);
		}

		// set attributes retrieved by facade in JGraph
		Map nested = theFacade.createNestedMap(true, true);
		theGraph.getGraphLayoutCache().edit(nested);
		updateStatusBar();

		// pack the window now and display it!
		final CartographerJGraph g=theGraph;
		final JFrame jf     = mainframe;
		Runnable doPack = new Runnable() {
    		public void run() {
    			jf.pack();
    			jf.setVisible(true);
				g.revalidate();
    		}
		};
		SwingUtilities.invokeLater(doPack);
	}; // dependencyView starting from system

	// radial tree layout rooted at the starting system;
	// the type argument is not used
	DependencyView(Cartographer c, ComputerSystem starting, int type) {
		super(c);
		Cart=c;

		// set up frame
		mainframe.setTitle("Dependency View @ "+c.myHostName);

		// set up menu
		menus=new ViewMenus(c,this);
		mainframe.setJMenuBar(menus.menuBar);

		// set up popup
		popMenu=new ViewPopup(Cart,this,"Options");

		// Create vertices
		// for radial spanning tree where start is the root
		// create the starting vertex at the root of the tree
		DefaultGraphCell v=createVertex(starting);

		// go through the set of ComputerSystems and add
		// them to the view as vertices; 
		// skip starting vertex since we already made it
		Iterator anIterator=Arrays.asList(c.getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s=(ComputerSystem)anIterator.next();
			// The starting system already has a vertex from above; a second one would duplicate
			// it.
			if (s==starting) continue;
			createVertex(s);
		};

		// go through the set of Dependencies and add
		// them to the view as edges
		anIterator=Arrays.asList(c.getListOfDependencies()).iterator();
		while(anIterator.hasNext()) {
			Dependency d=(Dependency)anIterator.next();
			createEdge(d.getClientSystem(),d.getServerSystem(),d);
		};

		// now do layout: get a facade rooted at
		// the starting vertex
		Object[] roots = { v }; 
		theFacade=new JGraphFacade(theGraph,roots);
		// dependency graph is undirected
		theFacade.setDirected(false);
		theFacade.setIgnoresUnconnectedCells(false);

		// jgraph radial (circular) Tree layout
		JGraphRadialTreeLayout rtl=new JGraphRadialTreeLayout();
		theLayout = rtl;
		rtl.setAutoRadius(true);
		theLayout.run(theFacade);

		// set attributes retrieved by facade
		Map nested = theFacade.createNestedMap(true, true);
		theGraph.getGraphLayoutCache().edit(nested);
		updateStatusBar();

		// pack the window now and display it!
		final CartographerJGraph g=theGraph;
		final JFrame jf     = mainframe;
		Runnable doPack = new Runnable() {
    		public void run() {
    			jf.pack();
    			jf.setVisible(true);
				g.revalidate();
    		}
		};
		SwingUtilities.invokeLater(doPack);
	}; // dependencyView with radial tree layout

	/**
	 * Replaces theFacade with a new facade on every call, rooted at the starting system of a
	 * single system view.
	 */
	private void createLayout() {
		// initialize the facade and facade layout
		theFacade=singleSystem ? new JGraphFacade(theGraph,new Object[] { getVertex(singleSystemRoot) })
			: new JGraphFacade(theGraph);
		theFacade.setDirected(false);
		theFacade.setIgnoresUnconnectedCells(false);
		ConcentricCirclesLayout c=new ConcentricCirclesLayout();
		c.setScrollPane(scrollPane);
		c.setGraph(theGraph);
		theLayout=c;
	};

	private void runLayout() {
		theLayout.run(theFacade);
		Map nested;
		if ( theLayout.getClass().getSimpleName().equals("ConcentricCirclesLayout") ) {
			ConcentricCirclesLayout c=
				(ConcentricCirclesLayout)theLayout;
			Point2D origin = c.getNewOrigin(theFacade);
			nested = theFacade.createNestedMap(true,origin);
		} else {
			nested = theFacade.createNestedMap(true, true);
		}
		theGraph.getGraphLayoutCache().edit(nested);
	};

	// should this system be displayed?
	private boolean displaySystem(ComputerSystem s) {

		// if single system view, then either return true
		// if match (cs, neighbor), or return false
		if (singleSystem) {
			if (s==singleSystemRoot) return true;
			if (!(singleSystemRoot.isNeighbor(s))) return false;
			if (singleSystemRoot.isNeighbor(s)) return true;
		}

		// When servers are shown, a server is displayed even if a hide option below would hide it.
		if (viewOptions.showServersEnabled() && s.isServer()) 
			return true;
		if (viewOptions.hideIsolatedVerticesEnabled() 
			&& s.isIsolated()) 
			return false;
		if (viewOptions.hideLeafVerticesEnabled() && s.isLeaf()) 
			return false;
		if (viewOptions.hideDhcpClientsEnabled()  
			&& s.isDhcpClient()) 
			return false;
		if (viewOptions.hideUnreachableDhcpClientsEnabled()  
			&& s.isDhcpClient() && s.isReachable().intValue()==0) 
			return false;
		return true;
	}; // displaySystem for jview

	// add the vertex
	public int addSystem(ComputerSystem s) {
		final ComputerSystem S=s;
		if (singleSystem) {
			if (s==singleSystemRoot) return 0;
			// In a single system view a new system shows only if it is adjacent to the root.
			if (!(s.isAdjacent(singleSystemRoot))) return 0;
		};
		if (!displaySystem(s)) return 0;
		Runnable privateAddSystem=new Runnable() {
			public void run() {
				displayMessage("New System "+S.getName());
				createVertex(S);
				updateStatusBar();
				if (viewOptions.autoLayoutEnabled()) {
					createLayout();
					runLayout();
				}
			}; // run
		}; // System
		try {
			SwingUtilities.invokeLater(privateAddSystem);
		} catch (Exception e) { ; }
		return 1;
	}; // addSystem

	// works by finding vertex and removing it
	public int removeSystem(ComputerSystem s) {
		final ComputerSystem S=s;
		if (singleSystem) {
			// The root of a single system view is never removed; -1 marks that refusal.
			if (s==singleSystemRoot) return -1;
		};
		Runnable privateRemoveSystem=new Runnable() {
			public void run() {
				// Removing a vertex that does not exist yields 0, so that case is not announced.
				if (removeVertex(S)==0) ;
				else displayMessage("Removing System "+S.getName()
					+ " from view");
				updateStatusBar();
				if (viewOptions.autoLayoutEnabled()) {
					createLayout();
					runLayout();
				}
			}; // run 
		}; // System

		try {
			SwingUtilities.invokeLater(privateRemoveSystem);
		} catch (Exception e) { ; }
		return 1;
	}; // removeSystem

	// works by ensuring link is supposed to be viewable
	// before adding to view
	//
	// first, check whether it is viewable in isolation
	// second, make sure client and server nodes are
	// displayed
	public int addDependency(Dependency d) {
		final Dependency D=d;

		if (!(viewOptions.dependencyViewable(d))) return 0;
		if (singleSystem) {
			if (!(singleSystemRoot.isEdge(d))) return 0;
		}

		// display client or server?
		if (!displaySystem(d.getClientSystem())) return 0;
		if (!displaySystem(d.getServerSystem())) return 0;

		Runnable privateAddDependency=new Runnable() {
			public void run() {
				createEdge(D.getClientSystem(),D.getServerSystem(),D);
				updateStatusBar();
				if (viewOptions.autoLayoutEnabled()) {
					createLayout();
					runLayout();
				}
			}
		};

		// run on the Swing thread and wait
		try {
			// Waits until the edge exists before returning; if called on the event thread itself
			// this throws, and the edge is not added.
			SwingUtilities.invokeAndWait(privateAddDependency);
		} catch (Exception e) {
			displayMessage("Unable to add dependency "+d.getDescription());
			return 0;
		}
		return 1;
	}; // addDependency

	/**
	 * Removes the edge and, when isolated vertices are hidden, removes any end system left
	 * isolated.
	 */
	public int removeDependency(Dependency d)
	{
		displayMessage("Removing Dependency "+d.getDescription()
			+ " from view");
		ComputerSystem c=d.getClientSystem();
		ComputerSystem s=d.getServerSystem();

		// remove edge corresponding to dependency
		removeEdge(d);
		
		// remove client/server vertices only if they are
		// now isolated and isolated vertices are hidden
		updateStatusBar();
		// The non-short-circuit & evaluates both operands; the result equals that of &&.
		if (c.isIsolated() 
			& viewOptions.hideIsolatedVerticesEnabled()) {
			removeSystem(c);
		};
		if (s.isIsolated() 
			& viewOptions.hideIsolatedVerticesEnabled()) {
			removeSystem(s);
		};

		if (viewOptions.autoLayoutEnabled()) {
			createLayout();
			runLayout();
		}
		return 1;
	}; // removeDependency

	/**
	 * Shows shown versus total counts, for example "5/12 systems, 4/20 dependencies".
	 */
	public void updateStatusBar() {
		statusBar.addRightComponent(getNumberVertices()
			+"/"+Cart.getOrderOf()+" systems, "
			+ getNumberEdges()+"/"+Cart.getSizeOf()+" dependencies");
		statusBar.setMainLeftComponent(" #"+Cart.instanceNumber);
	}; // updateStatusBar


	/* change the status icon for a node in dependency view */
	public void statusChangeSystem(ComputerSystem s) {
		final ComputerSystem S=s;

		Runnable privateStatusChangeSystem=new Runnable() {
			public void run() {
				DefaultGraphCell v=getVertex(S);
				if (v==null) return;
				displayMessage(S.getName()+" status change to "+
					S.getSystemStatusStr()+" at " + new Date() );
				Map map = new Hashtable();
				// change the icon
				setVertexIcon (S,map);
				// update the view
				theLayout.run(theFacade);
				Map nested = new Hashtable();
				nested.put(v, map);
				theGraph.getGraphLayoutCache().edit(nested, null, null, null);
				// The model is told that the cell changed so the new icon is painted.
				theGraphModel.cellsChanged(new Object[] { v });
			}
		};
		try {
			SwingUtilities.invokeAndWait(privateStatusChangeSystem);
		} catch (Exception e) {
			displayMessage ("Unable to change status icon");
		}
	}

	/* change the icon for a node in dependency view */
	public void updateIcon(ComputerSystem s) {
		DefaultGraphCell v=getVertex(s);
		if (v==null) return;
		Map map = new Hashtable();
		// change the icon
		setVertexIcon (s,map);
		// update the view
		theLayout.run(theFacade);
		Map nested = new Hashtable();
		nested.put(v, map);
		theGraph.getGraphLayoutCache().edit(nested, null, null, null);
		theGraphModel.cellsChanged(new Object[] { v });
	}

	/**
	 * Brings the view in line with the current systems, dependencies and view options.
	 */
	public void updateViewDependencies() {
		super.updateViewDependencies();

		// First, fix the vertices
		// go through set of ComputerSystems and make sure they
		// are represented in the view
		Iterator anIterator=Arrays.asList(Cart.getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s=(ComputerSystem)anIterator.next();
			if (!displaySystem(s)) continue;
			if (getVertex(s)!=null) continue;
			// a vertex does not exist so add it
			createVertex(s);
		};

		// then, go through set of Dependencies so that
		// edges appear properly
		anIterator=Arrays.asList(Cart.getListOfDependencies()).iterator();
		while(anIterator.hasNext()) {
			Dependency d=(Dependency)anIterator.next();

			// if single dependency view, the client or
			// server must be the starting system we
			// are looking at: otherwise, the dependency
			// should not appear
			if (singleSystem && d.getClientSystem()!=singleSystemRoot &&
				d.getServerSystem()!=singleSystemRoot) {
				removeEdge(d); continue;
			}

			// do client and server show for the dependency
			if (!(displaySystem(d.getClientSystem())) || 
				!(displaySystem(d.getServerSystem())) ) {
				// A dependency whose end system is hidden loses its edge, and each hidden end
				// system is taken out of the view.
				if (!(displaySystem(d.getClientSystem())))
					removeSystem(d.getClientSystem());
				if (!(displaySystem(d.getServerSystem())))
					removeSystem(d.getServerSystem());
				removeEdge(d); 
				continue;
			}

			// is this dependency viewable?
			if (!(viewOptions.dependencyViewable(d))) removeEdge(d);
			// make sure this dependency is there
			if (viewOptions.dependencyViewable(d)) {
				// dependency already represented in view?
				if (getEdge(d)!=null) continue;
				// do not allow a dependency even 
				// if it is viewable if its nodes are not
				if (!displaySystem(d.getClientSystem()) || 
					!displaySystem(d.getServerSystem())) 
					continue; 
				// let it appear if possible
				createEdge(d.getClientSystem(),
					d.getServerSystem(),d);
			}
		}; // for each dependency in set

		updateStatusBar();
		if (viewOptions.autoLayoutEnabled()) {
			createLayout();
			runLayout();
		}
	}; // updateViewDependencies
}; // dependencyView
