package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

// make cartographer toolbar
//
// For actionPerformed() below, e.getSource() is a JButton
//

public class CartographerToolBar implements ActionListener, ItemListener
{
  /**
   * Owning Cartographer. Every action reads or calls through it, and the constructor reads its
   * saveFile, so it must not be null.
   */
  public Cartographer Cart;

  
  //
  // handles to all the objects for the tool bar itself
  //


  public JToolBar toolBar;   // handle for toolbar itself
    
  public JButton openButton;          // open a topography
  public JButton saveButton;          // save topography to file
  public JButton exportButton;        // export topography to graphML file
  public JButton importButton;        // import topography from graphML file
  public JButton saveAsButton;        // save as button
  public JButton discoverButton;      // start discover routine
  public JButton viewDependButton;    // view in dependency view
  public JButton listSystemsButton;   // button to list systems
  public JButton listDependButton;    // listing of dependencies
  public JButton systemSearchButton;  // search for a system in topo
  public JButton dependSearchButton;  // search for dependencies
  public JButton optionsButton;       // set Cartographer options
  public JButton phoneHomeButton;     // check if updates available
  public JButton helpButton;          // help button

  public JButton findTextButton;      // search for text in output
  public JButton viewRouterButton;    // launch dialog to view routers
  public JButton viewServerButton;    // launch dialog to view servers

  public JFileChooser fc;  // file chooser shared by save-as, export, import and open



  //
  // build the toolbar
  //

