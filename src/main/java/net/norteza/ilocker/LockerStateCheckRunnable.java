/*
 * Posted check that calls switchMode on the activity only when its mode equals 2.
 */
package net.norteza.ilocker;

class LockerStateCheckRunnable implements Runnable {
	
	final LockerActivity activity;
	
	LockerStateCheckRunnable(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.mode == 2) {
			activity.switchMode();
		}
	}

}
