/*
 * Stand-in for the XMP agent that runs on each system of a real network, which this project
 * does not have. It serves every data file of a folder (stubs/hosts by default) on the
 * loopback address the file is named after, TCP port 5270, one thread per connection.
 *
 * Data file: "mib.object syntax value" lines for scalars; a table starts with a line
 * "[mib.table] column:syntax ...", followed by one row a line, cells split by '|', up to a
 * blank line. Lines starting with '#' are comments.
 *
 *   java -cp target/cartographer.jar org.zentetec.Xmp.XmpAgent [folder]
 */
package org.zentetec.Xmp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmpAgent implements Runnable {

  public static final int PORT = 5270;

  String address;
  Map scalars = new HashMap(); // "mib.obj" -> String[] {syntax, value}
  Map tables = new HashMap();  // "mib.table" -> Table
  ServerSocket server;

  static class Table {
    List columns = new ArrayList(); // column names
    List syntaxes = new ArrayList(); // Integer syntax per column
    List rows = new ArrayList(); // String[] per row
  }

  public XmpAgent(File dataFile) throws IOException {
    address = dataFile.getName();
    BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
    Table table = null;
    String mib = null;
    String line;
    while ((line = r.readLine()) != null) {
      if (line.startsWith("#")) continue;
      if (line.trim().length() == 0) { table = null; continue; }
      if (line.startsWith("[")) {
        table = new Table();
        String[] words = line.trim().split("\\s+");
        String name = words[0].substring(1, words[0].length() - 1);
        mib = name.substring(0, name.indexOf('.'));
        for (int i = 1; i < words.length; i++) {
          String[] col = words[i].split(":");
          table.columns.add(col[0]);
          table.syntaxes.add(Integer.valueOf(col[1]));
        }
        tables.put(name, table);
      } else if (table != null) {
        String[] cells = line.split("\\|", -1);
        for (int i = 0; i < cells.length; i++) cells[i] = cells[i].trim();
        table.rows.add(cells);
      } else {
        String[] words = line.split(" ", 3);
        scalars.put(words[0], new String[] {words[1], words.length > 2 ? words[2] : ""});
      }
    }
    r.close();
  }

  /** Starts one agent for each data file in dir; returns them listening. */
  public static List startAll(File dir) throws IOException {
    List agents = new ArrayList();
    File[] files = dir.listFiles();
    for (int i = 0; i < files.length; i++) {
      if (!files[i].isFile()) continue;
      XmpAgent agent = new XmpAgent(files[i]);
      agent.server = new ServerSocket(PORT, 50, InetAddress.getByName(agent.address));
      Thread t = new Thread(agent, "XmpAgent " + agent.address);
      t.setDaemon(true);
      t.start();
      agents.add(agent);
      System.out.println("XMP stand-in agent for " + agent.address + " listening on port " + PORT);
    }
    return agents;
  }

  public void run() {
    while (!server.isClosed()) {
      try {
        final Socket s = server.accept();
        Thread t = new Thread(new Runnable() {
            public void run() { serve(s); }
          });
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        return;
      }
    }
  }

  void serve(Socket s) {
    try {
      DataInputStream in = new DataInputStream(s.getInputStream());
      DataOutputStream out = new DataOutputStream(s.getOutputStream());
      while (true) {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        XmpMessage query = new XmpMessage();
        XmpMessage reply;
        if (query.xmlDecodeMessage(bytes) < 0) {
          reply = new XmpMessage(Xmp.RESPONSE);
          reply.setError(Xmp.BAD_MESSAGE, 0);
        } else {
          reply = answer(query);
        }
        byte[] answer = reply.xmlEncodeMessage().getBytes("UTF-8");
        out.writeInt(answer.length);
        out.write(answer);
        out.flush();
      }
    } catch (IOException e) {
      // peer closed the connection
    } finally {
      try { s.close(); } catch (IOException e) { }
    }
  }

  XmpMessage answer(XmpMessage query) {
    XmpMessage reply = new XmpMessage(Xmp.RESPONSE);
    reply.setMessageID(query.getMessageID());
    XmpVar[] asked = query.getMIBVars();
    if (query.getMsgType() == Xmp.GET) {
      for (int i = 0; i < asked.length; i++) {
        String[] v = (String[]) scalars.get(asked[i].getMibName() + "." + asked[i].getObjName());
        if (v == null) return refuse(reply, asked, Xmp.NO_SUCH_NAME, i);
        reply.addMIBVar(new XmpVar(asked[i].getMibName(), asked[i].getObjName(), "", v[1],
                                   Integer.parseInt(v[0])));
      }
      return reply;
    }
    if (query.getMsgType() != Xmp.TABLE_GET) return refuse(reply, asked, Xmp.BAD_MESSAGE, 0);
    Table table = (Table) tables.get(query.getTableMib() + "." + query.getTableName());
    if (table == null) return refuse(reply, asked, Xmp.NO_SUCH_NAME, 0);
    int[] cols = new int[asked.length];
    for (int i = 0; i < asked.length; i++) {
      cols[i] = table.columns.indexOf(asked[i].getObjName());
      if (cols[i] < 0) return refuse(reply, asked, Xmp.NO_SUCH_NAME, i);
    }
    String key = query.getTableKey();
    int count = 0;
    for (int r = 0; r < table.rows.size(); r++) {
      String[] row = (String[]) table.rows.get(r);
      if (key != null && !key.equals("*") && !key.equals(rowKey(row, key.split(",", -1).length)))
        continue;
      if (query.getMaxRows() > 0 && count == query.getMaxRows()) break;
      count++;
      for (int i = 0; i < cols.length; i++) {
        reply.addMIBVar(new XmpVar(asked[i].getMibName(), asked[i].getObjName(), rowKey(row, 1),
                                   row[cols[i]], ((Integer) table.syntaxes.get(cols[i])).intValue()));
      }
    }
    return reply;
  }

  // the first n cells of a row joined by commas
  static String rowKey(String[] row, int n) {
    StringBuffer key = new StringBuffer();
    for (int i = 0; i < n && i < row.length; i++) {
      if (i > 0) key.append(',');
      key.append(row[i]);
    }
    return key.toString();
  }

  XmpMessage refuse(XmpMessage reply, XmpVar[] asked, int status, int index) {
    reply.setMIBVars(asked);
    reply.setError(status, index);
    return reply;
  }

  public static void main(String[] args) throws Exception {
    File dir = new File(args.length > 0 ? args[0] : "stubs/hosts");
    if (startAll(dir).isEmpty()) {
      System.out.println("No host files in " + dir);
      return;
    }
    // serve until killed
    Thread.currentThread().join();
  }
}
