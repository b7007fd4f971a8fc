package org.zentetec.Cartographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Find-as-you-type over a text area: each change to the find field selects the first match in
 * the area; Enter in the field selects the next match, wrapping to the start.
 */
public class IncrementalSearch implements DocumentListener, ActionListener {

  JTextArea area;
  String phrase = "";

  public IncrementalSearch(JTextArea area) {
    this.area = area;
  }

  /**
   * Every insertion or removal searches again from the start with the whole field text.
   */
  public void insertUpdate(DocumentEvent e) { searchFromStart(e.getDocument()); }
  public void removeUpdate(DocumentEvent e) { searchFromStart(e.getDocument()); }
  /**
   * Attribute changes leave the text unchanged.
   */
  public void changedUpdate(DocumentEvent e) { }

  // Enter in the find field: next match after the current one
  public void actionPerformed(ActionEvent e) {
    phrase = ((JTextField) e.getSource()).getText();
    // Starting at the selection end skips the match now selected.
    find(area.getSelectionEnd());
  }

  private void searchFromStart(Document d) {
    try {
      phrase = d.getText(0, d.getLength());
    } catch (BadLocationException e) {
      return;
    }
    find(0);
  }

  private void find(int from) {
    // An empty phrase leaves the selection as it is.
    if (phrase.length() == 0) return;
    String text = area.getText();
    int i = text.indexOf(phrase, from);
    // No match after the start point: wrap and search from the beginning.
    if (i < 0) i = text.indexOf(phrase);
    if (i < 0) return;
    // Shows the selection even though focus stays in the find field.
    area.getCaret().setSelectionVisible(true);
    area.select(i, i + phrase.length());
  }
}
