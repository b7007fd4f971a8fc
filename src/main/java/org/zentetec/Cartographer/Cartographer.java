/*
 * Runs the main window of a tool that maps computer systems and the dependencies between them, and
 * keeps the shared data for each window. Each window holds synchronized sets of nodes,
 * dependencies, peers, endpoints, events and views, and forwards every add, remove or status
 * change of a system or dependency to all registered views and to the status bar. main accepts at
 * most one argument naming a saved topography and builds the first window on the Swing event
 * thread. Construction creates the frame, message log, status bar and a hidden find bar, loads any
 * saved topography, and then starts the QueryPrune and StatusCheck threads. Topographies are saved
 * as five serialized sets in a fixed order, or imported and exported as GraphML through Graphml,
 * and a static instance count ends the JVM when the last window closes.
 */
package org.zentetec.Cartographer;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import org.zentetec.Xmp.SocketOpts;

/**
 * Each instance is its own window and registers itself as that frame's window, focus and
 * find-button listener, so the frame keeps the instance reachable after the constructor returns.
 */
public class Cartographer implements WindowListener, WindowFocusListener, ActionListener {
	/**
	 * Set by main from the single command-line argument and passed to the first window's
	 * constructor, or null when no file was named.
	 */
	public static File theSaveFile;
	/**
	 * Number of open windows, changed only through the two synchronized methods below.
	 */
	public static int numberCartographers = 0;
	public static OutputRedirect outputRedirect;
	
	/**
	 * Synchronized on the class, so windows opened from different threads each get a distinct
	 * number; the new count becomes instanceNumber, so the first window is 1, the second 2.
	 */
	synchronized public static int incrementCartographer() {
		numberCartographers++; return numberCartographers;
	}
	/**
	 * Returns the count after the decrement; windowClosed exits the program once this reaches
	 * zero.
	 */
	synchronized public static int decrementCartographer() {
		numberCartographers--; return numberCartographers;
	}

	public static String VERSION = "Cartographer (v0.36)";
	public JFrame mainframe;
	public JScrollPane scrollPane;
	public JScrollPane textScrollPane;
	public JTextArea messageText;
	public CartographerMenus menus;
	public JSplitPane splitPane;
	public File saveFile;
	public CartographerToolBar toolBar;
	public JStatusBar statusBar;
	public IncrementalSearch iSearch;
	public JTextField searchField;
	public JButton findNext,  findPrevious, hideFind;
	public JPanel searchPanel;
	public Box searchBox;
	
	/**
	 * Shown in the status bar as " #n" so several open windows can be told apart.
	 */
	public int instanceNumber;
	public String myHostName;
	public String myIpAddr;
	public QueryPrune queryPrune;
	public StatusCheck statusCheck;
	public Set setOfViews; // view may add/remove nodes, etc
	public Set setOfNodes; // set of computer objects
	public Set setOfDependencies; // set of dependency objects
	public Set setOfPeers; // set of peer objects
	public Set setOfEndpts; // set of endpt objects
	public Set setOfEvents; // set of CartographerEvents
	public Options params;
	
	/**
	 * Shared socket settings, given a 3000 ms connect timeout by both constructors.
	 */
	public SocketOpts sockopts;
	
	/**
	* Create the Swing Components and show the GUI.
	*/
	private static void createAndShowGUI() {
		// The constructor builds and shows the whole window itself, so the new object does not
		// need to be kept here.
		new Cartographer(theSaveFile);
	}

	/**
	 * Exits with status -1 after printing the expected form, one optional topography file.
	 */
	private static void usage(String[] argv) {
		System.out.println("Usage: java Cartographer [topography-file]");
		System.exit(-1);
	}

