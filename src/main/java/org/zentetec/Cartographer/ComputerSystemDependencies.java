package org.zentetec.Cartographer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

//
//  dialog for viewing dependencies associated with a system
//

public class ComputerSystemDependencies implements ActionListener
{

  ComputerSystem theSystem;
  JFrame theDialog;
  JFrame mainframe;
  JButton close;
  JTable table;
  JScrollPane scrollPane;


  //
  // constructor builds and shows the dependency table
  //

  ComputerSystemDependencies(JFrame mainframe, ComputerSystem c)
  {
    int i;

    this.mainframe = mainframe;
    this.theDialog = null;
    theSystem = c;
    
    // For a null system no window is built and theDialog stays null.
    if (c == null) {
      // nothing to show
      return;
    }

    // create a new JFrame to hold everything

    JFrame.setDefaultLookAndFeelDecorated(false);
    theDialog = new JFrame(c.getName() + " Dependencies");
    theDialog.setDefaultLookAndFeelDecorated(false);


    // column headers
    
    String []hdrs = {"Type","Last Update","Args","Source","Peer","Reference","Reachable"};
    Dependency []depends = c.getDependencies();
    

    //
    // put all the info in a table
    //

    DefaultTableModel theModel = new DefaultTableModel(hdrs, depends.length);

    for (i = 0; i < depends.length; i++) {

      theModel.setValueAt(Dependency.dependencyTypeToString(depends[i].getDependencyType()), i, 0);

      theModel.setValueAt(depends[i].getLastUpdate(), i, 1);

      theModel.setValueAt(depends[i].getArgs(), i, 2);
    
      theModel.setValueAt(Dependency.dependencySourceToString(depends[i].getDependencySrc()), i, 3);

      // The Peer column shows the other end of the dependency. Reference gives its direction as
      // seen from this system.
      if (depends[i].isOutbound(c)) {
        // this system is client, peer is server
        
        theModel.setValueAt(depends[i].getDependencyServerName(), i, 4);

        theModel.setValueAt(Dependency.dependencyReferenceToString(Dependency.DEPEND_OUTBOUND), i, 5);
      } else {
        // peer is client, this system is server

        theModel.setValueAt(depends[i].getDependencyClientName(), i, 4);
      
        theModel.setValueAt(Dependency.dependencyReferenceToString(Dependency.DEPEND_INBOUND), i, 5);
      }

      theModel.setValueAt(depends[i].isReachable(), i, 6);

    }

    
    //
    // put the table in a scroll pane so scrollbars appear if needed,
    // with a close button below it
    //
    
    
    table = new JTable(theModel);

    // now..add the table to a scroll pane

    scrollPane = new JScrollPane(table);

    // create the button to close the window
    close = new JButton("Close");
    close.setToolTipText("Press this button to close this window");
    close.addActionListener(this);


    // add the close button and scroll pane to the dialog

    theDialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
    theDialog.getContentPane().add(close, BorderLayout.SOUTH);


    // set the preferred dimension
    
    Dimension d = ColumnResizer.getTablePreferredDimension(table);
    
    table.setPreferredScrollableViewportSize(d);

    theDialog.setLocationRelativeTo(mainframe);
    
    final JTable fTable = table;
    final JFrame jf = theDialog;
    
    // Packing and showing are posted to the event thread. Column widths are set only once the
    // table is displayed, then revalidated so the new widths take effect.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        jf.pack();
        jf.setVisible(true);

        // resize columns after pack and make visible

        ColumnResizer.adjustColumnPreferredWidths(fTable);
        fTable.revalidate();
      }
    });

  }


  //
  // callback on any buttons

  public void actionPerformed(ActionEvent e) {
    JFrame dialog;

    JButton buttonSource = (JButton)e.getSource();
    // No action command is set, so it defaults to the button text. Renaming the "Close" label
    // would stop this handler from closing the window.
    String actionCommand = buttonSource.getActionCommand();

    // actionCommand should be equal to close, but we'll
    // keep comparisons just in case we add buttons too

    if (actionCommand.equals("Close")) {
      // This closes whichever frame holds the button, without using theDialog.
      dialog = (JFrame)buttonSource.getTopLevelAncestor();
      dialog.setVisible(false);
      dialog.dispose();
    }

    return;
  }
}
