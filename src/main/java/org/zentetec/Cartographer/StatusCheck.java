package org.zentetec.Cartographer;

/**
 * Work in progress, thread for doing periodic status
 * checks in background
 */

public class StatusCheck implements Runnable {
    public Cartographer Cart;
    public Thread aThread;

     StatusCheck(Cartographer C) {

	/* just save reference to our big daddy */
	Cart = C;

    }

    public void run() {

	/* let everyone know we started */

	Cart.displayMessage("Status check starting");

	for (;;) {

	    try {

		// Sleeps 15 minutes (900000 ms). An interrupt only shows a message, and the loop never
		// exits, so the thread runs until the program ends.
		Thread.sleep(900000);

	    } catch (InterruptedException e) {

		/* we've been woken up, must be something to do */

		Cart.displayMessage("Status check running");

	    }

	}

    }   // end of run    

    /**
     * Each call starts a new thread and replaces aThread.
     */
    public void Go() {

	aThread = new Thread(this);
	aThread.start();

    }

    /**
     * aThread is null until Go runs, so call Go first.
     */
    public Thread.State getThreadState() {
	return (aThread.getState());
    }
					  

}          // end of class