	/**
	* This function sets up a URL classloader holding the jars found in the
	* Cartographer home directory.
	*/
	private static void setClassLoader() {
		// Builds a class loader over the home directory and three jars found there, with the
		// current context loader as parent, and installs it as this thread's context loader; any
		// failure prints the trace and exits with -1.
		URLClassLoader ucl;
		try {
			URL[] urls = new URL[4];
			File dir = findCartographerHome();
			System.out.println("Cartographer running from "+dir);
			urls[0] = dir.toURL();

			File jarFile = new File(dir, "Xmp.jar");
			// Each jar becomes a jar: URL of the form jar:<path>!/, which addresses the root of
			// that archive.
			String urlPath = "jar:" + jarFile + "!/";
			urls[1] =  new URL(urlPath);

			jarFile = new File(dir, "jgraph.jar");
			urlPath = "jar:" + jarFile + "!/";
			urls[2] =  new URL(urlPath);

			jarFile = new File(dir, "jgraphlayout.jar");
			urlPath = "jar:" + jarFile + "!/";
			urls[3] =  new URL(urlPath);

			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			ucl = URLClassLoader.newInstance(urls, cl);
			Thread.currentThread().setContextClassLoader(ucl);
		} catch(Exception e) {
			ucl = null;
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Finds the directory that holds the jar this class was loaded from. The resource URL of a
	 * class inside a jar has the form <jar>!/<entry>, so cutting at the last '!' leaves the jar
	 * path; for example ".../lib/app.jar!/org/zentetec/Cartographer/Cartographer.class" keeps
	 * ".../lib/app.jar", and the result is ".../lib". This requires running from a jar: with no
	 * '!' in the path, i is -1 and substring throws.
	 */
	private static File findCartographerHome() {
		ClassLoader l = Thread.currentThread().getContextClassLoader();
		String classFile = Cartographer.class.getName().replace('.','/')+".class";
		URL url = l.getResource(classFile);
		String path = url.getFile();
		int i = path.lastIndexOf('!');
		String filePath = path.substring(0, i);
		File file = new File(filePath);
		return file.getParentFile();
	}

	public static void main(String[] argv) {
		SplashScreen splash = SplashScreen.getSplashScreen();
		// Only touches the splash image when the launcher actually showed one; otherwise
		// getSplashScreen returns null.
		if(splash!=null && splash.isVisible()){
			//The splash screen is visible.
			//Do a little drawing to update the splash screen image.
			Graphics2D g = splash.createGraphics();
			Rectangle rect = splash.getBounds();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaintMode();
			g.setColor(Color.black);
			// Width and height minus one keep the border rectangle inside the image bounds.
			g.drawRect(0,0,rect.width-1, rect.height-1);
			splash.update();
		}
		theSaveFile = null;
		outputRedirect = new OutputRedirect();
		System.out.println("Cartographer redirected output");
		System.out.println("Default label font is "+UIManager.getDefaults().getFont("Label.font"));
		// More than one argument prints usage and exits; none leaves theSaveFile null, and exactly
		// one names the file to load.
		if(argv.length > 1) usage(argv);
		if(argv.length == 1) theSaveFile = new File(argv[0]);
		// Set before any Swing component exists, because the GUI is only built later on the event
		// thread.
		System.setProperty("swing.aatext", "true");
		// Schedule a job for the event-dispatching thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}

	/**
	 * Shows the fixed legal text in a modal dialog; the null icon lets the look and feel use its
	 * default information icon.
	 */
	public void aboutLegal(JFrame parent) {
		JOptionPane.showMessageDialog(parent,
			"<html><center>COPYRIGHT 2012, EXAMPLE SOFTWARE, LLC<br>http://www.vendor.example</center><br><br>THIS SOFTWARE IS THE CONFIDENTIAL AND PROPRIETARY PRODUCT OF<br>EXAMPLE SOFTWARE, LLC.  ANY UNAUTHORIZED USE, REPRODUCTION, OR TRANSFER OF<br>THIS SOFTWARE IS STRICTLY PROHIBITED.  (SUBJECT TO LIMITED<br>DISTRIBUTION AND RESTRICTED DISCLOSURE ONLY.)  ALL RIGHTS RESERVED.<br><br>THERE IS NO WARRANTY FOR THE PROGRAM, TO THE EXTENT PERMITTED BY APPLICABLE<br>LAW. EXAMPLE SOFTWARE, LLC PROVIDES THE PROGRAM 'AS IS' WITHOUT WARRANTY OF ANY<br>KIND, EITHER EXPRESSED OR IMPLIED, INCLUDING, BUT NOT LIMITED TO, THE<br>IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE.<br>THE ENTIRE RISK AS TO THE QUALITY AND PERFORMANCE OF THE PROGRAM IS WITH<br>THE USER. SHOULD THE PROGRAM PROVE DEFECTIVE, THE USER ASSUMES THE COST OF<br>ALL NECESSARY SERVICING, REPAIR OR CORRECTION.<br><br>IN NO EVENT UNLESS REQUIRED BY APPLICABLE LAW OR AGREED TO IN WRITING WILL<br>EXAMPLE SOFTWARE, LLC, OR ANY OTHER PARTY WHO CONVEYS THE PROGRAM, BE LIABLE TO<br>THE USER FOR DAMAGES, INCLUDING ANY GENERAL, SPECIAL, INCIDENTAL OR<br>CONSEQUENTIAL DAMAGES ARISING OUT OF THE USE OR INABILITY TO USE THE<br>PROGRAM (INCLUDING BUT NOT LIMITED TO LOSS OF DATA OR DATA BEING RENDERED<br>INACCURATE OR LOSSES SUSTAINED BY THE USER OR THIRD PARTIES OR A FAILURE OF<br>THE PROGRAM TO OPERATE WITH ANY OTHER PROGRAMS), EVEN IF EXAMPLE SOFTWARE, LLC<br>OR OTHER PARTY HAS BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.</html>",
			"About Cartographer Legal", 
			JOptionPane.INFORMATION_MESSAGE, null);
	}

	/**
	 * Gathers Java and OS properties, the current time, the save file, live counts of every data
	 * set and the state of both background threads into one HTML dialog. The sets must be
	 * non-null, which both constructors ensure; a null thread field is reported as "not running".
	 */
	public void about(JFrame parent) {
		Properties props = System.getProperties();

		JOptionPane.showMessageDialog(parent,
		  "<html>" +
		  "Cartographer &reg; <br>"+
		  "Copyright &#169; 2012<br>"+
		  "Example Software, LLC<br>"+
          "100 Sample Ave, Suite 1<br>"+
		  "Springfield, ST 00000<br><br>"+
		  "http://www.vendor.example/<br>"+
		  "+1.555.010.0000<br>"+
		  "sip:info@vendor.example<br><br>"+
		  "Components include:<br>"+
		  VERSION+"<br>"+
		  "Xmp (v1.1)"+"<br>"+
		  "JGraph (v5.12.1.1)<br>"+
		  "JGraphLayout (v1.4.1.0)<br>"+
		  "Java ("+props.getProperty("java.version")+")" +
		      ", from "+props.getProperty("java.vendor")+"<br>"+
		  "Installed in "+props.getProperty("java.home")+"<br>"+
		  props.getProperty("os.name")+", "+
		        props.getProperty("os.arch")+", "+
			    props.getProperty("os.version")+"<br>"+
		  "System time: "+new Date()+"<br>"+
		  "Save file "+saveFile+"<br>"+
		  setOfNodes.size()+" nodes<br>"+
		  setOfDependencies.size()+" dependencies<br>"+
		  setOfPeers.size()+" peers<br>"+
		  setOfEndpts.size()+" endpoints<br>"+
		  setOfEvents.size()+" events<br>"+
		  "QueryPrune thread status is "+(queryPrune == null ? "not running" : queryPrune.getThreadState())+"<br>"+
		  "StatusCheck thread state is "+(statusCheck == null ? "not running" : statusCheck.getThreadState())+"<br>"+
		  "</html>",
		  "About Cartographer", JOptionPane.INFORMATION_MESSAGE,
		  new ImageIcon(Cartographer.class.getClassLoader().getResource("Cartographer.png")));
	}

	static Map resolve(String name, String[] attrIds) throws NamingException {
		Map map = new HashMap();
		// Get initial context
		DirContext ctx = new InitialDirContext();
		try {
			Attributes attrs = ctx.getAttributes(name, attrIds);
			if (attrs == null) return null;
			for (NamingEnumeration ae = attrs.getAll(); ae != null && ae.hasMoreElements();) {
				Attribute attr = (Attribute)ae.next();
				String attrID = attr.getID();
				List l = new ArrayList();
				for (NamingEnumeration e = attr.getAll(); e.hasMoreElements();) {
					// Values are expected to be strings, as DNS records are returned; any other
					// value type throws ClassCastException.
					String value = (String)e.nextElement();
	                l.add(value);
				}
				map.put(attrID, l);
			}
			return map;
		} finally {
			ctx.close();
		}
	}

	public static String getHostByAddr(byte[] addr) 
			throws UnknownHostException {
			
		try {
			String literalip = "";
			if(addr.length == 4)
				for (int i = addr.length-1; i >= 0; i--)
					literalip += (addr[i] & 0xff) + ".";
			else if(addr.length == 16)
				for (int i = addr.length-1; i >= 0; i--)
					literalip += Integer.toHexString(addr[i] & 0xf) + "." + Integer.toHexString((addr[i] >> 4) & 0xf) + ".";

			// IPV4
			if(addr.length == 4)
				literalip += "IN-ADDR.ARPA.";
			// IPV6
			else if(addr.length == 16)
				literalip += "IP6.ARPA.";
			String[] ids = new String[1];
			ids[0] = "PTR";
			Map map = resolve("dns:///" + literalip, ids);

			Set entrySet = map.entrySet();
			String host = "";
			for (Iterator itr = entrySet.iterator(); itr.hasNext();) {
				Map.Entry e = (Map.Entry)itr.next();
				// Takes the first value of each returned attribute; with several entries the last
				// one visited wins, and an empty result leaves the empty string.
				host = (String)(((ArrayList)e.getValue()).get(0));
			}
			return host;
		} catch (Exception e) {
			throw new UnknownHostException(e.getMessage());
		}
	}
	 
	/**
	 * Parses the name, which for a literal address needs no lookup, and then reverse-resolves it;
	 * if either step fails, the input comes back unchanged.
	 */
	public static String getHostnameByAddr(String name) {
		InetAddress ia;
		String aName;

		try {
			ia = InetAddress.getByName(name);
			aName = getHostByAddr(ia.getAddress());
		}
		catch(UnknownHostException e) {
			aName = name;
		} 

		return aName;
	}
	
	/**
	 * Erases a 200x50 area at (240,140) with the Clear composite so the previous step's text
	 * disappears, then draws the new message inside that area. The 500 ms pause keeps each step
	 * readable: the eight or nine steps of the file constructor add about 4 to 4.5 seconds, but
	 * only while a splash is showing, since g is null otherwise and the call returns at once.
	 */
	public static void updateSplashFrame(SplashScreen splash, Graphics2D g, String message) {
		if(splash==null || g==null || message == null) return;
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(240,140,200,50);
		g.setPaintMode();
		g.setColor(Color.BLACK);
		g.drawString(message, 280,170);
		splash.update();
		try {
			Thread.sleep(500);
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Builds the full window and, when a file is given, loads that topography. The order matters:
	 * the sets exist before anything counts them, messageText and statusBar exist before
	 * displayMessage and updateStatusBar can have any effect, the file loads before the background
	 * threads start, and key bindings are added only after the find panel and frame exist.
	 */
	public Cartographer(File aSaveFile) {
		SplashScreen splash = SplashScreen.getSplashScreen();
		Graphics2D g = null;		
		// g stays null without a visible splash, which turns every updateSplashFrame call into a
		// no-op.
		if(splash!=null && splash.isVisible())
			g = splash.createGraphics();		
		instanceNumber = incrementCartographer();
		updateSplashFrame(splash, g, "Loading options");
		params = new Options(this);
		updateSplashFrame(splash, g, "Initializing socket options");
		sockopts = new SocketOpts();
		sockopts.setConnectTimeout(3000); // ms
		updateSplashFrame(splash, g, "Fetching hostname");
		gethostname();
		saveFile = null; // no save file
		if (aSaveFile != null) saveFile = aSaveFile;
		
		// initialize node and dependency sets needed
		updateSplashFrame(splash, g, "Initializing data");
		// The synchronized wrappers make each single call atomic, but iterating still requires
		// holding the set's lock; most lookups below iterate over a toArray snapshot instead.
		setOfNodes = Collections.synchronizedSet(new HashSet());
		setOfDependencies = Collections.synchronizedSet(new HashSet());
		setOfPeers = Collections.synchronizedSet(new HashSet());
		setOfEndpts = Collections.synchronizedSet(new HashSet());
		setOfEvents = Collections.synchronizedSet(new HashSet());
		setOfViews = Collections.synchronizedSet(new HashSet());
		
		// create window
		JFrame.setDefaultLookAndFeelDecorated(false);
		
		try {
			// Dynamic layout repaints contents while the window is resized; in a headless
			// environment the exception is only logged.
			Toolkit.getDefaultToolkit().setDynamicLayout(true);
		} catch (HeadlessException he) {
			System.out.println("Headless exception");
		}
		
		updateSplashFrame(splash, g, "Creating windows");
		// create main frame
		if (saveFile != null)
			mainframe = new JFrame("Cartographer @ " + myHostName + ", " + aSaveFile.getName());
		else
			mainframe = new JFrame("Cartographer @ " + myHostName);			
		// Disposing closes only this window; windowClosed then fires, and the shared counter
		// decides whether the program exits.
		mainframe.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		mainframe.addWindowListener(this);
		mainframe.addWindowFocusListener(this);
		menus = new CartographerMenus(this);
		mainframe.setJMenuBar(menus.menuBar);

		// set contentpane up
		mainframe.getContentPane().setLayout(new BorderLayout());
		
		// create toolbar
		toolBar = new CartographerToolBar(this);
		
		// create message area
		messageText = new JTextArea(6, 60);
		messageText.setEditable(false);
		textScrollPane = new JScrollPane(messageText,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The first message that is kept, because displayMessage does nothing while messageText is
		// null.
		displayMessage("Cartographer starting on system " + myHostName + " , " + myIpAddr);
		
		// create status bar and set initial status
		statusBar = new JStatusBar();
		updateStatusBar();
		
		// create empty border for buttons
		EmptyBorder empty = (EmptyBorder)BorderFactory.createEmptyBorder();
		
		iSearch = new IncrementalSearch(messageText);
		searchField = new JTextField(20);
		// Registered both as a document listener, which fires on every edit of the search text,
		// and as an action listener, which fires on Enter.
		searchField.getDocument().addDocumentListener(iSearch);
		searchField.addActionListener(iSearch);
		findNext = new JButton("Next");
		findNext.setOpaque(false);
		findNext.setBorder(empty);
		findNext.setToolTipText("Find the next occurrence of the phrase");
		// All three find-bar buttons report to actionPerformed, which tells them apart by source
		// and by command.
		findNext.addActionListener(this);
		findPrevious = new JButton("Previous");
		findPrevious.setOpaque(false);
		findPrevious.setBorder(empty);
		findPrevious.setToolTipText("Find the previous occurrence of the phrase");
		findPrevious.addActionListener(this);
		hideFind = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("x-icon-16.png")));
		hideFind.setOpaque(false);
		hideFind.setBorder(empty);
		hideFind.setToolTipText("Close Find bar");
		hideFind.addActionListener(this);
		searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		searchPanel.add(hideFind);
		searchPanel.add(new JLabel("Find: "));
		searchPanel.add(searchField);
		searchPanel.add(findPrevious);
		searchPanel.add(findNext);
		
		updateSplashFrame(splash, g, "Starting threads");
		// The threads are only constructed here; Go is called at the end, once the data has loaded
		// and the frame is visible.
		queryPrune = new QueryPrune(this);
		statusCheck = new StatusCheck(this);
		
		if (saveFile != null) {
			updateSplashFrame(splash, g, "Loading topography");
			// On failure loadTopography shows its error dialog and leaves the empty sets in place,
			// so the window still opens.
			loadTopography(saveFile);
		}

		updateSplashFrame(splash, g, "Putting it all together");

// use searchBox to hold status bar + search panel		
		searchBox = new Box(BoxLayout.Y_AXIS);
		searchBox.add(statusBar);
		searchBox.add(searchPanel);
		// The find bar starts hidden; the Ctrl-F action shows it and hideFind hides it again.
		searchPanel.setVisible(false);
		
		// add toolbar
		mainframe.getContentPane().add(toolBar.toolBar, "North");

		// add message area, status bar & find bar
		mainframe.getContentPane().add(textScrollPane, "Center");
		mainframe.getContentPane().add(searchBox, "South");

		updateSplashFrame(splash, g, "Away we go!");
		mainframe.pack();
		mainframe.setVisible(true);

		// adds keybindings for the Cartographer object (textArea, Frame)
		addKeyBindings();
		// Started last, so both threads begin with the loaded topography and a visible frame.
		queryPrune.Go(); // fire up threads
		statusCheck.Go();
	}

	// create a cartographer object without a saved file
	public Cartographer(String gStr, String target) {

		instanceNumber = incrementCartographer();

		params = new Options(this);
		sockopts = new SocketOpts(); sockopts.setConnectTimeout(3000); // ms
		gethostname();

		saveFile = null; // no save file
		
		// initialize node and dependency sets needed
		setOfNodes = Collections.synchronizedSet(new HashSet());
		setOfDependencies = Collections.synchronizedSet(new HashSet());
		setOfPeers = Collections.synchronizedSet(new HashSet());
		setOfEndpts = Collections.synchronizedSet(new HashSet());
		setOfEvents = Collections.synchronizedSet(new HashSet());
		setOfViews = Collections.synchronizedSet(new HashSet());
		
		// create window
		JFrame.setDefaultLookAndFeelDecorated(false);
		
		try {
			Toolkit.getDefaultToolkit().setDynamicLayout(true);
		} catch (HeadlessException he) {
			System.out.println("Headless exception");
		}
		// create main frame
		mainframe = new JFrame("Cartographer @ " + myHostName + " for " + target);
		mainframe.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		mainframe.addWindowListener(this);
		mainframe.addWindowFocusListener(this);
		menus = new CartographerMenus(this);
		mainframe.setJMenuBar(menus.menuBar);

		// set contentpane up
		mainframe.getContentPane().setLayout(new BorderLayout());
		// create toolbar
		toolBar = new CartographerToolBar(this);
		// create message area
		messageText = new JTextArea(6, 60);
		messageText.setEditable(false);
		textScrollPane = new JScrollPane(messageText,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		displayMessage("Cartographer starting on system " + myHostName + " , " + myIpAddr);
		// create status bar and set status
		statusBar = new JStatusBar();
		updateStatusBar();
		// create find bar
		// create empty border for buttons
		EmptyBorder empty = (EmptyBorder)BorderFactory.createEmptyBorder();

		iSearch = new IncrementalSearch(messageText);
		searchField = new JTextField(20);
		searchField.getDocument().addDocumentListener(iSearch);
		searchField.addActionListener(iSearch);
		findNext = new JButton("Next");
		findNext.setOpaque(false);
		findNext.setBorder(empty);
		findNext.setToolTipText("Find the next occurrence of the phrase");
		findNext.addActionListener(this);
		findPrevious = new JButton("Previous");
		findPrevious.setOpaque(false);
		findPrevious.setBorder(empty);
		findPrevious.setToolTipText("Find the previous occurrence of the phrase");
		findPrevious.addActionListener(this);
		hideFind = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("x-icon-16.png")));
		hideFind.setOpaque(false);
		hideFind.setBorder(empty);
		hideFind.setToolTipText("Close Find bar");
		hideFind.addActionListener(this);
		searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		searchPanel.add(hideFind);
		searchPanel.add(new JLabel("Find: "));
		searchPanel.add(searchField);
		searchPanel.add(findPrevious);
		searchPanel.add(findNext);
		System.out.println("Default label font is "+UIManager.getDefaults().getFont("Label.font"));

// use searchBox to hold status bar + search panel		
		searchBox = new Box(BoxLayout.Y_AXIS);
		searchBox.add(statusBar);
		searchBox.add(searchPanel);
		searchPanel.setVisible(false);
		
		// add toolbar
		mainframe.getContentPane().add(toolBar.toolBar, "North");
		// add message area, status bar & find bar
		mainframe.getContentPane().add(textScrollPane, "Center");
		mainframe.getContentPane().add(searchBox, "South");

		mainframe.pack();
		mainframe.setVisible(true);
		addKeyBindings();

		// no background threads for this instance
		queryPrune = null;
		statusCheck = null;
		// import the topography
		importTopography(gStr);
	}
	
	// bind Ctrl-F in the message area to showing the find bar
	private void addKeyBindings() {
		// The new keymap takes the text area's current keymap as its parent, so every existing
		// binding still resolves and only Ctrl-F is added.
		Keymap parent = messageText.getKeymap();
		// Named keymaps are kept in one static table, so a second window replaces the earlier
		// entry under this name, but each text area keeps its own map object.
		Keymap newmap = JTextComponent.addKeymap("KeymapExampleMap", parent);
		KeyStroke f = KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK);
		
		Action anAction = new ControlF(this, this.searchPanel, this.mainframe);
		
		newmap.addActionForKeyStroke(f, anAction);
		messageText.setKeymap(newmap);
	}
	
	// key listener variant of the find bar binding
	 private void addFindKeyListener() {
		messageText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				System.out.println("Key pressed " + ke.getKeyCode()); }
			public void keyTyped(KeyEvent ke) {
				System.out.println("Key typed " + ke.getKeyCode());
				ke.consume();
				if (ke.getKeyCode() == KeyEvent.VK_CONTROL) {
					Cartographer.this.searchPanel.setVisible(true);
					System.out.println("Ctrl f"); }
			}
		});
	}

	private void gethostname() {
		try {
			myHostName = InetAddress.getLocalHost().getCanonicalHostName();
			myIpAddr = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException uhe) {
			myHostName = "127.0.0.1";
			myIpAddr = "127.0.0.1";
		}
	}
	
	// used after loading topography from file:
	// set Cartographer object in all computer systems, dependencies, etc.

	private void setCartographerObjects() {
		Iterator anIterator;

		anIterator = setOfNodes.iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s = (ComputerSystem) anIterator.next();
			s.setCartographerObject(this);
		}

		anIterator = setOfDependencies.iterator();
		while(anIterator.hasNext()) {
			Dependency d = (Dependency) anIterator.next();
			d.setCartographerObject(this);
		}

		anIterator = setOfPeers.iterator();
		while(anIterator.hasNext()) {
			Peer p = (Peer) anIterator.next();
			p.setCartographerObject(this);
		}

		anIterator = setOfEndpts.iterator();
		while(anIterator.hasNext()) {
			Endpt e = (Endpt) anIterator.next();
			e.setCartographerObject(this);
		}
		anIterator = setOfEvents.iterator();
		while(anIterator.hasNext()) {
			CartographerEvent ev = (CartographerEvent) anIterator.next();
			ev.setCartographerObject(this);
		}
	}
	
	public Options getOptions() {
		return params;
	}
	/**
	 * Each getListOf method returns an array snapshot of one set. Callers can walk the snapshot
	 * while other threads add or remove elements, without holding the set's lock.
	 */
	public ComputerSystem[] getListOfNodes() {
		return (ComputerSystem[]) setOfNodes.toArray(new ComputerSystem[0]);
	}
	public Dependency[] getListOfDependencies() {
		return (Dependency[]) setOfDependencies.toArray(new Dependency[0]);
	}
	public Peer[] getListOfPeers() {
		return (Peer[]) setOfPeers.toArray(new Peer[0]);
	}
	public Endpt[] getListOfEndpts() {
		return (Endpt[]) setOfEndpts.toArray(new Endpt[0]);
	}
	public CartographerEvent[] getListOfEvents() {
		return (CartographerEvent[]) setOfEvents.toArray(new CartographerEvent[0]);
	}
	/**
	 * Always returns 1; adding a view that is already registered leaves the set unchanged.
	 */
	public int addView(View aView) {
		setOfViews.add(aView);
		return 1;
	}
	public int removeView(View aView) {
		displayMessage("Removing view " + aView);
		setOfViews.remove(aView);
		return 1;
	}
	// look up a computer system by name, address, or original name
	public ComputerSystem getComputerSystem(String nameaddr) {
		String name = getFQDN(nameaddr);
		ComputerSystem s;
		if ((s = getComputerSystemByName(name)) != null) return s;	
		if ((s = getComputerSystemByAddr(name)) != null) return s;
		return getComputerSystemByOrigName(name);
	}

	// return the computer system with the largest number of dependencies
	public ComputerSystem getComputerSystemWithMaxDependencies() {
		ComputerSystem s = null;
		int maxDependencies = 0;
		int n;

		if (setOfNodes == null) return null;
		
		Iterator anIterator = Arrays.asList(getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem t = (ComputerSystem) anIterator.next();
			if ((n = t.getNumberDependencies()) > maxDependencies) {
				maxDependencies = n;
				s = t;
			}
		}
        return s;
	}
	
	/**
	 * Returns the textual address for a name or literal address, or the name itself when it cannot
	 * be resolved.
	 */
	public String getIpAddress(String name) {
		InetAddress anAddr;
		String anAddrstr;
		
		try {
			anAddr = InetAddress.getByName(name);
			anAddrstr = anAddr.getHostAddress();
		}
		catch(UnknownHostException e) {
			// not found, just use hostname
			anAddrstr = name;
		}
		
		return anAddrstr;
	}

	/**
	 * getCanonicalHostName may return the textual address when no name can be found; an
	 * unresolvable input is returned as given.
	 */
	public String getFQDN(String nameaddr) {
		InetAddress anAddr;
		String nameStr;
		
		try {
			anAddr = InetAddress.getByName(nameaddr);
			nameStr = anAddr.getCanonicalHostName();
		}
		catch(UnknownHostException e) {
			// not found, use nameaddr as given
			System.out.println("getFQDN: unknown host "+nameaddr);
			nameStr = nameaddr;
		}

		return nameStr;
	}
	
	// search nodes by name / (fully qualified domain name)
	public ComputerSystem getComputerSystemByName(String name) {
		InetAddress anAddr;
		String hostname;

		// report lookups of "localhost"
		if(ComputerSystem.isLocalHost(name)) {
			displayMessage("getComputerSystem called with localhost");
		}

		if (setOfNodes == null) {
			System.out.println("getComputerSystemByName: no setOfNodes!!");
			return null;
		}
		// Checked before resolving, because InetAddress.getByName(null) would resolve the loopback
		// address instead of failing.
		if (name == null) {
			System.out.println("getComputerSystemByName: no name!!");
			return null;
		}
		
		try {
			anAddr = InetAddress.getByName(name);
			hostname = anAddr.getCanonicalHostName();
		}
		catch(UnknownHostException e) {
			// not found, search using hostname
			System.out.println("getComputerSystemByName: Unknown host "+name);
			hostname = name;
			hostname = getHostnameByAddr(name);
		}

		Iterator anIterator = Arrays.asList(getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s = (ComputerSystem) anIterator.next();
			if (s.getName().equalsIgnoreCase(hostname)) return s;
		}
		
		System.out.println("getComputerSystemByName: unable to find "+hostname);
		return null;
	}

	// look up a computer system by address
	public ComputerSystem getComputerSystemByAddr(String addr) {
		InetAddress anAddr;

		// report lookups of "localhost"
		if(ComputerSystem.isLocalHost(addr)) {
			displayMessage("getComputerSystem called with localhost");
		}

		if (setOfNodes == null) return null;
		if (addr == null) return null;

		try {
			anAddr = InetAddress.getByName(addr);
		}
		catch(UnknownHostException e) {
			// not found
			return null;
		}
		Iterator anIterator = Arrays.asList(getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s = (ComputerSystem) anIterator.next();
			if (s.matchIpAddress(anAddr.getHostAddress())) {
				return s;
			}
		}

		return null;
	}

	// look up a computer system by its original hostname
	public ComputerSystem getComputerSystemByOrigName(String origName) {

		// report lookups of "localhost"
		if(ComputerSystem.isLocalHost(origName)) {
			displayMessage("getComputerSystem called with localhost");
		}

		if (setOfNodes == null) return null;
		if (origName == null) return null;

		Iterator anIterator = Arrays.asList(getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s = (ComputerSystem) anIterator.next();
			// attempt to find by comparing original name
			if (s.getOrigName().equalsIgnoreCase(origName)) {
				return s;
			}
		}

		return null;
	}

	// return a computer system whose name contains the given string
	// --> useful because often users don't know the domain of a system...
	public ComputerSystem findComputerSystemByName(String name) {
		
		if (setOfNodes == null) return null;
		Iterator anIterator = Arrays.asList(getListOfNodes()).iterator();
		while(anIterator.hasNext()) {
			ComputerSystem s = (ComputerSystem) anIterator.next();
			if (s.getName().indexOf(name) != -1) return s;
		}
		return null;
	}
	
	/**
	 * Uses the full getComputerSystem lookup to detect a duplicate, so a new system is rejected
	 * with -1 when any existing node matches by name, address or original name. Otherwise it adds
	 * the system, tells each view and refreshes the counts, returning 1; a null argument returns
	 * -1.
	 */
	public int addComputerSystem(ComputerSystem newSystem) {
		if (newSystem == null) return -1;

		// nothing to do if already in set
		if (getComputerSystem(newSystem.getName()) != null) {
			System.out.println("Attempt to add duplicate system " + newSystem + " at " + new Date());
			return -1;
		}
		
		setOfNodes.add(newSystem);
		// notify each view of change too
		Iterator anIterator = setOfViews.iterator();
		while(anIterator.hasNext()) {
			View aView = (View) anIterator.next();
			aView.addSystem(newSystem);
		}
		
		updateStatusBar();
		return 1;
	}

	/**
	 * Views are told before the set changes, and the method returns 0 even when the system was not
	 * in the set, in which case only a message records it; a null argument returns -1.
	 */
	public int removeComputerSystem(ComputerSystem system) {
		if (system == null) return -1;
		
		// note that this system is pruned
		displayMessage("Pruning system " + system.getName() + " at " + new Date());
		
		// notify views of change
		Iterator anIterator = setOfViews.iterator();
		while(anIterator.hasNext()) {
			View aView = (View) anIterator.next();
			aView.removeSystem(system);
		}	
		
		// remove system
		if(setOfNodes.remove(system) != true) {
			displayMessage("Failed to prune system " + system.getName());
		}
		
		updateStatusBar();
		return 0;
	}
	
	/**
	 * No duplicate check: the set ignores an equal dependency, but every view is still notified.
	 */
	public int addDependency(Dependency d) {
		setOfDependencies.add(d);
		
		// notify all views of add dependency
		Iterator anIterator = setOfViews.iterator();
		while(anIterator.hasNext()) {
			View aView = (View) anIterator.next();
			aView.addDependency(d);
		}
		
		updateStatusBar();
		return 0;
	}

	/**
	 * Removes first and then notifies the views; d must be non-null for the log message.
	 */
	public int removeDependency(Dependency d) {
		setOfDependencies.remove(d);
		
		// note that this dependency is pruned
		displayMessage("Pruning dependency " + d.getDescription() + " at " + new Date());
		
		// notify views of change
		Iterator anIterator = setOfViews.iterator();
		while(anIterator.hasNext()) {
			View aView = (View) anIterator.next();
			aView.removeDependency(d);
		}	

		updateStatusBar();
		return 0;
	}

	/**
	 * Peers, endpoints and events only change their sets; no view is notified and the status bar
	 * is not refreshed.
	 */
	public int addPeer(Peer p) {
		setOfPeers.add(p);
		return 0;
	}
	public int removePeer(Peer p) {
		setOfPeers.remove(p);
		return 0;
	}
	public int addEndpt(Endpt e) {
		setOfEndpts.add(e);
		return 0;
	}
	public int removeEndpt(Endpt e) {
		setOfEndpts.remove(e);
		return 0;
	}
	public int addEvent(CartographerEvent e) {
		setOfEvents.add(e);
		return 0;
	}
	public int removeEvent(CartographerEvent e) {
		setOfEvents.remove(e);
		return 0;
	}
	
	/**
	 * Shows counts such as "12 systems, 30 dependencies" on the right and " #2" on the left; it
	 * does nothing until the status bar exists.
	 */
	public void updateStatusBar() {
		if (statusBar == null) return;
		statusBar.addRightComponent(setOfNodes.size() + " systems, " +
					    setOfDependencies.size() + " dependencies");
		statusBar.setMainLeftComponent(" #" + instanceNumber);
	}
	
	/**
	 * Logs the new status of the system and forwards the change to every registered view.
	 */
	public void statusChangeSystem(ComputerSystem s) {
		
		displayMessage(s.getName() + " status changing to " + s.getSystemStatusStr() + " at " + new Date());
		
		Iterator anIterator = setOfViews.iterator();
		
		while(anIterator.hasNext()) {
			View aView = (View) anIterator.next();
			aView.statusChangeSystem(s);
		}
	}

	public void statusChangeDependency(Dependency d) {
		
		Iterator anIterator = setOfViews.iterator();
		
		while(anIterator.hasNext()) {
			View aView = (View) anIterator.next();
			aView.statusChangeDependency(d);
		}
		
	}

	public void statusChangePeer(ComputerSystem s, Peer p) {
		
		Iterator anIterator = setOfViews.iterator();
		
		while(anIterator.hasNext()) {
			View aView = (View) anIterator.next();
			aView.statusChangePeer(s, p);
		}
		
	}

	// load a topograpy from a file
	// return -1 if error encountered
	public int loadTopography(File file) {
		try (FileInputStream in = new FileInputStream(file)) {
			// only the program's own classes and the java.lang and java.util ones they hold
			ObjectInputStream s = new ObjectInputStream(in) {
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Removes the leading brackets and 'L' of object-array names so the element
					// class is checked: "[[Lorg.zentetec.X;" becomes "org.zentetec.X;" and passes,
					// while a primitive array such as "[I" keeps its '[' and is accepted.
					String name = desc.getName().replaceFirst("^\\[+L", "");
					if (!name.startsWith("[") && !name.startsWith("java.lang.") && !name.startsWith("java.util.")
					    && !name.startsWith("org.zentetec.")) throw new InvalidClassException(name, "not allowed in a topography");
					return super.resolveClass(desc);
				}
			};

			Set newSetOfNodes = (Set)s.readObject();
			Set newSetOfDependencies = (Set)s.readObject();
			Set newSetOfPeers = (Set)s.readObject();
			Set newSetOfEndpts = (Set)s.readObject();
			Set newSetOfEvents = (Set)s.readObject();

			s.close();
			// The fields are replaced only after all five reads have succeeded, so a failed or
			// truncated load leaves the current topography as it was.
			setOfNodes = newSetOfNodes; // don't update if failure
			setOfDependencies = newSetOfDependencies;
			setOfPeers = newSetOfPeers;
			setOfEndpts = newSetOfEndpts;
			setOfEvents = newSetOfEvents;
			setCartographerObjects(); // fill in each object with a reference to this Cartographer

		} catch (IOException e) {
			displayMessage("Load error '" + e.getMessage() + "'");
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainframe,
                                                    "Failed to load topography",
				                    "Failed to load topography",
						    JOptionPane.ERROR_MESSAGE);
			return -1;
		} catch (ClassNotFoundException e) {
			displayMessage("Load error '" + e.getMessage() + "'");
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainframe,
                                                    "Failed to load topography",
				                    "Failed to load topography",
						    JOptionPane.ERROR_MESSAGE);
			return -1;
		}

		// Runs only after a successful load; the log, the title, saveFile and the status bar all
		// switch to the new file.
		displayMessage("Topography loaded from file " + file.getName());
		displayMessage("Loaded " + setOfNodes.size() + " computer systems");
		displayMessage("Loaded " + setOfDependencies.size() + " dependencies");
		displayMessage("Loaded " + setOfPeers.size() + " peers");
		displayMessage("Loaded " + setOfEndpts.size() + " endpoints");
		displayMessage("Loaded " + setOfEvents.size() + " events");
		
		// update frame title
		mainframe.setTitle("Cartographer @ " + myHostName + ", " + file.getName());
		saveFile = file;
		updateStatusBar();
		return 1;
	}

	//  save current topography to a file
	// return -1 if error encountered
	public int saveTopography(File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			ObjectOutputStream s = new ObjectOutputStream(out);
			s.writeObject(setOfNodes);
			s.writeObject(setOfDependencies);
			s.writeObject(setOfPeers);
			s.writeObject(setOfEndpts);
			s.writeObject(setOfEvents);
			s.flush();
			s.close();
		} catch (IOException e) {
			displayMessage("Save error '" + e.getMessage() + "'");
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainframe,
                                                    "Failed to save topography",
				                    "Failed to save topography",
						    JOptionPane.ERROR_MESSAGE);
			return -1;
		}

		displayMessage("Topography saved in file " + file.getName() + " at " + new Date());
		displayMessage("Wrote " + setOfNodes.size() + " computer systems");
		displayMessage("Wrote " + setOfDependencies.size() + " dependencies");
		displayMessage("Wrote " + setOfPeers.size() + " peers");
		displayMessage("Wrote " + setOfEndpts.size() + " endpoints");
		displayMessage("Wrote " + setOfEvents.size() + " events");

		mainframe.setTitle("Cartographer @ " + myHostName + ", " + file.getName());
		saveFile = file;
		return 1;
	}

	/**
	 * Returns 1 whatever the Graphml call does; the two importTopography methods below do the
	 * same.
	 */
	public int exportTopography(File file) {
		Graphml.exportTopography(this, file);
		return 1;
	}

	public int importTopography(File file) {
		Graphml.importTopography(this, file);
		return 1;
	}

	public int importTopography(String gStr) {
		Graphml.importTopography(this, gStr);
		return 1;
	}
	
	/**
	 * Does nothing until messageText exists. Moving the caret to the end of the document after
	 * appending makes the scroll pane follow the newest line.
	 */
	public void displayMessage(String aStr) {
		if (messageText == null) return;
		messageText.append(aStr + "\n");
		messageText.setCaretPosition(messageText.getDocument().getLength());
		messageText.repaint();
	}

	// implement WindowListener and WindowFocusListener
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	/**
	 * Fires after DISPOSE_ON_CLOSE has disposed this frame; when the open-window count falls to
	 * zero or below, the program exits with status 0.
	 */
	public void windowClosed(WindowEvent e) {
		// last instance of Cartographer?
		if(decrementCartographer() <= 0) {
			System.out.println("Exiting");
			System.exit(0);
		}		
	}
	public void windowClosing(WindowEvent e) {}
	
	public void windowGainedFocus(WindowEvent e) {}
	public void windowLostFocus(WindowEvent e) {}
	
	// convenience methods that allow other objects in package to get
	// information about integrity of network graph
	public int getOrderOf() {
		return setOfNodes.size();
	}
	public int getSizeOf() {
		return setOfDependencies.size();
	}
	// handle the find bar buttons
	public void actionPerformed(ActionEvent e) {
		// Only the three find-bar buttons are registered with this listener, so the source is
		// always a JButton.
		JButton buttonSource = (JButton)e.getSource();
		String str = buttonSource.getActionCommand();
		if (str.equals("Next")) {
		}
		if (str.equals("Clear")) {		
		}
		// Hides the find bar and repacks, so the frame shrinks by the height of the bar.
		if (buttonSource == this.hideFind) {
			System.out.println("Close Find Bar");
			this.searchPanel.setVisible(false);
			this.mainframe.pack();
		}
	}
	
}
