/*
 * Holds the run-time settings of a Cartographer. Static fields give start-up defaults, the
 * constructor copies them into per-object fields, and getters and setters read and change those
 * copies. The connect timeout is not stored here: it is read and written through the owning
 * Cartographer's sockopts.
 */
package org.zentetec.Cartographer;

import java.io.Serializable;

public class Options implements Serializable 
{

  // defaults set at Cartographer startup
  public static boolean systemAgeOutEnabledClass = true;
  /**
   * 12*60*60 = 43200 seconds. QueryPrune multiplies intervals by 1000 to compare them with
   * millisecond timestamps, so this becomes 43,200,000 ms.
   */
  public static int systemAgeOutIntervalClass = 12*60*60; // 12 hours
  public static boolean dependencyAgeOutEnabledClass = true;
  /**
   * 1*60*60 = 3600 seconds, or 3,600,000 ms once QueryPrune scales it.
   */
  public static int dependencyAgeOutIntervalClass = 1*60*60; // 1 hour
  public static boolean queryPruneClass = true;
  /**
   * QueryPrune sleeps this many seconds between passes. When the value is 0 it skips the work and
   * only pauses 5 seconds.
   */
  public static int queryPruneIntervalClass = 300; // 5 minutes
  public static boolean autoSaveClass = true;
  public static boolean defaultDumpPDUs = false;

  // variables for each options object created at runtime
  public Cartographer cart;
  public boolean systemAgeOutEnabled;
  public int systemAgeOutInterval;
  public boolean dependencyAgeOutEnabled;
  public int dependencyAgeOutInterval;
  public boolean queryPrune;
  public int queryPruneInterval;
  public boolean autoSave;
  public String authenUser;
  public boolean dumpPDUs;

  // constructor
  Options(Cartographer cart) {
	this.cart = cart;
    // Defaults are copied here, so changing a static field later affects only Options objects
    // created afterwards.
    systemAgeOutEnabled = systemAgeOutEnabledClass;
    systemAgeOutInterval = systemAgeOutIntervalClass;
    dependencyAgeOutEnabled = dependencyAgeOutEnabledClass;
    dependencyAgeOutInterval = dependencyAgeOutIntervalClass;
    queryPrune = queryPruneClass;
    queryPruneInterval = queryPruneIntervalClass;
    autoSave = autoSaveClass;
    dumpPDUs = defaultDumpPDUs;
    // Starts as "xmpUser" until setAuthenUser replaces it.
    authenUser = new String("xmpUser");
  }

  // dump PDUs?
  public boolean dumpPDUs() { return dumpPDUs; }

  // system ageout enabled?
  public boolean systemAgeOutEnabled() { return systemAgeOutEnabled; }

  // system ageout time in seconds
  public int getSystemAgeOutInterval() { return systemAgeOutInterval; }
  
  // dependency ageout enabled?
  public boolean dependencyAgeOutEnabled() { return dependencyAgeOutEnabled; }

  // dependency ageout interval in seconds
  public int getDependencyAgeOutInterval() { return dependencyAgeOutInterval; }
  
  // is query/prune process enabled?
  public boolean queryPruneEnabled() { return queryPrune; }

  // interval in seconds between runs of the query/prune process
  public int getQueryPruneInterval() { return queryPruneInterval; }

  // is autosave enabled?
  public boolean autoSaveEnabled() { return autoSave; }
  
  // get authenticated user
  public String getAuthenUser() { return authenUser; }

  /**
   * Forwards to cart.sockopts, so cart must be non-null before either timeout method is called.
   */
  public void setConnectTimeout(int newConnectTimeout) {
    cart.sockopts.setConnectTimeout(newConnectTimeout);
  }

  public int getConnectTimeout() {
    return(cart.sockopts.getConnectTimeout());
  }
  
  public void setAuthenUser(String newAuthenUser) {
	  authenUser = newAuthenUser;
  }

  public void setDumpPDUs(boolean val) { dumpPDUs = val; }

  public void setAutoSave(boolean val) { autoSave = val; }

  /**
   * A value of 0 makes QueryPrune skip dependency age-out altogether, even when it is enabled.
   */
  public void setDependencyAgeOutInterval(int newAgeout) {
	  dependencyAgeOutInterval = newAgeout;
  }

  public void setSystemAgeOutInterval(int newAgeout) {
	  systemAgeOutInterval = newAgeout;
  }

  public void setQueryPruneInterval(int newInterval) {
	  queryPruneInterval = newInterval;
  }
 
}
