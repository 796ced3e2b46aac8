/*
 * Maps taps in the passcode settings list to startPasscodeInput. Row 0 turns the passcode on
 * (request 1, input type 0) or off (request 2, input type 2). Row 1 changes it (request 3, input
 * type 1), but only while a passcode is set.
 */
package net.norteza.ilocker;

import android.view.View;

import iOS.widget.GroupedListView;
import iOS.widget.ItemClickListener;

class PasscodeItemClickListener implements ItemClickListener {
	final PasscodeSettingsFragment fragment;
	
	PasscodeItemClickListener(PasscodeSettingsFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override public void onItemClick(GroupedListView list, View view, int position, long id) {
		switch (position) {
			case 0: {
				if (!fragment.passcodeEnabled) {
					fragment.startPasscodeInput(1, 0);
				} else {
					fragment.startPasscodeInput(2, 2);
				}
			} break;
			case 1: {
				if (fragment.passcodeEnabled) {
					fragment.startPasscodeInput(3, 1);
				}
			} break;
		}
	}
}
