package org.zentetec.Cartographer;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status line of a window: one text on the left, one on the right; each call replaces the text
 * on its side.
 */
public class JStatusBar extends JPanel {

  /**
   * A single space keeps an empty label at text height, so the bar does not collapse.
   */
  JLabel leftLabel = new JLabel(" ");
  JLabel rightLabel = new JLabel(" ");

  public JStatusBar() {
    super(new BorderLayout());
    setBorder(BorderFactory.createEtchedBorder());
    add(leftLabel, BorderLayout.WEST);
    add(rightLabel, BorderLayout.EAST);
  }

  public void setMainLeftComponent(String text) {
    leftLabel.setText(text);
  }

  public void addRightComponent(String text) {
    rightLabel.setText(text);
  }
}
