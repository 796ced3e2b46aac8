/*
 * Restarts passcode entry: it drops the passcodes gathered so far, asks for a different passcode,
 * empties the typed characters and redraws the dots.
 */
package net.norteza.ilocker;

class ResetPasscodeRunnable implements Runnable {
	final PasscodeInputActivity activity;
	
	ResetPasscodeRunnable(PasscodeInputActivity activity) {
		this.activity=activity;
	}
	
	@Override public void run() {
		activity.enteredPasscodes.clear();
		activity.showMessage(true, R.string.enter_different_passcode);
		activity.clearEntered();
		activity.updateDots();
	}
}
