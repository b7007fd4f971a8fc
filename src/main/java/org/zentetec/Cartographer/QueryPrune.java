package org.zentetec.Cartographer;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Date;

/**
 * Background loop started on its own thread by Go: after a 60-second delay it repeatedly queries
 * agents, then ages out dependencies and then systems.
 */
public class QueryPrune implements Runnable
{

  public Cartographer Cart;
  public Thread aThread;

  QueryPrune(Cartographer Cart) {
    this.Cart = Cart;
  }

  private void pauseMomentarily() {
      try { Thread.sleep(5000); }
      catch (InterruptedException e) { }
  }

    private void pruneDependencies() {
	int i;
	Date now;
	Dependency [] dependList;

	// With dependency age-out off, or an interval of 0, this step is skipped while the other
	// steps still run.
	if (Cart.getOptions().dependencyAgeOutEnabled() == false ||
	    Cart.getOptions().getDependencyAgeOutInterval() == 0) { 
	    return;
	}

	dependList = Cart.getListOfDependencies();

	// right now, now is date we start to process
	now = new Date();
	
       	if (dependList == null) { return; }

	// now is taken once, so every dependency is measured against the same instant; the default
	// 3600 s gives a 3600000 ms threshold. The interval times 1000 is int arithmetic, so it must
	// stay below 2147484 seconds.
	for (i = 0; i < dependList.length; i++) {
	    // if delta t is greater than age out parameter, remove
	    // dependency
	    if ( (now.getTime() - dependList[i].getLastUpdate().getTime()) >
		  (Cart.getOptions().getDependencyAgeOutInterval()*1000)) {
		// The dependency is removed from the Cartographer before delete is called on it.
		Cart.removeDependency(dependList[i]);
		System.out.println("Pruning dependency "+dependList[i]);
		dependList[i].delete();
	    }
	}
	
	return;
    }

    private void checkSystems() {
	int i,j;
	ComputerSystem aComputer;
	ComputerSystem [] sysList;

	sysList = Cart.getListOfNodes();

       	if (sysList == null) { return; }

	// query each system's agent and refresh its dependencies
	// and peers
	for (i = 0; i < sysList.length; i++) {
	    // system agent up and reachable?
	    int ret = sysList[i].updateAgentInfo();
	    // Only systems whose agent query returned a positive value have their dependencies and
	    // peers refreshed.
	    if (ret > 0) {
	      sysList[i].updateDependencies();
	      Dependency dependList[] = sysList[i].getDependencies();

	      if (dependList != null)
		{
		  if(dependList.length == 0) 
		    System.out.println("Query/Prune: got 0 dependencies from "+sysList[i].getName());

		  for (j = 0; j < dependList.length; j++) {
		    Dependency aDependency = dependList[j];
		    
		    // Peer names that fail to resolve are skipped and keep their reachability.
		    String aStr = aDependency.getDependencyPeerName(sysList[i]);
		    InetAddress anAddr;
		    try {
		      anAddr = InetAddress.getByName(aStr);
		    }
		    catch (Exception e) { continue; }

		    // IPv6 peers are skipped
		    if (anAddr.getClass() == Inet6Address.class) {
		      // Only IPv4 peers take their reachability from the dependency.
		      continue;
		    }
		    
		    aComputer = aDependency.getDependencyPeer(sysList[i]);

		    aComputer.setReachable(aDependency.isReachable());
		    
		    if (aComputer.isReachable().intValue() == 0) {
			System.out.println("Setting "+aComputer+" to unreachable based on "+aDependency.getDescription()+" from "+sysList[i]);
		    }
		  }
	      
		  // Peers are refreshed only when the dependency list is non-null.
		  sysList[i].updatePeers();
		  String peerList[] = sysList[i].getPeers();

		  for (j = 0; j < peerList.length; j++) {
		    // add peers as unprobed systems
		    if (Cart.getComputerSystem(peerList[j]) == null) {
		      // Peer names not yet known become new systems, tagged with the system that reported
		      // them; known names are left alone.
		      aComputer = new ComputerSystem(Cart,peerList[j]);
		      aComputer.setHowFound(sysList[i].toString()+" peer");
		    }
		  }
		}
	    }
	}
	
	return;
    }

    private void pruneSystems() {
	int i;
	Date now;
	ComputerSystem [] sysList;

	now = new Date();

	// an interval of 0 means no age-out, as for dependencies
	if (Cart.getOptions().systemAgeOutEnabled() == false ||
	    Cart.getOptions().getSystemAgeOutInterval() == 0) { return; }

	sysList = Cart.getListOfNodes();
	if (sysList == null) { return; }

	for (i = 0; i < sysList.length; i++) {
	    // Removed only when prunable, older than the interval (default 43200 s = 43200000 ms) and
	    // without dependencies.
	    if (sysList[i].isPrunable() == true) {
		// if delta t is greater than age out parameter, remove
		// system
		if ( (now.getTime() - sysList[i].getLastUpdate().getTime()) >
		      (Cart.getOptions().getSystemAgeOutInterval()*1000) ) {
		    // can't prune if system has dependencies
		    if (sysList[i].getNumberDependencies() == 0) {
			System.out.println("Pruning system "+sysList[i]);
			Cart.removeComputerSystem(sysList[i]);
		    }
		}
	    }
	}
	
	return;
    }

  // query/prune loop
  public void run() {

    Cart.displayMessage("Query/prune starting");

    // sleep for 60 seconds at beginning of loop
    try { Thread.sleep(60000); }  
    catch (InterruptedException e) { }

    // The interval and enabled flag are re-read every pass, so changes apply after the current
    // sleep. Interrupts are swallowed, so the loop never ends. Exceptions from the three steps are
    // caught so one failure does not stop later passes, and system pruning runs after the
    // dependency removals.
    while (true) {
      // if query/prune enabled, then get to work; an interval of 0 means no query/prune
      if (Cart.getOptions().queryPruneEnabled() == true &&
          Cart.getOptions().getQueryPruneInterval() > 0) {

	try {
	  checkSystems();
	  pruneDependencies();
	  pruneSystems();
	} catch (Exception e) {
	  System.out.println("Query/Prune: caught exception in processing!!!!");
	}
      }
      
      // sleep an amount of time specified in options, or look again shortly when it is 0
      if (Cart.getOptions().getQueryPruneInterval() == 0) pauseMomentarily();
      else {
        try { Thread.sleep(Cart.getOptions().getQueryPruneInterval()*1000); }  
        catch (InterruptedException e) { }
      }
    }
  }

  // spawns a new thread and goes to work
  public void Go() {
    aThread = new Thread(this);
    aThread.start();
    return;
  }

  /**
   * aThread is set only by Go, so Go must run first.
   */
  public Thread.State getThreadState() {
    return aThread.getState();
  }

}