  CartographerToolBar(Cartographer theCart)
  {

    Cart = theCart;
    // One empty border is shared by every button, so only the icon shows until rollover
    // highlighting draws around it.
    EmptyBorder empty = (EmptyBorder)BorderFactory.createEmptyBorder();

    // create the toolbar
    
    toolBar = new JToolBar();

    toolBar.setFloatable(false);  // default is true
    toolBar.setRollover(true); // see highlighting/borders as mouse rolls over button
    toolBar.setBorderPainted(true);  // draw border
    toolBar.setBorder(BorderFactory.createEtchedBorder());

    // add buttons
    
    toolBar.addSeparator();

    // getResource returns null when the image is not on the classpath, and ImageIcon does not
    // accept that, so every icon name must match a bundled resource.
    openButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("Open24.png")));
    openButton.setOpaque(false);
    // Every button registers this same listener. actionPerformed tells them apart by comparing the
    // source against these fields, so a new button needs a field, a listener and a branch there.
    openButton.addActionListener(this);
    openButton.setToolTipText("Open new topology");
    openButton.setBorder(empty);
    toolBar.add(openButton);

    // Buttons appear in the order they are added, each followed by a separator.
    toolBar.addSeparator();    

    saveButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("Save24.png")));
    saveButton.setOpaque(false);
    saveButton.addActionListener(this);
    saveButton.setToolTipText("Save all data");
    saveButton.setBorder(empty);
    toolBar.add(saveButton);

    toolBar.addSeparator();
    
    saveAsButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("SaveAs24.png")));
    saveAsButton.setOpaque(false);
    saveAsButton.addActionListener(this);
    saveAsButton.setToolTipText("Save all data as new file");
    saveAsButton.setBorder(empty);
    toolBar.add(saveAsButton);

    toolBar.addSeparator();
    
    discoverButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("xfind24.png")));
    discoverButton.setOpaque(false);
    discoverButton.addActionListener(this);
    discoverButton.setToolTipText("Discover new systems and dependencies");
    discoverButton.setBorder(empty);
    toolBar.add(discoverButton);

    toolBar.addSeparator();

    viewDependButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("dependencyViewXp24.png")));
    viewDependButton.setOpaque(false);
    viewDependButton.addActionListener(this);
    viewDependButton.setToolTipText("Dependency View");
    viewDependButton.setBorder(empty);
    toolBar.add(viewDependButton);

    toolBar.addSeparator();

    optionsButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("options24.png")));
    optionsButton.setOpaque(false);
    optionsButton.addActionListener(this);
    optionsButton.setToolTipText("Cartographer Options");
    optionsButton.setBorder(empty);
    toolBar.add(optionsButton);

    toolBar.addSeparator();

    listSystemsButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("ListSystems24.png")));
    listSystemsButton.setOpaque(false);
    listSystemsButton.addActionListener(this);
    listSystemsButton.setToolTipText("List Systems");
    listSystemsButton.setBorder(empty);
    toolBar.add(listSystemsButton);

    toolBar.addSeparator();

    listDependButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("listDepend24.png")));
    listDependButton.setOpaque(false);
    listDependButton.addActionListener(this);
    listDependButton.setToolTipText("List Dependencies");
    listDependButton.setBorder(empty);
    toolBar.add(listDependButton);

    toolBar.addSeparator();

    phoneHomeButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("phonehome24.png")));
    phoneHomeButton.setOpaque(false);
    phoneHomeButton.addActionListener(this);
    phoneHomeButton.setToolTipText("Check for Cartographer Updates");
    phoneHomeButton.setBorder(empty);
    toolBar.add(phoneHomeButton);

    toolBar.addSeparator();

    dependSearchButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("dependencySearch24.png")));
    dependSearchButton.setOpaque(false);
    dependSearchButton.addActionListener(this);
    dependSearchButton.setToolTipText("Dependency Search");
    dependSearchButton.setBorder(empty);
    toolBar.add(dependSearchButton);

    toolBar.addSeparator();

    systemSearchButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("systemSearch24.png")));
    systemSearchButton.setOpaque(false);
    systemSearchButton.addActionListener(this);
    systemSearchButton.setToolTipText("System Search");
    systemSearchButton.setBorder(empty);
    toolBar.add(systemSearchButton);

    toolBar.addSeparator();    

    exportButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("Export24.png")));
    exportButton.setOpaque(false);
    exportButton.addActionListener(this);
    exportButton.setToolTipText("Export topography as GraphML");
    exportButton.setBorder(empty);
    toolBar.add(exportButton);

    toolBar.addSeparator();    

    importButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("Import24.png")));
    importButton.setOpaque(false);
    importButton.addActionListener(this);
    importButton.setToolTipText("Import topography from GraphML");
    importButton.setBorder(empty);
    toolBar.add(importButton);

    toolBar.addSeparator();

    findTextButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("find-text24.png")));
    findTextButton.setOpaque(false);
    findTextButton.addActionListener(this);
    findTextButton.setToolTipText("Find text in Cartographer output");
    findTextButton.setBorder(empty);
    toolBar.add(findTextButton);

    toolBar.addSeparator();    

    viewRouterButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("router24.png")));
    viewRouterButton.setOpaque(false);
    viewRouterButton.addActionListener(this);
    viewRouterButton.setToolTipText("View Routers");
    viewRouterButton.setBorder(empty);
    toolBar.add(viewRouterButton);    

    toolBar.addSeparator();    

    viewServerButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("server24.png")));
    viewServerButton.setOpaque(false);
    viewServerButton.addActionListener(this);
    viewServerButton.setToolTipText("View Servers");
    viewServerButton.setBorder(empty);
    toolBar.add(viewServerButton);    

    toolBar.addSeparator();    

    helpButton = new JButton(new ImageIcon(Cartographer.class.getClassLoader().getResource("Help24.png")));
    helpButton.setOpaque(false);
    helpButton.addActionListener(this);
    helpButton.setToolTipText("Help");
    helpButton.setBorder(empty);
    toolBar.add(helpButton);

    toolBar.addSeparator();    

    // create handle to the file chooser for later use

    fc = new JFileChooser();
    // The chooser allows directories as well as files. Open, save-as, export and import share one
    // chooser, so each starts in the folder and selection last used by any of them.
    fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);  
    // Save-as starts on the current save file. This is read only here, so a later change to
    // saveFile is not reflected in the chooser.
    if (Cart.saveFile != null) fc.setSelectedFile(Cart.saveFile);

    return;
  }



  //
  // callback when a buttons is pushed!
  //


  public void actionPerformed(ActionEvent e)
  {
    JButton menuSource = null;

    // This cast holds only because JButtons are the only sources registered with this listener.
    // Any other source would throw ClassCastException.
    menuSource = (JButton)e.getSource();
    int ret;
    

    if (menuSource == saveButton) {

      // save to the current save file, if one has been set

      if (Cart.saveFile == null) {
        // Save never prompts for a name. Without a save file it reports an error and writes
        // nothing.
        JOptionPane.showMessageDialog(Cart.mainframe, "No save file has been set", "No save file has been set", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // This branch has no return. Control runs on through the later tests, none of which can
      // match this source.
      Cart.saveTopography(Cart.saveFile);

    }



    if (menuSource == discoverButton) {
      // show the form for discovery

      new DiscoverForm(Cart);
      
      return;
    }

    if (menuSource == viewDependButton) {
      DependencyView toDisplay = new DependencyView(Cart);
      Cart.addView(toDisplay);
      return;
    }

    if (menuSource == viewRouterButton) {
      RouterView toDisplay = new RouterView(Cart);
      Cart.addView(toDisplay);
      return;
    }

    if (menuSource == viewServerButton) {
      ServerView toDisplay = new ServerView(Cart);
      Cart.addView(toDisplay);
      return;
    }

    if (menuSource == saveAsButton) {
      // attempt to save file by getting filename 
      // open save dialog

      ret = fc.showSaveDialog(Cart.mainframe);
      // A cancelled or failed dialog saves nothing and shows no message, unlike export and import.
      if (ret == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        Cart.saveTopography(file);
      }
      return;
    }



    if (menuSource == helpButton) {
      Cart.about(Cart.mainframe);
      return;
    }



    //
    // if we get this event, we need to show the set-options
    // form
    //


    if (menuSource == optionsButton) {
      // From here on, branches do not return. Each later test compares against a different button,
      // so at most one runs.
      new SetOptions(Cart);
    }


    //
    // if we get this event, show the system list
    //

    if (menuSource == listSystemsButton) {
      new SystemList(Cart);
    }


    //
    // list all dependencies
    //


    if (menuSource == listDependButton) {
      // The full dependency set is passed in, and the last argument is the window title.
      new DependencyList(Cart,Cart.setOfDependencies, "Dependency List");
    }

    
    
    //
    // update check does nothing
    //


    if (menuSource == phoneHomeButton) {
    }


    
    //
    // launch the dependency search dialog
    //

    if (menuSource == dependSearchButton) {
      new DependencySearchDialog(Cart,null);
    }



    //
    // launch the find systems dialog
    //

    if (menuSource == systemSearchButton) {
      new FindSystemForm(Cart,null);
    }


    // 
    // export graph as GraphML ourselves
    //


    if (menuSource == exportButton) {
      // attempt to export file by getting filename 
      // open save dialog

      ret = fc.showSaveDialog(Cart.mainframe);
      if (ret == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        Cart.exportTopography(file);
      } else {
        Cart.displayMessage("Not exporting topography");
      }
      return;
    }



    // 
    // import graph levaraging GraphML
    //

    if (menuSource == importButton) {
      ret = fc.showOpenDialog(Cart.mainframe);
      if (ret == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        Cart.importTopography(file);
      } else {
        Cart.displayMessage("Not importing topography");
      }
      return;
    }





    // 
    // open a topography?
    //

    if (menuSource == openButton) {
      ret = fc.showOpenDialog(Cart.mainframe);
      if (ret == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();

        // This opens a separate Cartographer for the chosen file. The current one and its data
        // stay open.
        new Cartographer(file);
      }
      return;
    }




    //
    // search for text in output? display panel
    //

    if (menuSource == findTextButton) {
      // Re-pack so the frame grows to fit the panel that is now visible.
      Cart.searchPanel.setVisible(true);
      Cart.mainframe.pack();
    }


  }
  
  /**
   * Required by ItemListener. Nothing shown registers this object as an item listener.
   */
  public void itemStateChanged(ItemEvent e)
  {
    // empty - not needed
  }

}
