/*
 * Builds and runs a non-modal dialog that edits one View's display options, its window title and
 * which dependency types it shows. The constructor reads the current state from aView.viewOptions
 * and the view title into checkboxes and a text field. It lays them out in nested SpringLayout
 * grids and shows the dialog later on the event thread. actionPerformed is the single listener for
 * every button and checkbox. It closes the dialog, writes all widget state back to the view on
 * Apply, or keeps the All and None boxes consistent with the per-type boxes. Nothing reaches the
 * view until Apply is pressed.
 */
package org.zentetec.Cartographer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

public class SelectViewDependencies 
  implements ActionListener, ItemListener {

  /**
   * Index of the All checkbox in boxes; slot 0 is free because the per-type boxes start at 1.
   */
  public static int ALL_BOXES = 0;
  /**
   * Index of the None checkbox, the last slot of the 33-element boxes array.
   */
  public static int NO_BOXES = 32;

  Cartographer Cart;

  View aView;

  JDialog theDialog;

  JButton cancelButton;
  JButton applyButton;

  /**
   * Dependency checkboxes indexed by dependency type, with ALL_BOXES and NO_BOXES at the two ends;
   * box i is copied into viewOptions.viewDepends[i] on Apply.
   */
  JCheckBox[] boxes;
  /**
   * Fixed-position option checkboxes read back by index in actionPerformed, so index 6 is Save
   * Global and 7 is View All Servers.
   */
  JCheckBox[] optionBoxes;

  SpringLayout theSpring;
  JPanel thePanel;

  JTextField titleText;

  SelectViewDependencies(Cartographer Cart, View aView) {

   this.Cart = Cart;
   this.aView = aView;

   JDialog.setDefaultLookAndFeelDecorated(false);
   theDialog = new JDialog(Cart.mainframe, "View Options");

   theSpring = new SpringLayout();
   thePanel = new JPanel(theSpring);
   JDialog.setDefaultLookAndFeelDecorated(false); 

   thePanel.add(new JLabel("Select View Options"));

   // Each option box starts unselected and is ticked only when the matching viewOptions query is
   // true, so the dialog opens showing the view's current state.
   optionBoxes = new JCheckBox[8];
   optionBoxes[0] = new JCheckBox("Auto Layout",false);
   if (this.aView.viewOptions.autoLayoutEnabled())
     optionBoxes[0].setSelected(true);
   optionBoxes[0].addActionListener(this);

   optionBoxes[1] = new JCheckBox("Show Parallel Edges",false);
   if (this.aView.viewOptions.parallelEdgesEnabled())
     optionBoxes[1].setSelected(true);
   optionBoxes[1].addActionListener(this);

   optionBoxes[2] = new JCheckBox("Hide Isolated Vertices",false);
   if (this.aView.viewOptions.hideIsolatedVerticesEnabled())
     optionBoxes[2].setSelected(true);
   optionBoxes[2].addActionListener(this);

   optionBoxes[3] = new JCheckBox("Hide Leaf Vertices",false);
   if (this.aView.viewOptions.hideLeafVerticesEnabled())
     optionBoxes[3].setSelected(true);
   optionBoxes[3].addActionListener(this);

   optionBoxes[4] = new JCheckBox("Hide DHCP Clients",false);
   if (this.aView.viewOptions.hideDhcpClientsEnabled())
     optionBoxes[4].setSelected(true);
   optionBoxes[4].addActionListener(this);

   optionBoxes[5] = new JCheckBox("Hide Unreachable DHCP Clients",false);
   if (this.aView.viewOptions.hideUnreachableDhcpClientsEnabled())
     optionBoxes[5].setSelected(true);
   optionBoxes[5].addActionListener(this);

   // Save Global is never preloaded; on each Apply it only decides whether the option values are
   // also passed to the capitalized Set methods.
   optionBoxes[6] = new JCheckBox("Save Global",false);
   optionBoxes[6].setSelected(false);
   optionBoxes[6].addActionListener(this);

   optionBoxes[7] = new JCheckBox("View All Servers",false);
   if (this.aView.viewOptions.showServersEnabled())
     optionBoxes[7].setSelected(true);
   optionBoxes[7].addActionListener(this);

   // set up a panel for layout options and show
   JPanel aPanel = new JPanel(new SpringLayout());
   int i;

   // The eight boxes are added in index order into a four-row, two-column grid, so Auto Layout
   // sits beside Show Parallel Edges, and so on down the rows.
   for(i=0;i<8;i++) 
     aPanel.add(optionBoxes[i]);
   aPanel.add(new JLabel(""));
   SpringUtilities.makeCompactGrid(aPanel,4,2,6,6,6,6);

   thePanel.add(aPanel);
   thePanel.add(new JSeparator());

   // set up a panel for title and show
   aPanel = new JPanel(new SpringLayout());
   aPanel.add(new JLabel("Window Title:"));
   // Preloaded with the current title at 25 columns; edits take effect only on Apply.
   this.titleText = new JTextField(aView.getTitle(),25);
   aPanel.add(this.titleText);
   SpringUtilities.makeCompactGrid(aPanel,1,2,6,6,6,6);

   // add to outer grid
   thePanel.add(aPanel);
   thePanel.add(new JSeparator());

   thePanel.add(new JLabel("Select Which Dependencies To View"));

   // set up a panel to hold checkboxes and "all" boxes
   boxes = new JCheckBox[33];

   // Slot 0 holds All rather than a type; each per-type box starts from dependencyViewable, so the
   // dialog mirrors the view's current filter.
   for(i=1;i<Dependency.DEPEND_MAX;i++) {
     boxes[i] = new 
       JCheckBox(Dependency.dependencyTypeToString(i));
     boxes[i].setSelected(aView.viewOptions.dependencyViewable(i));
     boxes[i].addActionListener(this);
   }

   // All and None start unchecked whatever the per-type state is; they only become checked when
   // the user clicks them.
   boxes[ALL_BOXES] = new JCheckBox("All");
   boxes[ALL_BOXES].setSelected(false);
   boxes[ALL_BOXES].addActionListener(this);

   boxes[NO_BOXES] = new JCheckBox("None");
   boxes[NO_BOXES].setSelected(false);
   boxes[NO_BOXES].addActionListener(this);

   aPanel = new JPanel(new SpringLayout());
    // Boxes are added in index order, so All comes first and None last in the three-column grid.
    for(i=0;i<33;i++) {
     aPanel.add(boxes[i]);
    }
    aPanel.add(new JLabel(""));
    
    SpringUtilities.makeCompactGrid(aPanel,
            11, 3,
            6, 6,
            6, 6);

    // add to outer panel and separate
    thePanel.add(aPanel);
    thePanel.add(new JSeparator());

    // close key to close the window
    aPanel = new JPanel(new GridLayout(1,2));
    cancelButton = new JButton("Close");
    cancelButton.setToolTipText("Press to close this window and ignore changes");
    cancelButton.addActionListener(this);

    applyButton = new JButton("Apply");
    applyButton.setToolTipText("Press this button to close window and apply changes");
    applyButton.addActionListener(this);

    aPanel.add(applyButton);
    aPanel.add(cancelButton);

    // add to outer panel
    thePanel.add(aPanel);
    
    // final layout of outer lists with just labels and buttons
    SpringUtilities.makeCompactGrid(thePanel,
            9, 1,
            6, 6,
            6, 6);

   // The outer panel was laid out as nine rows, one for each of the nine children added above:
   // heading, options, separator, title, separator, heading, dependency boxes, separator and
   // buttons. Adding a child needs that row count raised.
   theDialog.setContentPane(thePanel);

   theDialog.setLocationRelativeTo(this.aView.mainframe);
   theDialog.setAlwaysOnTop(true);

   // pack and setVisible are queued on the event thread, so the dialog appears after the
   // constructor returns; jd is a final copy so the anonymous Runnable can capture it.
   final JDialog jd = theDialog;
   Runnable r = new Runnable() {
     public void run() {
       jd.pack();
       jd.setVisible(true);
     }
   };
   SwingUtilities.invokeLater(r);

  }

  /**
   * The source object picks the branch: a button, one of the checkboxes, or anything else, which
   * is ignored.
   */
  public void actionPerformed(ActionEvent e)
  {
   JDialog topLevelAncestor;
        Object o = e.getSource();
        if (o instanceof JButton) {
          JButton button = (JButton) o;
          // Buttons are told apart by action command, which for a JButton defaults to its label
          // text, so renaming Close or Apply changes these matches.
          String s = button.getActionCommand();
          if (s.equals("Close")) {
            // The button's top-level ancestor is this dialog, which is hidden and then released.
            topLevelAncestor = (JDialog) button.getTopLevelAncestor();
            topLevelAncestor.setVisible(false);
            topLevelAncestor.dispose();
          }
          // Apply writes every widget to the view but leaves the dialog open.
          if (s.equals("Apply")) {
            s = this.titleText.getText();
            this.aView.setTitle(s);
            // Each viewDepends entry from 1 to DEPEND_MAX - 1 is cleared and then set from its
            // box, so the array ends up equal to the checkbox state; entry 0 is left untouched.
            for(int i=1;i<Dependency.DEPEND_MAX;i++) {
              // and apply changes taking selection of boxes
              this.aView.viewOptions.viewDepends[i]=false;
              if (this.boxes[i].isSelected())
                this.aView.viewOptions.viewDepends[i]=true;
            }
            
            if (this.optionBoxes[0].isSelected())
              this.aView.viewOptions.setAutoLayout(true);
            else
              this.aView.viewOptions.setAutoLayout(false);
            
            if (this.optionBoxes[1].isSelected())
              this.aView.viewOptions.setParallelEdges(true);
            else
              this.aView.viewOptions.setParallelEdges(false);

            if (this.optionBoxes[2].isSelected())
              this.aView.viewOptions.setHideIsolatedVertices(true);
            else
              this.aView.viewOptions.setHideIsolatedVertices(false);

            if (this.optionBoxes[3].isSelected())
              this.aView.viewOptions.setHideLeafVertices(true);
            else
              this.aView.viewOptions.setHideLeafVertices(false);

            if (this.optionBoxes[4].isSelected())
              this.aView.viewOptions.setHideDhcpClients(true);
            else
              this.aView.viewOptions.setHideDhcpClients(false);

            if (this.optionBoxes[5].isSelected())
              this.aView.viewOptions.setHideUnreachableDhcpClients(true);
            else
              this.aView.viewOptions.setHideUnreachableDhcpClients(false);

            // Index 7 is applied here before the Save Global check at index 6, which only adds a
            // second call per option.
            if (this.optionBoxes[7].isSelected())
              this.aView.viewOptions.setShowServers(true);
            else
              this.aView.viewOptions.setShowServers(false);

            // When Save Global is ticked, the same seven option values are passed again to the
            // capitalized Set methods; the title and dependency selections go only through the
            // per-view path above.
            if (this.optionBoxes[6].isSelected()) {
              this.aView.viewOptions.SetAutoLayout
                (this.optionBoxes[0].isSelected());
              this.aView.viewOptions.SetParallelEdges
                (this.optionBoxes[1].isSelected());
              this.aView.viewOptions.SetHideIsolatedVertices
                (this.optionBoxes[2].isSelected());
              this.aView.viewOptions.SetHideLeafVertices
                (this.optionBoxes[3].isSelected());
              this.aView.viewOptions.SetHideDhcpClients
                (this.optionBoxes[4].isSelected());
              this.aView.viewOptions.SetHideUnreachableDhcpClients
                (this.optionBoxes[5].isSelected());
              this.aView.viewOptions.SetShowServers
                (this.optionBoxes[7].isSelected());
            }

            // Runs after every option is written, so the view updates from the complete new state.
            this.aView.updateViewDependencies();
          }    
        } else {
          if (!(o instanceof JCheckBox)) return;
          JCheckBox b = (JCheckBox) o;
          // Checking All ticks every per-type box and unchecks None, while unchecking All does
          // nothing; setSelected fires no ActionEvent, so these updates do not re-enter this
          // method.
          if ((b == this.boxes[ALL_BOXES]) 
              && (this.boxes[ALL_BOXES].isSelected())) {
            // set any unselected checkboxes as selected and 
            // deselect no boxes
            for(int i=1;i<Dependency.DEPEND_MAX;i++) {
              this.boxes[i].setSelected(true);
            }
            this.boxes[NO_BOXES].setSelected(false);
          }
          // Checking None clears every per-type box and unchecks All; unchecking None does
          // nothing.
          if ((b == this.boxes[NO_BOXES]) 
              && (this.boxes[NO_BOXES].isSelected())) {
            // deselect checkboxes
            for(int i=1;i<Dependency.DEPEND_MAX;i++) {
              this.boxes[i].setSelected(false);
            }
            this.boxes[ALL_BOXES].setSelected(false);
          }
          // A per-type click breaks the all or none state: unchecking clears All and checking
          // clears None. For example, after None, ticking one type leaves both None and All
          // cleared.
          if ((b != this.boxes[NO_BOXES]) && (b != this.boxes[ALL_BOXES])) {
            if (!b.isSelected()) {
              this.boxes[ALL_BOXES].setSelected(false);
            }
            if (b.isSelected()) {
              this.boxes[NO_BOXES].setSelected(false);
            }
          } 
        } // else
    } // action
  
  /**
   * Empty; no item listener is registered in this class, so only actionPerformed reacts to the
   * widgets.
   */
  public void itemStateChanged(ItemEvent e)
  {
  }
}// class
