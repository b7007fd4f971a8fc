package org.zentetec.Cartographer;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

/**
 * Puts the facade's roots (or else the vertex with the most edges) at the center, and each
 * further hop from them on the next circle out. Vertices not reached from the center go on
 * the outermost circle.
 */
public class ConcentricCirclesLayout implements JGraphLayout {

  public static final double CIRCLE_SPACING = 120.0;
  public static final double MARGIN = 20.0;

  JScrollPane scrollPane;
  CartographerJGraph graph;

  public void setScrollPane(JScrollPane scrollPane) { this.scrollPane = scrollPane; }

  public void setGraph(CartographerJGraph graph) { this.graph = graph; }

  public void run(JGraphFacade facade) {
    List vertices = new ArrayList(facade.getVertices());
    if (vertices.isEmpty()) return;

    // the center: roots, else the vertex with most edges
    List ring = new ArrayList(facade.getRoots());
    // Roots that are not among the facade's vertices are dropped.
    ring.retainAll(vertices);
    if (ring.isEmpty()) {
      Object center = vertices.get(0);
      for (Iterator i = vertices.iterator(); i.hasNext(); ) {
        Object v = i.next();
        // Ties keep the earlier vertex, so with equal edge counts the first vertex is the center.
        if (facade.getEdges(v).length > facade.getEdges(center).length) center = v;
      }
      ring.add(center);
    }

    // breadth first: circle n holds the vertices n hops out
    List circles = new ArrayList();
    Map placed = new HashMap();
    while (!ring.isEmpty()) {
      circles.add(ring);
      // The whole circle is marked before its neighbours are scanned, so a neighbour on the same
      // circle is not put on the next one.
      for (Iterator i = ring.iterator(); i.hasNext(); ) placed.put(i.next(), Boolean.TRUE);
      List next = new ArrayList();
      for (Iterator i = ring.iterator(); i.hasNext(); ) {
        List neighbors = facade.getNeighbours(i.next(), null, false);
        for (Iterator j = neighbors.iterator(); j.hasNext(); ) {
          Object n = j.next();
          // Neighbours outside the laid-out vertices never go on a circle, and next.contains keeps
          // a vertex off the next circle twice.
          if (!placed.containsKey(n) && !next.contains(n) && vertices.contains(n)) next.add(n);
        }
      }
      ring = next;
    }
    List unconnected = new ArrayList();
    for (Iterator i = vertices.iterator(); i.hasNext(); ) {
      Object v = i.next();
      if (!placed.containsKey(v)) unconnected.add(v);
    }
    if (!unconnected.isEmpty()) circles.add(unconnected);

    // Center on both axes; e.g. three circles: 20 + 2 * 120 + 60 = 320, so the outermost radius
    // 240 ends 80 from the corner.
    double center = MARGIN + (circles.size() - 1) * CIRCLE_SPACING + CIRCLE_SPACING / 2;
    for (int c = 0; c < circles.size(); c++) {
      List circle = (List) circles.get(c);
      // several roots share a small inner circle
      double radius = (c == 0 && circle.size() > 1) ? CIRCLE_SPACING / 2 : c * CIRCLE_SPACING;
      // an even count is spread over one slot more, so no two vertices sit opposite each other
      // with an edge between them through the center
      int slots = circle.size() % 2 == 0 ? circle.size() + 1 : circle.size();
      for (int k = 0; k < circle.size(); k++) {
        Object v = circle.get(k);
        // each circle starts at another angle, so small circles do not line up
        double angle = 2 * Math.PI * k / slots + c * Math.PI / 3;
        // Locations are top-left corners, so half the bounds is taken off to center a vertex on
        // its point; without bounds the corner is placed there.
        Rectangle2D b = facade.getBounds(v);
        double w = (b == null) ? 0 : b.getWidth() / 2;
        double h = (b == null) ? 0 : b.getHeight() / 2;
        facade.setLocation(v, center + radius * Math.cos(angle) - w,
                           center + radius * Math.sin(angle) - h);
      }
    }
  }

  /**
   * The top-left point the laid-out graph moves to: centered in the scroll pane's viewport when
   * it fits, else a margin from the corner.
   */
  public Point2D getNewOrigin(JGraphFacade facade) {
    // Without a scroll pane or cell bounds the origin is the margin on both axes.
    double x = MARGIN, y = MARGIN;
    Rectangle2D bounds = facade.getCellBounds();
    if (scrollPane != null && bounds != null) {
      Dimension view = scrollPane.getViewport().getExtentSize();
      // Never below the margin, so a graph larger than the viewport starts a margin from the
      // corner.
      x = Math.max(MARGIN, (view.width - bounds.getWidth()) / 2);
      y = Math.max(MARGIN, (view.height - bounds.getHeight()) / 2);
    }
    return new Point2D.Double(x, y);
  }
}
