/*
 * Empties the activity's shared passcode buffer in place and redraws the passcode dots so they
 * show no digits entered.
 */
package net.norteza.ilocker;

class ClearPasscodeTask implements Runnable {
	final LockerActivity activity;

	ClearPasscodeTask(LockerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	    StringBuilder passcodeBuilder = activity.getPasscodeBuilder();
	    passcodeBuilder.replace(0, passcodeBuilder.length(), "");
	    activity.updatePasscodeDots();
	}
}
