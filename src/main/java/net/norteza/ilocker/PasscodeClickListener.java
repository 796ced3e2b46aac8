/*
 * On click, starts the passcode screen from the settings fragment. Unlike the format listeners it
 * asks for no result, and it returns false from the click handler.
 */
package net.norteza.ilocker;

import android.content.Intent;

import iOS.preference.Preference;

class PasscodeClickListener implements iOS.preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	PasscodeClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(fragment.getActivity(), PasscodeLockActivity.class);
		fragment.startActivity(intent);
		return false;
	}
}
