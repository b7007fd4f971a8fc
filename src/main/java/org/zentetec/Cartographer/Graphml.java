/*
 * Writes Cartographer's systems and dependencies to a GraphML file using the DOM and an identity
 * Transformer, and reads GraphML from a file or a string back into ComputerSystem and Dependency
 * objects. The KEYS table declares every data field, and addData and getData write and read data
 * elements by key. Import parses on the caller's thread and then, when the caller is the event
 * thread, adds the topography on a new thread. Systems and matching dependencies that already
 * exist are skipped. Every failure goes to failed, which logs the error and shows an error dialog.
 */
package org.zentetec.Cartographer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.FileInputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.zentetec.Xmp.ExtendedBoolean;

/**
 * Topography as GraphML: a node per system (id is its name) with description and agent
 * version, an edge per dependency from client to server with type, args, source and
 * reachable. Import creates the systems and dependencies that are missing.
 */
public class Graphml {

  /**
   * The same namespace is used to create elements and to find them on import, so a document in
   * another namespace yields no nodes or edges.
   */
  static final String NS = "http://graphml.graphdrawing.org/xmlns";
  /**
   * Each row holds the key id, the element kind it applies to, and its attr.type; the id also
   * serves as attr.name.
   */
  static final String[][] KEYS = {
    {"description", "node", "string"}, {"agentVersion", "node", "string"},
    {"type", "edge", "int"}, {"args", "edge", "string"},
    {"source", "edge", "int"}, {"reachable", "edge", "int"}
  };

