/*
 * Holds a transient Cartographer link, dropped on serialization and restored through
 * setCartographerObject.
 */
package org.zentetec.Cartographer;

import java.io.Serializable;

public class CartographerEvent implements Serializable {

    transient Cartographer Cart;

    CartographerEvent(Cartographer Cart) { ;}

    public void setCartographerObject(Cartographer Cart)
    {
	this.Cart = Cart;
    }

}
