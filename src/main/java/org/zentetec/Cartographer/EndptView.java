package org.zentetec.Cartographer;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.routing.JGraphParallelRouter;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

public class EndptView extends View implements Serializable {

  public ViewMenus menus;
  public ViewPopup popMenu;

  EndptView(Cartographer Cart) {
    /* my view class -- calls superclass ctor */
    super( Cart );

    // This constructor only sets up the frame and menus; it adds no vertices, runs no layout and
    // does not show the frame.
    mainframe.setTitle( "EndPoint View @ " + Cart.myHostName );

    /* create the menu for this view */
    menus = new ViewMenus(Cart, this);

    /* set the menu */
    mainframe.setJMenuBar( menus.menuBar );

    popMenu = new ViewPopup( this.Cart, this, "Options" );
  }

  /* construct a graph of connected systems given 
     a root/started node */
  EndptView( Cartographer Cart, ComputerSystem c ) {
    super( Cart );

    DefaultGraphCell v;

    mainframe.setTitle( "Endpoint View @ " + 
			Cart.myHostName + " -- " + c.getName() );


    /* create the menu for this view */
    menus = new ViewMenus(Cart, this);

    /* set the menu */
    mainframe.setJMenuBar( menus.menuBar );

    /* create the popup menu */
    popMenu = new ViewPopup( this.Cart, this, "Options" );

    // The root vertex is created first because it becomes the layout root below.
    v = createVertex(c);

    /* add all "remote" systems for connected endpoints */
    /* the Endpt table contains name/address data collected when the Endpt
       was placed in the table - but we may have since found other 
       data through XMP and need to associate the Endpt with the stored
       ComputerSystem info for the remote system */

    c.updateEndpoints();
    // Endpoints are refreshed before being read, so the list reflects the latest collection.
    Endpt endptList[] = c.getEndpts();
    
    // Kept endpoints have a remote port other than 0 and 80 and are not in TCP TIME_WAIT.
    // Listening sockets, with remote port 0, are dropped.
    for( int i = 0; i < endptList.length; i++ ) {

      /* exclude http sessions */
      if( endptList[i].getBPort()==80 ) continue;

      /* exclude TCP TIME_WAIT */
      if( endptList[i].isTCPTimeWait() ) continue;

      /* exclude endpoints with no remote port */
      if( endptList[i].getBPort()==0 ) continue;

      ComputerSystem b;

      b = endptList[i].getSystemB();

      /* if we don't have a link, look up or create management info
         for this remote computer */
      if( b == null ) {

	/* did we collect a computerSystem record for this endpt? */
	b = Cart.getComputerSystemByAddr( endptList[i].getBIPAddr() );

	/* is this endpt local, but no remote host? if so, remote
           host is same as local host */
	if( b == null && 
	    ComputerSystem.isLocalHost( endptList[i].getBIPAddr() ) ) {
	  /* remote address is local host */
	  b = c;
	  // Only this local-host case stores the system back into the endpoint; the other two results
	  // are used for this graph alone.
	  endptList[i].setSystemB( b );
	}

	/* if neither of those worked, create limited computerSystem for it */
	if( b == null && !(ComputerSystem.isLocalHost(endptList[i].getBIPAddr()) )) {
	  // A system known only by the endpoint's remote address.
	  b = new ComputerSystem( Cart, endptList[i].getBIPAddr() );
	  b.setHowFound( endptList[i].toString() + " TCP " + 
		       endptList[i].getAPort() + "<->" + 
		       endptList[i].getBPort() );
	}

      }

      /* if we don't have a vertex for b, create one */
      if( getVertex( b ) == null ) {
	createVertex( b );
      }

      /* this endpoint has an edge */
      createEdge( c, b, endptList[i] );

    }

    /* build the facade */
    Object roots[] = { v };
    // Rooted at the starting system's vertex. Undirected, so edge direction does not affect the
    // layout.
    theFacade = new JGraphFacade(theGraph,roots);
    theFacade.setDirected(false);

    /* set the layout algorithm */
    ConcentricCirclesLayout cc = new ConcentricCirclesLayout();
    cc.setScrollPane(scrollPane);
    cc.setGraph (theGraph);

    /* run the layout and update the graph */
    /* note we are ignoring syncronize issue on a new graph AND
       may need to have running for Cart: when implement add component */
    theLayout = cc;
    // run only computes positions inside the facade. createNestedMap and edit copy them into the
    // graph; without edit the graph keeps its old positions.
    theLayout.run(theFacade);
    Map nested =  theFacade.createNestedMap(true,true);
    theGraph.getGraphLayoutCache().edit( nested );

    // Final copy so the anonymous Runnable can capture it.
    final JFrame jd = mainframe;

    /* pack and show the frame from the event thread */
    SwingUtilities.invokeLater(new Runnable() {
	public void run() {
	  jd.pack();
	  jd.setVisible(true);
	}
      });

  }

  /* Create an edge between the vertices of two computer systems for
     the given endpoint. An edge is not owned by any cell. */
  private DefaultEdge createEdge(ComputerSystem a, ComputerSystem b, Endpt ep) {

    // Each failure shows a message and returns null; the constructor ignores the return value.
    if( a == null || b == null ) {
      displayMessage( "Cannot create edge w/o two verticies");
      return( null );
    }

    if( ep == null ) {
      displayMessage( "Cannot create edge w/o an endpoint");
      return( null );
    }

    /* locate port for endpoint vertex */
    DefaultPort from = null;
    // Vertices must already exist; getPort finds the port of the vertex made for the system.
    if( (from = getPort(a)) == null ) {
      displayMessage("Cannot create edge, missing port for from " + a.getName() );
      return( null );
    }

    /* same for target */
    DefaultPort to = null;
    if( (to = getPort(b)) == null ) {
      displayMessage("Cannot create edge, missing port for to " + b.getName() );
      return( null );
    }

    /* make the edge and connect the ports */
    DefaultEdge theEdge = new DefaultEdge(); 
    // The edge carries its Endpt as user object.
    theEdge.setUserObject( ep );

    Map edgeAttribs = new Hashtable();

    /* no arrow on the line end */
    int arrow = GraphConstants.ARROW_NONE;

    GraphConstants.setLineEnd(edgeAttribs, arrow );
    GraphConstants.setEndFill(edgeAttribs, true);

    // The parallel router spreads several edges between the same two vertices so they are not
    // drawn on top of each other.
    GraphConstants.setRouting(edgeAttribs, 
			  JGraphParallelRouter.getSharedInstance());

    Map attribs = new Hashtable();
    attribs.put(theEdge, edgeAttribs);

    /* attach the edge to the ConnectionSet */
    ConnectionSet cs = new ConnectionSet( theEdge, from, to );

    /* insert the Edge and its Attributes */
    Object[] cells = new Object[] { theEdge };
    // Inserting the edge, its attributes and its connections in one call attaches it to both ports
    // as it enters the model. The attribute map is keyed by cell.
    theGraphModel.insert(cells, attribs, cs, null, null);

    /* add this edge to map of edges */
    addEdge( ep, theEdge);

    return theEdge;
  }

} /* end clas EndptView */
