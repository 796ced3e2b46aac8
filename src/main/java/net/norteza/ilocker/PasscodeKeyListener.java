/*
 * Fills the activity's entered characters from keypad presses and redraws the dots, ignoring keys
 * while a panel swap is animating.
 */
package net.norteza.ilocker;

import net.norteza.ilocker.keypad.KeyPressListener;
import net.norteza.ilocker.keypad.KeypadView;

class PasscodeKeyListener implements KeyPressListener {
	final PasscodeInputActivity activity;
	
	PasscodeKeyListener(PasscodeInputActivity activity) {
		this.activity=activity;
	}
	
	@Override public void onKeyPress(KeypadView view, char character) {
		if (activity.animating) {
			return;
		}
		int position=activity.getEnteredLength();
		// Backspace clears the last character; with nothing entered it does nothing.
		if (character=='\b') {
			if (position>0) {
				activity.enteredChars[--position]=0;
				activity.updateDots();
			}
		} else {
			activity.enteredChars[position]=character;
			activity.updateDots();
			// Writing the last slot, e.g. index 3 with four dot ids, completes the entry and hands
			// over to onPasscodeEntered.
			if (position==PasscodeInputActivity.dotIds.length-1) {
				activity.onPasscodeEntered();
			}
		}
	}
}
