/*
 * Holds the per-view display flags and the class-wide defaults they start from. The constructor
 * copies each static default into its instance field. Because of that, a later change to a default
 * leaves existing views alone. The lower-case set methods change only this view, and the
 * capitalised Set methods change only the defaults. viewDepends keeps one show/hide flag per
 * dependency type, indexed by the type number. Java serialization skips static fields, so the
 * defaults are not saved with an instance.
 */
package org.zentetec.Cartographer;

import java.io.Serializable;

/**
 * Display options of one view. Each ViewOptions copies the class-wide defaults when it is
 * created; the Set* methods ("Save Global") change those defaults for views opened later.
 */
public class ViewOptions implements Serializable {

  // defaults for new views
  public static boolean autoLayoutClass = true;
  public static boolean parallelEdgesClass = false;
  public static boolean hideIsolatedVerticesClass = false;
  public static boolean hideLeafVerticesClass = false;
  public static boolean hideDhcpClientsClass = false;
  public static boolean hideUnreachableDhcpClientsClass = false;
  public static boolean showServersClass = false;

  // variables for each view
  public Cartographer cart;
  public View view;
  /**
   * Indices 0 to DEPEND_MAX-1, one per dependency type number.
   */
  public boolean[] viewDepends = new boolean[Dependency.DEPEND_MAX];
  public boolean autoLayout;
  public boolean parallelEdges;
  public boolean hideIsolatedVertices;
  public boolean hideLeafVertices;
  public boolean hideDhcpClients;
  public boolean hideUnreachableDhcpClients;
  public boolean showServers;

  ViewOptions(Cartographer cart, View view) {
    this.cart = cart;
    this.view = view;
    // every dependency type is viewable at first
    for (int i = 0; i < viewDepends.length; i++) viewDepends[i] = true;
    // Example: view A is created, then SetAutoLayout(false) is called. A keeps autoLayout true,
    // and a view created afterwards starts with false.
    autoLayout = autoLayoutClass;
    parallelEdges = parallelEdgesClass;
    hideIsolatedVertices = hideIsolatedVerticesClass;
    hideLeafVertices = hideLeafVerticesClass;
    hideDhcpClients = hideDhcpClientsClass;
    hideUnreachableDhcpClients = hideUnreachableDhcpClientsClass;
    showServers = showServersClass;
  }

  public boolean dependencyViewable(Dependency d) {
    // Delegates with the dependency's type number, so both overloads share one range check.
    return dependencyViewable(d.getDependencyType());
  }

  // a type outside the known ones is not shown
  public boolean dependencyViewable(int dependType) {
    // Example: a type equal to DEPEND_MAX gives false instead of an array index exception.
    if (dependType < 0 || dependType >= viewDepends.length) return false;
    return viewDepends[dependType];
  }

  public boolean autoLayoutEnabled() { return autoLayout; }
  public boolean parallelEdgesEnabled() { return parallelEdges; }
  public boolean hideIsolatedVerticesEnabled() { return hideIsolatedVertices; }
  public boolean hideLeafVerticesEnabled() { return hideLeafVertices; }
  public boolean hideDhcpClientsEnabled() { return hideDhcpClients; }
  public boolean hideUnreachableDhcpClientsEnabled() { return hideUnreachableDhcpClients; }
  public boolean showServersEnabled() { return showServers; }

  public void setAutoLayout(boolean val) { autoLayout = val; }
  public void setParallelEdges(boolean val) { parallelEdges = val; }
  public void setHideIsolatedVertices(boolean val) { hideIsolatedVertices = val; }
  public void setHideLeafVertices(boolean val) { hideLeafVertices = val; }
  public void setHideDhcpClients(boolean val) { hideDhcpClients = val; }
  public void setHideUnreachableDhcpClients(boolean val) { hideUnreachableDhcpClients = val; }
  public void setShowServers(boolean val) { showServers = val; }

  // Save Global: defaults for views created from now on
  public void SetAutoLayout(boolean val) { autoLayoutClass = val; }
  /**
   * None of these Set methods touches this instance's own field. To change the current view as
   * well, the matching lower-case setter must also be called.
   */
  public void SetParallelEdges(boolean val) { parallelEdgesClass = val; }
  public void SetHideIsolatedVertices(boolean val) { hideIsolatedVerticesClass = val; }
  public void SetHideLeafVertices(boolean val) { hideLeafVerticesClass = val; }
  public void SetHideDhcpClients(boolean val) { hideDhcpClientsClass = val; }
  public void SetHideUnreachableDhcpClients(boolean val) { hideUnreachableDhcpClientsClass = val; }
  public void SetShowServers(boolean val) { showServersClass = val; }
}
