package org.zentetec.Cartographer;

import java.io.OutputStream;

import javax.swing.JTextArea;

/**
 * An output stream whose bytes are appended to a text area.
 */
public class JTextAreaOutputStream extends OutputStream {

  JTextArea area;

  JTextAreaOutputStream(JTextArea area) {
    this.area = area;
  }

  public void write(int b) {
    // Single bytes go through the array path.
    write(new byte[] {(byte) b}, 0, 1);
  }

  public void write(byte[] b, int off, int len) {
    // Each call decodes its bytes on their own with the platform default charset.
    area.append(new String(b, off, len));
  }

  public void clearArea() {
    area.setText("");
  }
}
