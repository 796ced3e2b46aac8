/*
 * Handles a rejected passcode: it clears the gathered passcodes, redraws the dots, counts the
 * failed attempt and passes the new total to callShowFailure.
 */
package net.norteza.ilocker;

class WrongPasscodeRunnable implements Runnable {
	final PasscodeInputActivity activity;
	
	WrongPasscodeRunnable(PasscodeInputActivity activity) {
		this.activity=activity;
	}
	
	@Override public void run() {
		activity.enteredPasscodes.clear();
		activity.updateDots();
		// Pre-increment, so the first failure reports 1.
		int count=++activity.attempts;
		PasscodeInputActivity.callShowFailure(activity, count);
	}
}
