package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Runs a breadth-first walk from startVertex on its own thread, listing each reached system in a
 * separate window whose Close button is handled here too.
 */
public class Bfs implements Runnable,ActionListener
{

    /**
     * Counts every system taken off the queue, the start vertex included, so a start with no
     * dependencies ends at 1.
     */
    public int numberReachable = 0;

    public Cartographer Cart;
    public int level = 0;

    public JFrame resultsDialog;
    public JButton cancelButton;

    public JTextArea messageText;

    public JScrollPane textScrollPane;

    // what vertex to start at

    public ComputerSystem startVertex;

    // when to interupt thread from running

    public boolean stopThread = false;

    // thread to perform work

    public Thread aThread;
    /**
     * Set once run() reaches its end, including when the walk was cut short by stopThread.
     */
    public boolean finished = false;

    //
    // constructor sets up members and the results window
    //

    public Bfs(Cartographer Cart,ComputerSystem c)
    {
	this.Cart = Cart;
	this.startVertex = c;
	resultsDialog = 
	    new JFrame("Breadth-first Search Starting at "+c);
	resultsDialog.getContentPane().setLayout(new BorderLayout());

	JFrame.setDefaultLookAndFeelDecorated(false);
	
	messageText = new JTextArea(16,48);
	textScrollPane = new JScrollPane(messageText,
					 ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	messageText.setEditable(false);
	
	// setup cancel button

	cancelButton = new JButton("Close");
	cancelButton.setToolTipText("Press this button to close this window");
	cancelButton.addActionListener(this);
	JPanel aPanel = new JPanel(new GridLayout(1,1));
	aPanel.add(cancelButton);
	resultsDialog.getContentPane().add(textScrollPane,BorderLayout.CENTER);
	resultsDialog.getContentPane().add(aPanel,BorderLayout.SOUTH);
	resultsDialog.setAlwaysOnTop(true);

	final JFrame jd = resultsDialog;      // JFrame must be final for inner class
	// Pack and show on the event thread after all components are added; the constructor returns
	// before the window is visible.
	SwingUtilities.invokeLater( new Runnable() {
		public void run() {
		    jd.pack();
		    jd.setVisible(true); } }
	);
    }

    //
    // begin a breadth-first search from this vertex
    //

    private void bfsVertex(ComputerSystem v)
    {
	int i;
	// The visited set plus the queue contains() checks keep each system queued at most once, so
	// cycles end and each is counted once; matching uses ComputerSystem equals and hashCode.
	HashSet alreadyVisited = new HashSet();
	LinkedList toVisit = new LinkedList();
	ComputerSystem c;

	// A stop requested before the walk begins leaves the count at zero.
	if (stopThread) return;

	toVisit.addLast(v);
	while (toVisit.size() > 0) {
	    // removeFirst with addLast keeps FIFO order, so systems are listed nearest-first from the
	    // start.
	    c = (ComputerSystem)toVisit.removeFirst();

	    // add to hash of visited hosts

	    alreadyVisited.add(c);

	    // for each outbound connection, push on queue

	    Dependency dependList[] = c.getDependencies();
	    numberReachable++;
	    displayMessage((""+c+", "+numberReachable));

	    for (i = 0; i < dependList.length; i++) {

		// Checked per dependency, so a stop takes effect part way through a system; the count so
		// far is kept.
		if (stopThread) return;

		// Links are followed in both directions: the server here, the client for inbound, both
		// ends for transit; one dependency may pass several tests, and the contains checks drop
		// repeats.
		if (dependList[i].isOutbound(c)) {
		    ComputerSystem nextC = dependList[i].getServerSystem();
		    if (alreadyVisited.contains(nextC) == false &&
			toVisit.contains(nextC) == false) {
			toVisit.addLast(nextC);
		    }
		}
		if (dependList[i].isInbound(c)) {
		    ComputerSystem nextC = dependList[i].getClientSystem();
		    if (alreadyVisited.contains(nextC) == false &&
			toVisit.contains(nextC) == false) {
			toVisit.addLast(nextC);
		    }
		}
		if (dependList[i].isTransit(c)) {
		    ComputerSystem nextC = dependList[i].getClientSystem();
		    if (alreadyVisited.contains(nextC) == false &&
			toVisit.contains(nextC) == false) {
			toVisit.addLast(nextC);
		    }
		    nextC = dependList[i].getServerSystem();
		    if (alreadyVisited.contains(nextC) == false &&
			toVisit.contains(nextC) == false) {
			toVisit.addLast(nextC);
		    }
		}
	    }
	}
    }

    //
    // kick off BFS thread
    //

    public void Go()
    {
	aThread = new Thread(this);
	// run() executes on the new thread; Go returns at once.
	aThread.start();
    }

    //
    // run from Thread
    //

    public void run()
    {
	displayMessage("Starting BFS at "+startVertex);
	long startTime = System.currentTimeMillis();

	bfsVertex(startVertex);

	long endTime = System.currentTimeMillis();
	// Written whether or not the walk was stopped early.
	displayMessage("Number reachable was "+this.numberReachable+" out of "+
		       Cart.getOrderOf());
	displayMessage("BFS finished . . .");
	Cart.displayMessage("BFS starting at "+startVertex+" finished");
	finished = true;
    }

    // listen for close button being hit
    
    public void actionPerformed(ActionEvent e)
    {
	JButton buttonSource = null;
	String str;

	buttonSource = (JButton)e.getSource();
	str = buttonSource.getActionCommand();

	// The action command defaults to the button text, so this matches only while the label stays
	// "Close".
	if (str.equals("Close")) {
	    JFrame frame = (JFrame) buttonSource.getTopLevelAncestor();
	    frame.setVisible(false); //you can't see me!
	    frame.dispose();         //Destroy the JFrame object
	}
    }

    // display a message or result to the output TextArea

    public void displayMessage(final String aStr)
    {
	// the search thread calls this too, so the area is changed on the event thread
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    messageText.append(aStr+"\n");
		    // Moving the caret to the end makes the scroll pane follow the newest line.
		    messageText.setCaretPosition(messageText.getDocument().getLength());
		}
	    });
    }

}
