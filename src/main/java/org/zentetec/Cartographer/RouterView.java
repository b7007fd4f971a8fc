package org.zentetec.Cartographer;

import com.jgraph.layout.JGraphFacade;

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

/**
 * Shows only routers and dependencies between two routers; each add or remove rebuilds and reruns
 * a concentric-circles layout.
 */
public class RouterView extends View implements Serializable 
{

  public ViewMenus menus;

  // popup menu
  public ViewPopup popMenu;

  public RouterView(Cartographer Cart) {
    super(Cart);

    // set title and reset contents
    mainframe.setTitle("Router View @ "+Cart.myHostName);

    // set up menu
    menus = new ViewMenus(Cart,this);
    mainframe.setJMenuBar(menus.menuBar);

    // set up popup menu
    popMenu = new ViewPopup(this.Cart,this,"Options");

    // draw graph
    Iterator anIterator = Arrays.asList(Cart.getListOfNodes()).iterator();

    // Systems that are not routers get no vertex.
    while (anIterator.hasNext()) {
	ComputerSystem s = (ComputerSystem)anIterator.next();

	if (displaySystem(s) == false) { continue; }

	// create a vertex for the system
	createVertex(s);
    }

    // add all dependencies
    anIterator = Arrays.asList(Cart.getListOfDependencies()).iterator();

    // An edge is added only when both ends are routers, whose vertices were all created above.
    while (anIterator.hasNext()) {
    
      Dependency d = (Dependency)anIterator.next();

      if (displayDependency(d) == false) { continue; }

      createEdge(d.getClientSystem(),
		 d.getServerSystem(),
		 d);
    }

    // create graph facade and layout
    theFacade = new JGraphFacade(theGraph);
    theFacade.setDirected(false);

    // create a graph layout
    createLayout();

    // createLayout replaces the facade built just above with a new undirected one, and the layout
    // runs on that.
    theLayout.run(theFacade);

    // update display of graph
    Map nested = theFacade.createNestedMap(true,true);
    theGraph.getGraphLayoutCache().edit(nested);

    // update status bar
    updateStatusBar();

    // set up a final set of variables
    final CartographerJGraph g = theGraph;
    final JFrame jf = mainframe;

    // display the newly created JFrame (run on event thread)
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { 
 	jf.pack();
	jf.setVisible(true);
	// revalidate follows setVisible so the graph is laid out again once shown.
	g.revalidate();
      }
    });

  }

	/**
	 * A fresh facade is built each time so cells added or removed since the last run are included;
	 * unconnected cells are kept, so isolated routers are still placed.
	 */
	private void createLayout() {
    		theFacade = new JGraphFacade(theGraph);
    		theFacade.setDirected(false);
    		theFacade.setIgnoresUnconnectedCells(false);

		//Use a ConcentricCircleLayout
		ConcentricCirclesLayout c = new ConcentricCirclesLayout();
		c.setScrollPane(scrollPane);
		c.setGraph(theGraph);
		theLayout = c;
	}

	private void runLayout() {
		theLayout.run(theFacade);
		Map nested;
		// Matched by simple class name: a ConcentricCirclesLayout supplies its own origin for the
		// nested map; any other layout uses the default map.
		if (theLayout.getClass().getSimpleName().equals("ConcentricCirclesLayout")) {
			ConcentricCirclesLayout c = 
				(ConcentricCirclesLayout)theLayout;
			Point2D origin = c.getNewOrigin(theFacade);
			nested = theFacade.createNestedMap(true,origin);
		}
		else nested = theFacade.createNestedMap(true,true);
        	theGraph.getGraphLayoutCache().edit(nested);
	}
	

  // is this system a router?
  private boolean displaySystem(ComputerSystem s) {
    if (s.isRouter()) { return(true); }
    else { return(false); }
  }

  // does this dependency involve two routers
  private boolean displayDependency(Dependency d) {

      // A dependency is left out if either end is not a router.
      if (d.getClientSystem().isRouter() == false) { return(false); }
      if (d.getServerSystem().isRouter() == false) { return(false); }
      
      return true;
  }

  
  // does the work on the event dispatch thread
  public int addSystem(ComputerSystem s) {
    final ComputerSystem S = s;

    // Returns 0 when the system is skipped, 1 once the work is queued; the caller does not wait
    // for it.
    if (displaySystem(s) == false) { return 0; }
    
    Runnable privateAddSystem = new Runnable() {
      public void run() {
	
	displayMessage("New System "+S.getName());
	
	// add to graph and update status bar
	createVertex(S);
	updateStatusBar();

	createLayout();

	// run layout and update display
	runLayout();
      }
    };

    // invokeLater returns at once; the vertex and new layout appear later on the event thread.
    try { SwingUtilities.invokeLater(privateAddSystem); }
    catch (Exception e) {}
    
    return 1;
  }

  /**
   * No router check, so removal is queued for any system and 1 is always returned.
   */
  public int removeSystem(ComputerSystem s) {
      final ComputerSystem S = s;

    Runnable privateRemoveSystem = new Runnable() {
      public void run() {

	// notify user that removing system from view
	if (removeVertex(S) != 0) {
	  // The message appears only when removeVertex returns nonzero; the status bar and layout are
	  // refreshed either way.
	  displayMessage("Removing System "+S.getName()+" from view");
	}
	
	updateStatusBar();

	// run layout and update display
	createLayout();
	runLayout();
      }
    };

    try { SwingUtilities.invokeLater(privateRemoveSystem); }
    catch (Exception e) {}
    
    return 1;
  }
  
  
  // does the work on the event dispatch thread and waits for it
  public int addDependency(Dependency d) {   
    final Dependency D = d;

    if (displayDependency(D) == false) { return 0; } 
    
    Runnable privateAddDependency = new Runnable() {
      public void run() {

	createEdge(D.getClientSystem(),
		   D.getServerSystem(),
		   D);
	
	updateStatusBar();
	
	// run layout and update
	createLayout();
	runLayout();
      }
    };
    
    // invokeAndWait blocks until the edge is drawn; any exception, including one from calling it
    // on the event thread, is swallowed and 1 is still returned.
    try { SwingUtilities.invokeAndWait(privateAddDependency); }
    catch (Exception e) {}
		 
    return 1;
  }


  /**
   * Queued with invokeLater like removeSystem; 1 is always returned.
   */
  public int removeDependency(Dependency d) {
      final Dependency D = d;

    Runnable privateRemoveDependency = new Runnable() {
      public void run() {
	
	if (removeEdge(D) != 0) {
	  displayMessage("Removing Dependency "+D.getDescription()+
			 " from view");
	}

	updateStatusBar();
	
	// run layout and update	
	createLayout();
	runLayout();
      }
    };

    try { SwingUtilities.invokeLater(privateRemoveDependency); }
    catch (Exception e) {}
		 

    return 1;
  }

  // update status bar
  public void updateStatusBar() {
      // Shows shown/total counts, for example "3/10 systems, 2/15 dependencies".
      statusBar.addRightComponent(getNumberVertices()+"/"+
				  Cart.getOrderOf()+
				  " systems, "+
				  getNumberEdges()+
				  "/"+
				  Cart.getSizeOf()+
				  " dependencies");
  }

  /**
   * Runs on the event thread and waits for it; a system with no vertex in this view is ignored.
   */
  public void statusChangeSystem(ComputerSystem s) {
      final ComputerSystem S = s;

    Runnable privateStatusChangeSystem = new Runnable() {
	public void run() {	
	    DefaultGraphCell v = getVertex(S);
	    if (v == null) { return; }
	    
	    displayMessage(S.getName()+" status change to "+
			   S.getSystemStatusStr()+" at "+
			   (new java.util.Date()));

	    // change icon for this system and then reset icon
	    Map map = new Hashtable();
	    setVertexIcon(S,map);
        
	    // run layout and update
	    theLayout.run(theFacade);
	    Map nested = new Hashtable();
	    // Only this vertex's attributes are edited, and cellsChanged repaints just that cell.
	    nested.put(v, map);
	    
	    theGraph.getGraphLayoutCache().edit(nested,null, null, null);
    
	    // repaint graph
	    theGraphModel.cellsChanged(new Object[]{v});
	    
	}
    };

    try { SwingUtilities.invokeAndWait(privateStatusChangeSystem); }
    catch (Exception e) { displayMessage("Unable to change status icon"); }
    
    return;
  }

  // changes icon associate with a computer system
  public void updateIcon(ComputerSystem s) {

    // find corresponding vertex for computer system
    DefaultGraphCell v = getVertex(s);
    // Systems not drawn in this view are skipped.
    if (v == null) { return; }

    // put the status icon into the attribute map
    Map map = new Hashtable();
    setVertexIcon(s,map);
        
    // Unlike statusChangeSystem, this runs on the calling thread rather than through the event
    // queue.
    theLayout.run(theFacade);

    Map nested = new Hashtable();

    // attach the attribute map to the vertex
    nested.put(v, map);
		
		
    theGraph.getGraphLayoutCache().edit(nested,null, null, null);


    theGraphModel.cellsChanged(new Object[]{v});
    
    return;
  }

  
}
