package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/************************************************* 
 * class for depth-first search
 * 
 * need to be careful with termination when there
 * is a cycle in the graph. 
 *
 **************************************************/

    public class Dfs implements Runnable, ActionListener {

    public int numberReachable=0;
    public int maxDepth       =0;
 
	public Cartographer Cart;
	public int level=0;
	public JFrame resultsDialog;
	public JButton cancelButton;
	public JTextArea messageText;
	public JScrollPane textScrollPane;
	public ComputerSystem startVertex;
	public boolean stopThread=false;
	public Thread aThread;
	public boolean finished=false;

	// generate dfs starting at start
	// the graph is treated as undirected
	// (dependencies are followed in both directions)
	public Dfs(Cartographer c, ComputerSystem start) {
		this.Cart=c;
		startVertex=start;
		// The window is made up front so messages from the search thread have a text area to
		// append to.
		resultsDialog=new JFrame("Depth-first Search Starting at "+start);
		resultsDialog.getContentPane().setLayout(new BorderLayout());
		JFrame.setDefaultLookAndFeelDecorated(false);
		messageText=new JTextArea(16,48);
		textScrollPane = new JScrollPane(messageText,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		messageText.setEditable(false);
		cancelButton=new JButton("Close");
		cancelButton.setToolTipText(
			"Press this button to close this window");
		cancelButton.addActionListener(this);
		JPanel aPanel=new JPanel(new GridLayout(1,1));
		aPanel.add(cancelButton);
		resultsDialog.getContentPane().add(textScrollPane, BorderLayout.CENTER);
		resultsDialog.getContentPane().add(aPanel, BorderLayout.SOUTH);

		// pack the window now and display it!
		final JFrame jd=resultsDialog;
		Runnable doPack = new Runnable() {
    		public void run() {
    			jd.pack();
    			jd.setVisible(true);
    		}
    	};
		SwingUtilities.invokeLater(doPack);

	}; // dfs constructor

	// level = 0 at top
	private void dfsVertex(ComputerSystem v, int level, 
		HashSet alreadyVisited) 
	{

		// bail if stopping
		if (stopThread) return;

		// or if we've been here before
		if (alreadyVisited.contains(v)) return;

		// mark and display
		alreadyVisited.add(v);
		String indent = new String();
		// Two spaces per level, so level 3 is indented by 6 spaces.
		for (int i=0;i<2*level;i++) indent=indent+" ";
		displayMessage(indent+v+" level "+level);
		numberReachable++;
		if (level>maxDepth) maxDepth=level;

		// now explore adjacent vertices
		// need to watch out for dfs search on directed graphs
		Dependency[] dependList = v.getDependencies();

		// Each dependency is followed in whichever roles v has in it, so paths are walked
		// regardless of direction.
		for (int i=0; i<dependList.length; i++) {
			if (stopThread) return;
			if ( dependList[i].isOutbound(v) )
				dfsVertex(dependList[i].getServerSystem(),
						level+1,alreadyVisited);
			if ( dependList[i].isInbound(v) )
				dfsVertex(dependList[i].getClientSystem(),
						level+1,alreadyVisited);
			if ( dependList[i].isTransit(v) ) {
				// transit: visit both client and server
				dfsVertex(dependList[i].getClientSystem(),
						level+1,alreadyVisited);
				dfsVertex(dependList[i].getServerSystem(),
						level+1,alreadyVisited);
			};
		};
	}; // dfsVertex

	// called by Cartographer gui
	public void Go()
	{
		// The search runs off the event thread so a large graph does not freeze the window.
		aThread=new Thread(this);
		aThread.start();
	}

	// called by the thread created in Go
	public void run() {
		displayMessage("Starting DFS at "+startVertex);
		HashSet alreadyVisited = new HashSet();
		dfsVertex(startVertex, 0, alreadyVisited);
		displayMessage("Maximum depth was "+maxDepth);
		displayMessage("Number reachable was "+numberReachable+
			" out of " +Cart.getOrderOf());
		displayMessage("DFS finished . . .");
		Cart.displayMessage("DFS starting at "+startVertex+" finished");
		// Set only after every message is written, so finished means the results are complete.
		finished = true;
	}; // run thread

	public void actionPerformed(ActionEvent e) {

		JButton buttonSource =
			(JButton)e.getSource();
		String str=buttonSource.getActionCommand();
		JFrame frame;

		// close
		if (str.equals("Close")) {
           frame=(JFrame)buttonSource.getTopLevelAncestor();
           frame.setVisible(false);
           frame.dispose();
        }

	}; //actionPerformed for Dfs

	// while output window is up and running, add a line
	public void displayMessage(final String aStr) {
		// Called from the search thread as well as the event thread, so the area is changed on the
		// event thread; the caret is moved to the end so the newest line stays in view.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageText.append(aStr+"\n");
				messageText.setCaretPosition(
					messageText.getDocument().getLength());
			}
		});
	};
}; // class Dfs
