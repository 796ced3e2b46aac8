package net.norteza.ilocker;

class ClearPasscodeTask implements Runnable {
	final LockerActivity activity;

	ClearPasscodeTask(LockerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	    StringBuilder passcodeBuilder = activity.getPasscodeBuilder();
	    int length = passcodeBuilder.length();
	    // Emptied in place, so the builder returned by getPasscodeBuilder is cleared.
	    passcodeBuilder.replace(0, length, "");
	    activity.updatePasscodeDots();
	}
}
