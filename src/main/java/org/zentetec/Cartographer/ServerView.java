/*
 * Shows a graph window limited to server systems and to dependencies whose client and server are
 * both servers. The constructor fills the graph from Cartographer's node and dependency lists,
 * lays it out with ConcentricCirclesLayout and shows the frame on the event thread. The add
 * methods filter through the same two predicates. Every add and remove method then edits the graph
 * on the event thread, rebuilds the facade and layout, and reruns it so positions follow the
 * changed graph. Status changes only swap a vertex's icon attributes.
 */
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

public class ServerView 
 extends View 
 implements Serializable {

  public ViewMenus menus;
  public ViewPopup popMenu;

  public ServerView(Cartographer Cart) {

    super(Cart);

    // titlebar for window
    mainframe.setTitle("Server View @ " + Cart.myHostName);

    // set up the menus
    menus = new ViewMenus(Cart,this);
    mainframe.setJMenuBar(menus.menuBar);

    // popup menu for options
    popMenu = new ViewPopup(Cart,this,"Options");

    ComputerSystem s;

    // First pass creates a vertex for each system that passes displaySystem; edges are created in
    // the second pass below.
    for (Iterator anIterator = Arrays.asList(Cart.getListOfNodes()).iterator();
	 anIterator.hasNext(); ) {

      s = (ComputerSystem)anIterator.next();
      if (displaySystem(s)) {
	createVertex(s);
      } // if system should be displayed
    } // for each system

    // now create an edge for each dependency
    Dependency d;

    for (Iterator anIterator =  Arrays.asList(Cart.getListOfDependencies()).iterator();
	 anIterator.hasNext(); ) {
      
      d = (Dependency) anIterator.next();
      // An edge is created only when both ends are servers.
      if (displayDependency(d))
	createEdge(d.getClientSystem(),d.getServerSystem(),d);
    } // for

    // now create facade for layout and run the layout ...
    theFacade = new JGraphFacade(theGraph);
    // This facade is replaced by createLayout on the next line, whose version also keeps
    // unconnected cells in the layout.
    theFacade.setDirected(false);  // treat graph as undirected
    createLayout();
    theLayout.run(theFacade);
    // The layout result is applied as a nested attribute map with both flags true, unlike
    // runLayout, which passes the origin computed by the circles layout.
    Map nested = theFacade.createNestedMap(true,true);
    theGraph.getGraphLayoutCache().edit(nested);

    // update status bar
    updateStatusBar();

    // show the frame on the event thread
    final CartographerJGraph g = theGraph;
    final JFrame jf = mainframe;

    // Packing, showing and revalidating are queued on the event thread and run after the
    // constructor returns.
    Runnable r = new Runnable() {
      public void run() {
	jf.pack();
	jf.setVisible(true);
	g.revalidate();
      }
    };

    SwingUtilities.invokeLater(r);
  }

  private void createLayout()
  {
    // A fresh facade is built over theGraph on every call, so each rerun works on the graph as it
    // is at that moment.
    theFacade = new JGraphFacade(theGraph);
    theFacade.setDirected(false);
    theFacade.setIgnoresUnconnectedCells(false);  // include unconnected cells in the layout
    
    // set up graph layout
    ConcentricCirclesLayout c;
    
    c = new ConcentricCirclesLayout();
    c.setScrollPane(scrollPane);
    c.setGraph(theGraph);
    theLayout = c;
  }

 private void runLayout()
 {

    // run the layout and apply the result
    theLayout.run(theFacade);
    Map nested;

    // The layout is matched by simple class name, so only a class named exactly
    // ConcentricCirclesLayout gets its nested map shifted to the origin it computes; any other
    // layout takes the else branch.
    if (theLayout.getClass().getSimpleName().equals("ConcentricCirclesLayout")) {
      ConcentricCirclesLayout c = (ConcentricCirclesLayout)theLayout;
      Point2D newOrigin = c.getNewOrigin(theFacade);
      nested = theFacade.createNestedMap(true,newOrigin);
    } else {
      nested = theFacade.createNestedMap(true,true);
    }

    theGraph.getGraphLayoutCache().edit(nested);
  }

  /**
   * Only systems reporting isServer get a vertex.
   */
  private boolean displaySystem(ComputerSystem s) {

    if (s.isServer())
      return true;

    return false;
  }

  private boolean displayDependency(Dependency d) {

    // both client and server must be servers

    if (d.getClientSystem().isServer() == false)
      return false;

    if (d.getServerSystem().isServer() == false)
      return false;

    return true;
  }

  /**
   * Returns 0 when the system is filtered out, otherwise 1 once the task is queued; the vertex is
   * added later on the event thread, so it may not exist yet when this returns.
   */
  public int addSystem(ComputerSystem s) {

    final ComputerSystem S = s;

    if (displaySystem(S) == false)
      return 0;

    Runnable privateAddSystem = new Runnable() {
	public void run() {

	  displayMessage("New System "+S.getName());
	  createVertex(S);
	  updateStatusBar();
	  // The layout is rebuilt and rerun so the new vertex gets a position.
	  createLayout();
	  runLayout();
	}
    };
    
    try {
      SwingUtilities.invokeLater(privateAddSystem);
    } catch (Exception e) {}; // do nothing

    return 1;
  } // addSystem

  /**
   * No filter here: the queued task reports a removal only when removeVertex returns nonzero, and
   * the layout is rerun either way; 1 is always returned.
   */
  public int removeSystem(ComputerSystem s) {

    final ComputerSystem S = s;

    Runnable privateRemoveSystem = new Runnable() {
	public void run() {
	  
	  if (removeVertex(S) != 0) {
	    displayMessage("Removing System "+S.getName()+" from view");
	  }
	  updateStatusBar();
	  createLayout();
          runLayout();
	}
    };

    try {
      SwingUtilities.invokeLater(privateRemoveSystem);
    } catch (Exception e) {}; // do nothing
    
    return 1;
  }  // removeSystem()

  /**
   * Unlike the other mutators this waits with invokeAndWait, so the edge exists before 1 is
   * returned; any exception from the wait is discarded.
   */
  public int addDependency(Dependency d) {

    final Dependency D = d;

    if (displayDependency(D) == false)
      return 0;

    Runnable privateAddDependency = new Runnable() {
	public void run() {

	  createEdge(D.getClientSystem(), D.getServerSystem(), D);
	  updateStatusBar();
	  createLayout();
          runLayout();
	}
    };

    try {
      SwingUtilities.invokeAndWait(privateAddDependency);
    } catch (Exception e) {}; // do nothing

    return 1;
  }

  /**
   * The edge is removed on the event thread later; a message appears only when removeEdge returns
   * nonzero, and 1 is always returned.
   */
  public int removeDependency(Dependency d) {

    final Dependency D = d;

    Runnable privateRemoveDependency = new Runnable() {
	public void run() {
	  if (removeEdge(D) != 0) {
	    displayMessage("Removing Dependency "+D.getDescription()
			  +" from view");
	  }
	  updateStatusBar();
	  createLayout();
          runLayout();
	}
    };

    try {
      SwingUtilities.invokeLater(privateRemoveDependency);
    } catch (Exception e) {}; // do nothing

    return 1;
  }

  /**
   * Shows shown/total counts. For example, 3 vertices of 10 systems and 2 edges of 15 dependencies
   * gives "3/10 systems, 2/15 dependencies".
   */
  public void updateStatusBar() {

    statusBar.addRightComponent(getNumberVertices() + "/" 
                                + Cart.getOrderOf() 
				+ " systems, "
				+ getNumberEdges() + "/"
				+ Cart.getSizeOf() 
				+ " dependencies");
  }

  /**
   * Blocks until the event thread has applied the icon change; failures are reported in the
   * message area instead of propagating.
   */
  public void statusChangeSystem(ComputerSystem s) {

    final ComputerSystem S = s;

    Runnable privateStatusChangeSystem = new Runnable() {
	public void run() {

	  DefaultGraphCell v = getVertex(S);
	  
	  // Systems without a vertex in this view are skipped with no message.
	  if (v == null)
	    return;

	  displayMessage(S.getName()+" status change to "+
			 S.getSystemStatusStr()+" at "+(new Date()));

          // setVertexIcon fills this map with the vertex's new attributes. They are applied to v
          // alone through the layout cache and announced to the model with cellsChanged.
          Map map = new Hashtable();

          setVertexIcon(S,map);

          // force re-layout
          theLayout.run(theFacade);

          Map nested = new Hashtable();
          nested.put(v,map);
          theGraph.getGraphLayoutCache().edit(nested,null,null,null);
          theGraphModel.cellsChanged(new Object[] {v});

	} // run
    }; // runnable

    // now run the GUI update as a task
    try {
      SwingUtilities.invokeAndWait(privateStatusChangeSystem);
    } catch (Exception e) {
      displayMessage("Unable to change status icon");
    }
  } // statusChangeSystem

  /**
   * Same icon refresh as statusChangeSystem, but run directly on the calling thread with no
   * message.
   */
  public void updateIcon(ComputerSystem s) {
          
    DefaultGraphCell v = getVertex(s);
	  
    if (v == null)
      return;

    Map map = new Hashtable();

    setVertexIcon(s,map);

    // force re-layout
    theLayout.run(theFacade);

    Map nested = new Hashtable();
    nested.put(v,map);
    theGraph.getGraphLayoutCache().edit(nested,null,null,null);
    theGraphModel.cellsChanged(new Object[] {v});
  }
}