  public static void exportTopography(Cartographer Cart, File file) {
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElementNS(NS, "graphml");
      doc.appendChild(root);
      for (int i = 0; i < KEYS.length; i++) {
        Element key = doc.createElementNS(NS, "key");
        key.setAttribute("id", KEYS[i][0]);
        key.setAttribute("for", KEYS[i][1]);
        key.setAttribute("attr.name", KEYS[i][0]);
        key.setAttribute("attr.type", KEYS[i][2]);
        root.appendChild(key);
      }
      Element graph = doc.createElementNS(NS, "graph");
      graph.setAttribute("id", "topography");
      graph.setAttribute("edgedefault", "directed");
      root.appendChild(graph);

      ComputerSystem[] nodes = Cart.getListOfNodes();
      for (int i = 0; i < nodes.length; i++) {
        Element node = doc.createElementNS(NS, "node");
        // A node's id is the system name, and edges name their ends the same way, so import
        // matches systems by name.
        node.setAttribute("id", nodes[i].getName());
        addData(doc, node, "description", nodes[i].getSysDescr());
        addData(doc, node, "agentVersion", nodes[i].getAgentVersion());
        graph.appendChild(node);
      }
      Dependency[] depends = Cart.getListOfDependencies();
      for (int i = 0; i < depends.length; i++) {
        Element edge = doc.createElementNS(NS, "edge");
        edge.setAttribute("source", depends[i].getDependencyClientName());
        edge.setAttribute("target", depends[i].getDependencyServerName());
        // Numbers are written as decimal strings, and import reads them back with
        // Integer.parseInt.
        addData(doc, edge, "type", "" + depends[i].getDependencyType());
        addData(doc, edge, "args", depends[i].getArgs());
        addData(doc, edge, "source", "" + depends[i].getDependencySrc());
        // Reachability is stored as the ExtendedBoolean's intValue; import rebuilds it with the
        // int constructor.
        addData(doc, edge, "reachable", "" + depends[i].isReachable().intValue());
        graph.appendChild(edge);
      }

      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.transform(new DOMSource(doc), new StreamResult(file));
      Cart.displayMessage("Exported " + nodes.length + " computer systems and " + depends.length +
                          " dependencies to " + file.getName());
    } catch (Exception e) {
      // Any exception, including one raised while writing the file, goes to failed, and no success
      // message is shown.
      failed(Cart, "Export", e);
    }
  }

  public static void importTopography(Cartographer Cart, File file) {
    try {
      // The file name becomes the label used in the how-found text and in messages.
      importTopography(Cart, new FileInputStream(file), file.getName());
    } catch (Exception e) {
      failed(Cart, "Import", e);
    }
  }

  public static void importTopography(Cartographer Cart, String gStr) {
    try {
      // A string import carries the label "graph" in place of a file name.
      importTopography(Cart, new ByteArrayInputStream(gStr.getBytes("UTF-8")), "graph");
    } catch (Exception e) {
      failed(Cart, "Import", e);
    }
  }

  private static void importTopography(final Cartographer Cart, InputStream in, final String from)
    throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for getLocalName and the NS lookups. Without it getLocalName
    // returns null and the root check below throws.
    f.setNamespaceAware(true);
    final Document doc = f.newDocumentBuilder().parse(in);
    in.close();
    // Only the local name of the root element is checked, so a graphml root in a different
    // namespace passes this test but then yields no nodes or edges.
    if (!doc.getDocumentElement().getLocalName().equals("graphml"))
      throw new IllegalArgumentException("not a GraphML document");
    // views learn of new dependencies through invokeAndWait, so the event thread hands off
    if (SwingUtilities.isEventDispatchThread()) {
      // The caller returns before the import finishes; addTopography reports the counts or the
      // error when it is done.
      new Thread(new Runnable() {
          public void run() { addTopography(Cart, doc, from); }
        }).start();
    } else {
      addTopography(Cart, doc, from);
    }
  }

  /**
   * Nodes are added before edges, so that declared edge ends already exist. Only newly created
   * systems and dependencies are counted.
   */
  private static void addTopography(Cartographer Cart, Document doc, String from) {
    int newNodes = 0, newDepends = 0;
    try {
      NodeList nodes = doc.getElementsByTagNameNS(NS, "node");
      for (int i = 0; i < nodes.getLength(); i++) {
        Element node = (Element) nodes.item(i);
        String name = node.getAttribute("id");
        // A system that already has this name is left as it is; its description and agent version
        // are not updated from the file.
        if (Cart.getComputerSystem(name) != null) continue;
        ComputerSystem c = new ComputerSystem(Cart, name, getData(node, "description"));
        c.setAgentVersion(getData(node, "agentVersion"));
        c.setHowFound("Imported from " + from);
        newNodes++;
      }
      NodeList edges = doc.getElementsByTagNameNS(NS, "edge");
      for (int i = 0; i < edges.getLength(); i++) {
        Element edge = (Element) edges.item(i);
        // Edge ends that no node declared are created on demand by system, with only a name.
        ComputerSystem client = system(Cart, edge.getAttribute("source"), from);
        ComputerSystem server = system(Cart, edge.getAttribute("target"), from);
        // If the "type" data is missing, getData returns null and parseInt throws. That ends the
        // import at this edge: anything created earlier stays, and only the error is reported.
        int dtype = Integer.parseInt(getData(edge, "type"));
        String args = getData(edge, "args");
        // Missing args are treated as an empty string both for the duplicate check and for the new
        // dependency.
        if (args == null) args = "";
        // A dependency that already matches this type, args and server is skipped and not counted.
        if (client.dependsOn(dtype, args, server, false)) continue;
        new Dependency(Cart, dtype, client.getName(), server.getName(), args,
                       Integer.parseInt(getData(edge, "source")), client, client, server,
                       new ExtendedBoolean(Integer.parseInt(getData(edge, "reachable"))));
        newDepends++;
      }
    } catch (Exception e) {
      failed(Cart, "Import", e);
      return;
    }
    Cart.displayMessage("Imported " + newNodes + " computer systems and " + newDepends +
                        " dependencies from " + from);
  }

  // the system named by an edge end, created when no node named it
  private static ComputerSystem system(Cartographer Cart, String name, String from) {
    ComputerSystem c = Cart.getComputerSystem(name);
    if (c == null) {
      c = new ComputerSystem(Cart, name);
      c.setHowFound("Imported from " + from);
    }
    return c;
  }

  private static void addData(Document doc, Element parent, String key, String value) {
    // A null value produces no data element at all. On import, getData then returns null for that
    // key.
    if (value == null) return;
    Element data = doc.createElementNS(NS, "data");
    data.setAttribute("key", key);
    data.setTextContent(value);
    parent.appendChild(data);
  }

  private static String getData(Element parent, String key) {
    // getElementsByTagNameNS searches all descendants, and the first data element with a matching
    // key wins.
    NodeList list = parent.getElementsByTagNameNS(NS, "data");
    for (int i = 0; i < list.getLength(); i++) {
      Element data = (Element) list.item(i);
      if (data.getAttribute("key").equals(key)) return data.getTextContent();
    }
    return null;
  }

  private static void failed(Cartographer Cart, String what, Exception e) {
    // The error goes first to Cart's message display, then to the stack trace, then into a modal
    // dialog on mainframe. For example, "Import" becomes "Failed to import topography".
    Cart.displayMessage(what + " error '" + e.getMessage() + "'");
    e.printStackTrace();
    JOptionPane.showMessageDialog(Cart.mainframe,
                                  "Failed to " + what.toLowerCase() + " topography",
                                  "Failed to " + what.toLowerCase() + " topography",
                                  JOptionPane.ERROR_MESSAGE);
  }
}
