package org.zentetec.Cartographer;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.tree.JGraphRadialTreeLayout;

import java.io.Serializable;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jgraph.graph.DefaultGraphCell;

// peer view is used to display a computer system with a one-hop
// neighborhood

public class PeerView extends View implements Serializable 
{
  // cartographer object
  public Cartographer Cart;
		
  // menu objects
  public ViewMenus menus;
  public boolean singleSystem = false;

  // popup menu
  public ViewPopup popMenu;
					
		
  /**
   * Builds only the frame and menus; no vertices, popup menu or layout are created in this form.
   */
  PeerView(Cartographer Cart) {
    super(Cart);

    this.Cart = Cart;

    // set title and reset contents
    mainframe.setTitle("Peer View @ "+Cart.myHostName);

    // set up menu
    menus = new ViewMenus(Cart,this);
    mainframe.setJMenuBar(menus.menuBar);
    
    // The frame is copied into a final local so the Runnable can capture it; the constructor
    // returns before pack and setVisible run on the event thread.
    final JFrame jf = mainframe;

    // display the newly created JFrame (run on event thread)
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { 
	jf.pack();
	jf.setVisible(true);
      }
    });
    
    return;
  }

  /**
   * Shows one system as the sole root of a radial tree layout, with singleSystem marking this
   * mode.
   */
  PeerView(Cartographer Cart,ComputerSystem c) {
    super(Cart);

    this.Cart = Cart;

    // display only single system
    singleSystem = true;

    // set title and reset contents
    mainframe.setTitle("Peer View @ "+Cart.myHostName+" -- "+c.getName());

    // set up menu
    menus = new ViewMenus(Cart,this);
    mainframe.setJMenuBar(menus.menuBar);

    // set up popup menu
    popMenu = new ViewPopup(this.Cart,this,"Options");    
    
    // add computer system to graph and create radial layout
    DefaultGraphCell v = createVertex(c);

    // create graph facade
    Object [] roots = {v};
    // The system's vertex is the facade's only root, so the radial layout centres on it.
    theFacade = new JGraphFacade(theGraph,roots);
    
    // create radial layout and update graph
    theLayout = new JGraphRadialTreeLayout();
    theLayout.run(theFacade);
    // Layout positions take effect only once the nested map is edited into the graph layout cache.
    Map nested = theFacade.createNestedMap(true,true);
    theGraph.getGraphLayoutCache().edit(nested);

    final JFrame jf = mainframe;

    // display the newly created JFrame (run on event thread)
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { 
	jf.pack();
	jf.setVisible(true);
      }
    });
    
    return;
  }
	
}
