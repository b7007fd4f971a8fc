package org.zentetec.Cartographer;

import java.io.Serializable;

/**
 * An agent plugin reported by a system: its name and version (the agent's description).
 */
public class Plugin implements Serializable {

  String name;
  String version;

  Plugin(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public String getName() { return name; }

  /**
   * Only the version can change after construction; the name stays as given.
   */
  public void setVersion(String version) { this.version = version; }

  /**
   * For example, name "cartographer" and version "1.0" give "cartographer (1.0)".
   */
  public String toString() { return name + " (" + version + ")"; }
}
