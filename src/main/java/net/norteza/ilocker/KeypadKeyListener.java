/*
 * Edits the activity's shared passcode buffer from keypad presses and triggers a check once four
 * digits have been entered.
 */
package net.norteza.ilocker;

import net.norteza.ilocker.keypad.KeyPressListener;
import net.norteza.ilocker.keypad.KeypadView;

class KeypadKeyListener implements KeyPressListener {
	final LockerActivity activity;
	
	KeypadKeyListener(LockerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onKeyPress(KeypadView view, char key) {
		StringBuilder passcodeBuilder = activity.getPasscodeBuilder();
		int length = passcodeBuilder.length();
		// Backspace on an empty buffer leaves the keypad by sliding it out; otherwise it drops the
		// last digit.
		if (key == '\b') {
			if (length == 0) {
				activity.startPasscodeSlideOut();
			} else {
				passcodeBuilder.replace(length - 1, length, "");
				activity.updatePasscodeDots();
			}
		} else if (length < 4) {
			passcodeBuilder.append(key);
			activity.updatePasscodeDots();
			if (passcodeBuilder.length() >= 4) {
				activity.checkPasscode();
			}
		}
		activity.keypadView.setEmpty(passcodeBuilder.length() == 0);
	}
}
