package org.zentetec.Cartographer;

import java.io.PrintStream;

import javax.swing.JTextArea;

// a utility class that redirects System.out and System.err
// into a text area

public class OutputRedirect {

  JTextArea outArea;
  JTextAreaOutputStream jt;
  PrintStream ps;

  /**
   * Creating one redirects System.out and System.err for the whole process, so all later console
   * output lands in this 20-row, 50-column area.
   */
  OutputRedirect() {
    outArea = new JTextArea(20,50);
    jt = new JTextAreaOutputStream(outArea);
    ps = new PrintStream(jt);
    System.setOut(ps);
    System.setErr(ps);
  }

  public void clearOutputRedirect() {
    jt.clearArea();
  }

}
