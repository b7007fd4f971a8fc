/*
 * Records a relationship between two computer systems that share a dependency, stamped with the
 * time it was created. Each constructor call registers the new object with the Cartographer
 * through addPeer before any fields are filled in.
 */
package org.zentetec.Cartographer;

import java.io.Serializable;
import java.util.Date;

public class Peer implements Serializable 
{
  ComputerSystem peer1;
  ComputerSystem peer2;
  ComputerSystem server;
  Dependency sharedDependency;
  Date lastUpdate;

  /**
   * Being transient, this is null after deserialization until setCartographerObject restores it.
   */
  transient Cartographer Cart;

  public Peer(Cartographer Cart)
  {
    this.Cart = Cart;
    peer1 = peer2 = server = null;
    sharedDependency = null;
    lastUpdate = new Date();
    this.Cart.addPeer(this);
    return;
  }

  public Peer(Cartographer Cart, 
		      Dependency d, ComputerSystem p1, ComputerSystem p2)
  {
    this(Cart);

    sharedDependency = d;
    peer1 = p1;
    peer2 = p2;
    sharedDependency = d;

    return;
  }

  public void setCartographerObject(Cartographer Cart) {
    this.Cart = Cart;
  }
  
  public int delete() {
    return(-1);
  }

  public String toString() {
    return null;
  }

  public String getToolTip() {
    String aStr = new String("a peer relationship");

    return(aStr);
  }

}
