/*
 * Builds one Swing window that draws computer systems as JGraph vertices and dependencies as
 * directed edges, with a read-only message log below and a find bar that starts hidden. The
 * constructor assembles the frame, graph, split pane, toolbar, status bar and find bar, shows the
 * window, and then binds Ctrl+F on the message area. createEdge is the drawing path: it rejects
 * duplicate or hidden dependencies, creates any missing endpoint vertex through createVertex, and
 * attaches the edge to each vertex's port. Two hashtables, vertexMap and edgeMap, tie each
 * ComputerSystem and Dependency object to its cell, and the add, remove and get helpers keep them
 * in step with the graph model. Closing the window asks the owning Cartographer to drop this view.
 */
package org.zentetec.Cartographer;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

/**
 * One instance per window, bound to one Cartographer; it is its own WindowListener and the
 * ActionListener for the find-bar buttons.
 */
public class View implements Serializable, WindowListener, ActionListener {

  /**
   * Each device kind has a plain icon and four coloured variants; setVertexIcon chooses among them
   * by status (3 plain, 2 blue, 1 green, 0 yellow). The fields are static, so every image loads
   * once per class through Cartographer's class loader and all views share it.
   */
  public static ImageIcon vertexIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("computer9.gif"));
  public static ImageIcon vertexBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("computer9-blue.gif"));
  public static ImageIcon vertexGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("computer9-green.gif"));
  public static ImageIcon vertexYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("computer9-yellow.gif"));
  public static ImageIcon vertexRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("computer9-red.gif"));

  public static ImageIcon clientIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("client.gif"));
  public static ImageIcon clientBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("client-blue.gif"));
  public static ImageIcon clientGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("client-green.gif"));
  public static ImageIcon clientYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("client-yellow.gif"));
  public static ImageIcon clientRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("client-red.gif"));

  public static ImageIcon fileserverIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("fileserver.gif"));
  public static ImageIcon fileserverBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("fileserver-blue.gif"));
  public static ImageIcon fileserverGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("fileserver-green.gif"));
  public static ImageIcon fileserverYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("fileserver-yellow.gif"));
  public static ImageIcon fileserverRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("fileserver-red.gif"));

  public static ImageIcon routerIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("router.png"));
  public static ImageIcon routerBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("router-blue.png"));
  public static ImageIcon routerGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("router-green.png"));
  public static ImageIcon routerYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("router-yellow.png"));
  public static ImageIcon routerRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("router-red.png"));

  public static ImageIcon emailIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("emailserver.png"));
  public static ImageIcon emailBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("emailserver-blue.png"));
  public static ImageIcon emailGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("emailserver-green.png"));
  public static ImageIcon emailYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("emailserver-yellow.png"));
  public static ImageIcon emailRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("emailserver-red.png"));

  public static ImageIcon sipIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("sip.png"));
  public static ImageIcon sipBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("sip-blue.png"));
  public static ImageIcon sipGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("sip-green.png"));
  public static ImageIcon sipYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("sip-yellow.png"));
  public static ImageIcon sipRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("sip-red.png"));

  public static ImageIcon dhcpIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dhcp.png"));
  public static ImageIcon dhcpBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dhcp-blue.png"));
  public static ImageIcon dhcpGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dhcp-green.png"));
  public static ImageIcon dhcpYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dhcp-yellow.png"));
  public static ImageIcon dhcpRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dhcp-red.png"));

  public static ImageIcon ntpIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("ntp.png"));
  public static ImageIcon ntpBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("ntp-blue.png"));
  public static ImageIcon ntpGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("ntp-green.png"));
  public static ImageIcon ntpYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("ntp-yellow.png"));
  public static ImageIcon ntpRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("ntp-red.png"));

  public static ImageIcon dnsIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dns.png"));
  public static ImageIcon dnsBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dns-blue.png"));
  public static ImageIcon dnsGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dns-green.png"));
  public static ImageIcon dnsYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dns-yellow.png"));
  public static ImageIcon dnsRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("dns-red.png"));

  public static ImageIcon vmIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("vm.png"));
  public static ImageIcon vmBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("vm-blue.png"));
  public static ImageIcon vmGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("vm-green.png"));
  public static ImageIcon vmYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("vm-yellow.png"));
  public static ImageIcon vmRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("vm-red.png"));

  public static ImageIcon dbIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("db.png"));
  public static ImageIcon dbBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("db-blue.png"));
  public static ImageIcon dbGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("db-green.png"));
  public static ImageIcon dbYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("db-yellow.png"));
  public static ImageIcon dbRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("db-red.png"));

  public static ImageIcon asteriskIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("asterisk.png"));
  public static ImageIcon asteriskBlueIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("asterisk-blue.png"));
  public static ImageIcon asteriskGreenIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("asterisk-green.png"));
  public static ImageIcon asteriskYellowIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("asterisk-yellow.png"));
  public static ImageIcon asteriskRedIcon=new ImageIcon(Cartographer.class.getClassLoader().getResource("asterisk-red.png"));

  // view components
  public JFrame mainframe;
  /**
   * Wraps theGraph so a large graph can be scrolled; it becomes the top half of splitPane.
   */
  public JScrollPane scrollPane;
  public JScrollPane textScrollPane;
  /**
   * The log shown in the lower half of splitPane; IncrementalSearch and the Ctrl+F binding both
   * work on this component.
   */
  public JTextArea messageText;

  /**
   * Vertical split with the graph on top and textScrollPane below.
   */
  public JSplitPane splitPane;
  public ViewToolBar toolBar;
  public JStatusBar statusBar;
  public ViewOptions viewOptions;

  // incremental search - find string fields
  public IncrementalSearch iSearch;
  /**
   * Each edit to this field's document and each Enter press is sent to iSearch.
   */
  public JTextField searchField;
  public JButton findNext;
  public JButton findPrevious;
  public JButton hideFind;
  public JPanel searchPanel;
  /**
   * Vertical box that stacks the status bar above the find panel in the frame's south area.
   */
  public Box searchBox;

  /**
   * Transient, so it is not written on serialization; the constructor starts it as null.
   */
  public transient Object currentlySelected;
  /**
   * Transient as well; the constructor sets it to a synchronized HashSet, so single calls on it
   * are locked, though iterating it still needs a lock on the set.
   */
  public transient Set selectedSet;

  // handle to this instance of Cartographer
  public Cartographer Cart;

  // graph model and jgraph components
  public DefaultGraphModel theGraphModel;
  /**
   * A CartographerJGraph drawn from theGraphModel; every cell inserted into the model appears
   * here.
   */
  public CartographerJGraph theGraph;

  public JGraphFacade theFacade;
  public JGraphLayout theLayout;

  // map a ComputerSystem object to a jgraph Vertex object
  public Map vertexMap;
  // map a Dependency object to a jgraph Edge object
  public Map edgeMap;

  /**
   * Order matters: messageText must exist before displayMessage is called, the panels must exist
   * before they are added to the frame, and the frame is packed before it is shown.
   */
  View(Cartographer C) {
    // set my instance variable and create my local viewOptions
    Cart=C;
    // ViewOptions is handed this view before any other field here is set, so at that point every
    // other field of the view is still null.
    viewOptions = new ViewOptions(Cart,this);

    // create the main frame -- don't display the frame, yet
    JFrame.setDefaultLookAndFeelDecorated(false);
    // The title carries the host name; getName, toString and getTitle all return it.
    mainframe = new JFrame("CartographerView @ "+C.myHostName);
    // DISPOSE_ON_CLOSE frees only this window, not the whole program; windowClosing runs first and
    // unregisters the view.
    mainframe.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );

    // register as a window listener "of myself"
    mainframe.addWindowListener(this);
    // North holds the toolbar, center the split pane, south the status and search box.
    mainframe.getContentPane().setLayout(new BorderLayout());

    // create the jgraph and jgraphlayout components
    theGraphModel = new DefaultGraphModel();
    // The graph reads its cells from theGraphModel, so createVertex and createEdge insert into the
    // model, not into the graph.
    theGraph = new CartographerJGraph(theGraphModel);

    // don't allow users to bend edges
    theGraph.setBendable(false);
    // don't allow new nodes to be automatically selected
    theGraph.getGraphLayoutCache().setSelectsAllInsertedCells(false);

    // Selections in the graph go to a GraphListener that has both the Cartographer and this view.
    theGraph.addGraphSelectionListener(new GraphListener(Cart, this));
    // Tooltips only show for components registered with the shared ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(theGraph);

    // create a scrollpane for displaying the data -- add
    // main/JGraph to the scrollpane
    scrollPane = new JScrollPane(theGraph);

    // create a text component for displaying messages
    messageText = new JTextArea(5,80);
    // Read-only for the user; text reaches it only through displayMessage.
    messageText.setEditable(false);
    // create a scroll area to add message area to
    textScrollPane = new JScrollPane(messageText,
				     ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Safe only because messageText now exists; moving this call above its creation would throw a
    // NullPointerException.
    displayMessage ("View starting on system "+Cart.myHostName+" , "+Cart.myIpAddr);

    // create a split pane to display both data and messages
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane,
			       textScrollPane);
    // allow user to collapse/uncollapse one side of the splitpane
    splitPane.setOneTouchExpandable(true);
    // give more resize weight to graph (top) than to the text (bottom)
    splitPane.setResizeWeight(1.0);
    // Centre alignment matches the status bar and search panel set up below.
    splitPane.setAlignmentX(Component.CENTER_ALIGNMENT);

    // insure thread-safe hashset
    selectedSet = Collections.synchronizedSet(new HashSet());

    // create the hashtables/maps to hold objects to map to icons
    vertexMap=new Hashtable();
    // Hashtable allows no null key or value, so a get or put with a null key throws
    // NullPointerException; getVertex catches that case.
    edgeMap=new Hashtable();

    // create our toolbar and statusbar
    toolBar=new ViewToolBar(Cart, this);

    statusBar=new JStatusBar();
    statusBar.setAlignmentX(Component.CENTER_ALIGNMENT);

    // and a panel to hold our find feature
    EmptyBorder empty=(EmptyBorder)BorderFactory.createEmptyBorder();

    // The search runs over the message log, not over the graph.
    iSearch = new IncrementalSearch(messageText);
    searchField=new JTextField(20);
    searchField.getDocument().addDocumentListener(iSearch);
    searchField.addActionListener(iSearch);

    findNext=new JButton("Next");
    findNext.setOpaque(false);
    findNext.setBorder(empty);
    findNext.setToolTipText("Find the next occurrence of the phrase");
    // A JButton's action command defaults to its label, so this button reports "Next" to
    // actionPerformed.
    findNext.addActionListener(this);

    findPrevious=new JButton("Previous");
    findPrevious.setOpaque(false);
    findPrevious.setBorder(empty);
    findPrevious.setToolTipText("Find the previous occurrence of the phrase");
    findPrevious.addActionListener(this);

    // This button has an icon and no label, so actionPerformed identifies it by reference rather
    // than by command string.
    hideFind=new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("x-icon-16.png")));
    hideFind.setOpaque(false);
    hideFind.setBorder(empty);
    hideFind.setToolTipText("Close Find bar");
    hideFind.addActionListener(this);

    // Components appear left to right in the order they are added: close button, label, field,
    // Previous, Next.
    searchPanel=new JPanel(new FlowLayout(FlowLayout.LEADING));
    searchPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    searchPanel.add(hideFind);
    searchPanel.add(new JLabel("Find: "));
    searchPanel.add(searchField);
    searchPanel.add(findPrevious);
    searchPanel.add(findNext);

    // create a box to hold the panels with the find components
    // and status bar
    searchBox=new Box(BoxLayout.Y_AXIS);
    searchBox.add(statusBar);
    // The panel is added and then hidden; hideFind hides it again, and ControlF is given the
    // panel, so it can reach it too.
    searchBox.add(searchPanel);
    // initially do not display the search fields
    searchPanel.setVisible(false);

    // add the toolbar, splitpane, and searchbox
    mainframe.getContentPane().add(toolBar.toolBar,BorderLayout.NORTH);
    // CENTER takes all space that NORTH and SOUTH leave, so the graph and log grow with the
    // window.
    mainframe.getContentPane().add(splitPane, BorderLayout.CENTER);
    mainframe.getContentPane().add(searchBox, BorderLayout.SOUTH);

    // pack sizes the frame from the preferred sizes, including the 5-row by 80-column message
    // area.
    mainframe.pack();
    // center the frame over the parent
    mainframe.setLocationRelativeTo(C.mainframe);
    mainframe.setVisible(true);

    // Runs after the frame is visible; keys pressed before this point get only the default text
    // bindings.
    addKeyBindings();

    currentlySelected=null;
  }

  /**
   * Makes a child keymap whose parent is messageText's current keymap, so all old bindings still
   * resolve, and adds Ctrl+F to run ControlF. Because only messageText gets the new map, Ctrl+F
   * works only while the message area has focus.
   */
  private void addKeyBindings() {
    Keymap parent, newmap;
    KeyStroke f;

    parent=messageText.getKeymap();
    newmap = JTextComponent.addKeymap("KeymapExampleMap", parent);

    f=KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);

    // ControlF is given the Cartographer, the search panel and the frame.
    Action anAction = new ControlF(Cart,searchPanel,mainframe);
    newmap.addActionForKeyStroke(f,anAction);

    messageText.setKeymap(newmap);
  }

  /**
   * Role checks run in a fixed order and the first true one sets the icon and returns, so a system
   * that is both a DHCP client and a DB server gets the client icon. Inside a role branch only
   * statuses 0 to 3 set an icon; for status 5 on a router no setIcon runs and the map has no icon.
   */
  protected void setVertexIcon(ComputerSystem s, Map vertexAttribs) {
    int status;

    status=s.getSystemStatus();

    // DHCP clients are checked first, ahead of every server role.
    if (s.isDhcpClient()) {
      // use the client icons for DHCP clients
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,clientIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,clientBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,clientGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,clientYellowIcon);
      }
      return;
    }

    // Reached only when the system is not a DHCP client.
    if (s.isDbServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,dbIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,dbBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,dbGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,dbYellowIcon);
      }
      return;
    }

    if (s.isFileServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,fileserverIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,fileserverBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,fileserverGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,fileserverYellowIcon);
      }
      return;
    }

    if (s.isRouter()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,routerIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,routerBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,routerGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,routerYellowIcon);
      }
      return;
    }

    if (s.isEmailServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,emailIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,emailBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,emailGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,emailYellowIcon);
      }
      return;
    }
    
    if (s.isSipServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,sipIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,sipBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,sipGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,sipYellowIcon);
      }
      return;
    }

    if (s.isDhcpServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,dhcpIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,dhcpBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,dhcpGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,dhcpYellowIcon);
      }
      return;
    }

    if (s.isNtpServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,ntpIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,ntpBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,ntpGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,ntpYellowIcon);
      }
      return;
    }

    if (s.isDnsServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,dnsIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,dnsBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,dnsGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,dnsYellowIcon);
      }
      return;
    }

    if (s.isVmServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,vmIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,vmBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,vmGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,vmYellowIcon);
      }
      return;
    }

    if (s.isAsteriskServer()) {
      if (status==3) {
	GraphConstants.setIcon(vertexAttribs,asteriskIcon);
      }
      if (status==2) {
	GraphConstants.setIcon(vertexAttribs,asteriskBlueIcon);
      }
      if (status==1) {
	GraphConstants.setIcon(vertexAttribs,asteriskGreenIcon);
      }
      if (status==0) {
	GraphConstants.setIcon(vertexAttribs,asteriskYellowIcon);
      }
      return;
    }
    
    // if it's not one of the others, use the appropriate vertex icon
    GraphConstants.setIcon(vertexAttribs,vertexYellowIcon);
    // The yellow icon set just above is a default: for a status outside 0 to 3 none of these
    // branches runs, so a generic vertex still ends up yellow, unlike the role branches above.
    if (status==3) {
      GraphConstants.setIcon(vertexAttribs,vertexIcon);
    }
    if (status==2) {
      GraphConstants.setIcon(vertexAttribs,vertexBlueIcon);
    }
    if (status==1) {
      GraphConstants.setIcon(vertexAttribs,vertexGreenIcon);
    }
    if (status==0) {
      GraphConstants.setIcon(vertexAttribs,vertexYellowIcon);
    }
    return;
  }

  /**
   * Does not look for an existing vertex for s; createEdge only calls it after getPort returned
   * null. A second call for the same s would put a new cell in the map over the old one.
   */
  protected DefaultGraphCell createVertex(ComputerSystem s) {
    DefaultGraphCell graphVertex;
    DefaultPort graphPort;

    graphVertex = new DefaultGraphCell(s.getName());
    // Replaces the name given to the constructor with the ComputerSystem itself, so code that
    // reads the cell's user object gets the system.
    graphVertex.setUserObject(s);
    // create the port to attach an edge to
    graphPort = new DefaultPort();
    // The port is the vertex's only child; getPort depends on it being the first child.
    graphVertex.add(graphPort);

    Map vertexAttribs=new Hashtable();

    setVertexIcon(s, vertexAttribs);

    // Rectangle(64,64) is a 64 by 64 box at origin 0,0, so each new vertex starts in the top-left
    // corner until it is moved.
    GraphConstants.setBounds(vertexAttribs, new Rectangle(64,64));
    GraphConstants.setMoveable(vertexAttribs, true);
    GraphConstants.setSizeable(vertexAttribs, true);

    Map attributes =
      new Hashtable();
    
    // insert expects a map from each cell to its own attribute map, hence the nested maps.
    attributes.put(graphVertex, vertexAttribs);

    // add the node to the display
    Object[] cells= { graphVertex };
    // No connection set, parent map or undo edits are needed for a lone vertex.
    theGraphModel.insert(cells,attributes,null,null,null);

    // save it in the hash
    addVertex(s, graphVertex);
    // The mapping is stored before returning, so getPort(s) now finds the new port; createEdge
    // relies on this when it checks again after calling createVertex.
    return graphVertex;
  }

  /**
   * Returns the new edge, or null when an argument is null, an edge for d already exists,
   * viewOptions hides d, or an endpoint still has no port after a vertex was made for it. For
   * example, if from is already drawn and to is not, only a vertex for to is created before the
   * edge.
   */
  protected DefaultEdge createEdge(ComputerSystem from, ComputerSystem to,
				 Dependency d) {
    // create an "edge" that will be associated with this dependency
    DefaultEdge theEdge;
    DefaultPort srcPort, dstPort;

    // All three must be present; the problem is reported both in the log and on standard output.
    if ((from==null) || (to==null) || (d==null)) {
      displayMessage("Cannot create edge, missing components");
      System.out.println("Cannot create edge, missing components");
      return null;
    }

    // if this edge already exists, don't create it
    if ((theEdge=getEdge(d))!=null) {
      // For a duplicate dependency the caller gets null, not the edge already drawn, so null here
      // does not mean failure.
      return null;
    }
    
    // see if this dependency is viewable -- if not, don't create it
    if (viewOptions.dependencyViewable(d)==false) {
      // The check runs before any vertex is made, so a hidden dependency adds no stray vertices
      // either.
      return null;
    }

    // are there vertices for the components of this dependency?
    // no -- create them
    if ((srcPort = getPort(from))==null) {
      // After creating the vertex the port is read again from vertexMap, which createVertex just
      // filled.
      createVertex(from);
      if ((srcPort=getPort(from))==null) {
	displayMessage("Cannot create edge, missing port for from "+from.getName());
	System.out.println("Cannot create edge, missing port for from "+from.getName());
	return null;
      }
    }
    
    if ((dstPort=getPort(to))==null) {
      createVertex(to);
      if ((dstPort=getPort(to))==null) {
	displayMessage("Cannot create edge, missing port to "+to.getName());
	System.out.println("Cannot create edge, missing port to "+to.getName());
	return null;
      }
    }

    // now, create an edge that connects these two nodes and draw it
    theEdge = new DefaultEdge();
    // The edge carries the Dependency as its user object, as a vertex carries its ComputerSystem.
    theEdge.setUserObject(d);
    
    Map edgeAttribs = new Hashtable();
    // A classic arrowhead at the line end, filled in, so each edge points from the from system to
    // the to system.
    int arrow = GraphConstants.ARROW_CLASSIC;
    GraphConstants.setLineEnd(edgeAttribs, arrow);
    GraphConstants.setEndFill(edgeAttribs, true);

    if ((dstPort==null) || (srcPort==null)) {
      System.out.println("Edge to or from is still null");
    }

    Map attribs =
      new Hashtable();
    // Nested map in the same form that createVertex uses for its insert.
    attribs.put(theEdge, edgeAttribs);

    // connect edges to ports, not vertices
    ConnectionSet cs =
      new ConnectionSet(theEdge, srcPort, dstPort);


    Object[] cells= new Object[] {theEdge};
    // The connection set attaches the edge's source to srcPort and its target to dstPort in the
    // same insert as the edge.
    theGraphModel.insert(cells,attribs,cs,null,null);


    // save it in the hash
    addEdge(d, theEdge);
    // Stored under d, so the next createEdge for the same dependency finds it through getEdge and
    // stops early.
    return theEdge;
  }

  public int addSystem(ComputerSystem s) {
    return 0;
  }

  public int addDependency(Dependency d) {
    return 0;
  }

  public int addPeer(Peer p) {
    return 0;
  }

  public int addEvent(CartographerEvent e) {
    return 0;
  }

  public int removeSystem(ComputerSystem s) {
    return 0;
  }

  public int removeDependency(Dependency d) {
    return 0;
  }

  public int removePeer(Peer p) {
    return 0;
  }

  public int removeEvent(CartographerEvent e) {
    return 0;
  }

  public void updateStatusBar() {
  }

  public void statusChangeSystem(ComputerSystem s) {
  }
  
  public void statusChangeDependency(Dependency d) {
  }

  public void statusChangePeer(ComputerSystem s, Peer p) {
  }

  public void updateIcon(ComputerSystem s) {
  }
  
  /**
    * Add the mapping between a ComputerSystem and a DefaultGraphCell in the 
    * internal hashtable.
    */
  public int addVertex(ComputerSystem s, DefaultGraphCell v) {
    // Hashtable put replaces any earlier cell for an equal key; the value 1 is returned in every
    // case.
    vertexMap.put(s,v);
    return 1;
  }

  /**
   * Takes the cell out of vertexMap and, if one was mapped, out of the graph model, returning 1;
   * returns 0 when s had no vertex. Only vertexMap is changed; entries in edgeMap are left as they
   * were.
   */
  public int removeVertex(ComputerSystem s) {
    DefaultGraphCell v;

    v=(DefaultGraphCell) vertexMap.remove(s);
    if (v != null) {
      Object[] toRemove= {v};
      theGraphModel.remove(toRemove);
      return 1;
    }
    return 0;
  }

  /**
   * Keyed by any object; createEdge always passes the Dependency.
   */
  public int addEdge(Object o, DefaultEdge e) {
    edgeMap.put(o,e);
    return 1;
  }

  /**
   * Same pattern as removeVertex: 1 when an edge was mapped and removed from the model, 0 when
   * none was mapped.
   */
  public int removeEdge(Object o) {
    DefaultEdge e;

    e=(DefaultEdge) edgeMap.remove(o);
    if (e != null) {
      Object[] toRemove= {e};
      theGraphModel.remove(toRemove);
      return 1;
    }
    return 0;
  }
  
  /**
   * A null key throws NullPointerException from the Hashtable; createEdge checks d for null before
   * calling this.
   */
  public DefaultEdge getEdge(Object o) {
    return (DefaultEdge) edgeMap.get(o);
  }
  
  /**
   * Hashtable.get throws on a null key; catching it makes a null system return null, the same as
   * an unknown one.
   */
  public DefaultGraphCell getVertex(ComputerSystem s) {
    DefaultGraphCell v;
    try {
      v = (DefaultGraphCell) vertexMap.get(s);
    } catch (NullPointerException e) {
      v=null;
    }
    return v;
  }

  /**
   * Counts entries in vertexMap, not cells in the graph model.
   */
  public int getNumberVertices() {
    return vertexMap.size();
  }

  public int getNumberEdges() {
    return edgeMap.size();
  }

  /**
   * Returns null for a null system, an unknown system, or a vertex without children. Otherwise it
   * returns the first child, which createVertex made a DefaultPort.
   */
  public DefaultPort getPort(ComputerSystem s) {
    DefaultPort p;
    DefaultGraphCell vertex;

    p=null;

    try {
      vertex = getVertex(s);
      if (vertex!=null) {
	p=(DefaultPort) vertex.getFirstChild();
      }
    } catch (NullPointerException e) {
      p=null;
    }
    return p;
  }

  /**
   * Each message becomes its own line.
   */
  public void displayMessage(String aStr) {
    messageText.append(aStr+"\n");
    // set the caret (cursor) to the end of the text each display
    messageText.setCaretPosition(messageText.getDocument().getLength());
  }

  /**
   * getName and toString both give the frame title, so renaming the frame renames the view.
   */
  public String getName() {
    return mainframe.getTitle();
  }
  
  public String toString() {
    return mainframe.getTitle();
  }

  public void updateViewDependencies() {
    displayMessage("Updating visible dependencies");
  }

  /**
    * Handle action events for view window, principally for find next/find prev
    */
  public void actionPerformed(ActionEvent e) {
    // The cast expects a JButton; in the constructor this listener is added only to the three
    // find-bar buttons.
    JButton buttonSource=(JButton)e.getSource();
    String str;

    // The command is the button label, so findPrevious reports "Previous", and neither string test
    // below matches it.
    str=buttonSource.getActionCommand();

    if (str.equals("Next")) {
      // not yet implemented
    }
    if (str.equals("Clear")) {
      // not yet implemented
    }
    // Hiding the panel and packing again shrinks the frame so the bar's space is not left empty.
    if (buttonSource==hideFind) {
      // hide these components
      searchPanel.setVisible(false);
      mainframe.pack();
    }
  }

  /**
    * WindowListener methods
    */
  public void windowClosing(java.awt.event.WindowEvent e) {
    // mark this "view" as removed from the Cartographer list
    Cart.removeView(this);
  }

  /**
   * Unregistering happens in windowClosing, before the dispose; this callback and the others below
   * do nothing.
   */
  public void windowClosed(java.awt.event.WindowEvent e) {
  }

  public void windowActivated(java.awt.event.WindowEvent e) {
  }

  public void windowDeactivated(java.awt.event.WindowEvent e) {
  }

  public void windowDeiconified(java.awt.event.WindowEvent e) {
  }

  public void windowIconified(java.awt.event.WindowEvent e) {
  }

  public void windowOpened(java.awt.event.WindowEvent e) {
  }

  /**
    * Allow caller to set window title
    */
  public void setTitle(String aString) {
    // The new title is also what getName, toString and getTitle report from now on.
    mainframe.setTitle(aString);
  }

  public String getTitle() {
    return mainframe.getTitle();
  }
}
