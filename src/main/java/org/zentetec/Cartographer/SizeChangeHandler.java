package org.zentetec.Cartographer;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTextArea;

public class SizeChangeHandler extends ComponentAdapter {
    /**
     * Component listener that, on resize, sets the
     * preferred size of a JTextArea to its current
     * size and prints its dimensions.
     */
    
    public JTextArea area;

    public SizeChangeHandler (JTextArea area) {
	this.area = area;
    }

    /**
     * Pins the preferred size to the current pixel size so later layouts keep it. Rows and columns
     * are the configured counts, not pixels.
     */
    public void componentResized(ComponentEvent evt) {
	int rows,cols;
	rows = area.getRows();
	cols = area.getColumns();
	System.out.println("area is " + rows + "x" + cols);
	area.setPreferredSize(new Dimension(area.getWidth(),area.getHeight()));
	System.out.println("WxH is " + area.getWidth() + "x" + area.getHeight());
    }
}
