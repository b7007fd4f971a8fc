/*
 * Stand-in for XmpMessage of the maker's XMP client library (Xmp.jar), which this project
 * does not have: one XMP message, carried as XML text.
 *   <xmp type="2" id="7" errorStatus="0" errorIndex="0">
 *     <table mib="core" name="pluginTable" key="*" maxRows="0"/>
 *     <var mib="core" obj="sysDescr" instance="" syntax="11">value</var>
 *   </xmp>
 * Types: 1 response, 2 get, 4 table get, 8 trap.
 */
package org.zentetec.Xmp;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmpMessage {

  static AtomicInteger nextMessageID = new AtomicInteger(1);

  int msgType;
  int messageID;
  int errorStatus = 0;
  int errorIndex = 0;
  boolean decoded = false;
  String tableMib, tableName, tableKey;
  int maxRows = 0;
  List vars = new ArrayList();

  public XmpMessage() {
    this(0);
  }

  public XmpMessage(int msgType) {
    this.msgType = msgType;
    messageID = nextMessageID.getAndIncrement();
  }

  public void addMIBVar(XmpVar aVar) { vars.add(aVar); }

  public void setMIBVars(XmpVar[] newVars) {
    vars.clear();
    for (int i = 0; i < newVars.length; i++) vars.add(newVars[i]);
  }

  public XmpVar[] getMIBVars() {
    return (XmpVar[]) vars.toArray(new XmpVar[0]);
  }

  public XmpVar getMIBVar(int i) {
    if (i < 0 || i >= vars.size()) return null;
    return (XmpVar) vars.get(i);
  }

  public void setTableOperands(String mib, String table, String key, int maxRows) {
    tableMib = mib;
    tableName = table;
    tableKey = key;
    this.maxRows = maxRows;
  }

  public String getTableMib() { return tableMib; }
  public String getTableName() { return tableName; }
  public String getTableKey() { return tableKey; }
  public int getMaxRows() { return maxRows; }

  // mark the message as holding plain values, ready to encode
  public void setDecoded() { decoded = true; }

  public int getErrorStatus() { return errorStatus; }
  public int getErrorIndex() { return errorIndex; }
  public void setError(int status, int index) { errorStatus = status; errorIndex = index; }
  public int getMsgType() { return msgType; }
  public int getMessageID() { return messageID; }
  public void setMessageID(int id) { messageID = id; }

  public String xmlEncodeMessage() {
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement("xmp");
      root.setAttribute("type", "" + msgType);
      root.setAttribute("id", "" + messageID);
      root.setAttribute("errorStatus", "" + errorStatus);
      root.setAttribute("errorIndex", "" + errorIndex);
      doc.appendChild(root);
      if (tableName != null) {
        Element t = doc.createElement("table");
        t.setAttribute("mib", tableMib);
        t.setAttribute("name", tableName);
        t.setAttribute("key", tableKey);
        t.setAttribute("maxRows", "" + maxRows);
        root.appendChild(t);
      }
      for (int i = 0; i < vars.size(); i++) {
        XmpVar v = (XmpVar) vars.get(i);
        Element e = doc.createElement("var");
        e.setAttribute("mib", v.mibName);
        e.setAttribute("obj", v.objName);
        e.setAttribute("instance", v.instance == null ? "" : v.instance);
        e.setAttribute("syntax", "" + v.syntax);
        e.setTextContent(v.value == null ? "" : v.value);
        root.appendChild(e);
      }
      StringWriter out = new StringWriter();
      javax.xml.transform.Transformer tf = TransformerFactory.newInstance().newTransformer();
      tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      tf.transform(new DOMSource(doc), new StreamResult(out));
      return out.toString();
    } catch (Exception e) {
      throw new IllegalStateException("cannot encode XMP message", e);
    }
  }

  /**
   * Fill this message from its XML form.
   * @return number of vars read, -1 when the XML is bad
   */
  public int xmlDecodeMessage(byte[] xml) {
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml));
      Element root = doc.getDocumentElement();
      if (!root.getTagName().equals("xmp")) return -1;
      msgType = Integer.parseInt(root.getAttribute("type"));
      messageID = Integer.parseInt(root.getAttribute("id"));
      errorStatus = Integer.parseInt(root.getAttribute("errorStatus"));
      errorIndex = Integer.parseInt(root.getAttribute("errorIndex"));
      NodeList tables = root.getElementsByTagName("table");
      if (tables.getLength() > 0) {
        Element t = (Element) tables.item(0);
        setTableOperands(t.getAttribute("mib"), t.getAttribute("name"), t.getAttribute("key"),
                         Integer.parseInt(t.getAttribute("maxRows")));
      }
      vars.clear();
      NodeList list = root.getElementsByTagName("var");
      for (int i = 0; i < list.getLength(); i++) {
        Element e = (Element) list.item(i);
        vars.add(new XmpVar(e.getAttribute("mib"), e.getAttribute("obj"), e.getAttribute("instance"),
                            e.getTextContent(), Integer.parseInt(e.getAttribute("syntax"))));
      }
      decoded = true;
      return vars.size();
    } catch (Exception e) {
      return -1;
    }
  }
}
