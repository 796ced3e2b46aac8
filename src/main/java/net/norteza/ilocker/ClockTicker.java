/*
 * Refreshes the controller's clock, then reposts itself on the controller's handler every 500 ms
 * until removed.
 */
package net.norteza.ilocker;

class ClockTicker implements Runnable {
	final LockController controller;
	
	ClockTicker(LockController controller) {
		this.controller=controller;
	}
	
	@Override public void run() {
		controller.updateClock();
		controller.handler.postDelayed(this, 500);
	}
}
