/*
 * Reacts to shared-preference changes for the settings screen. When "activated" becomes false it
 * stops the locker service through the Application, and a change to "passcode" refreshes that
 * preference's summary; other keys are ignored.
 */
package net.norteza.ilocker;

import android.content.SharedPreferences;

class SettingsChangeListener implements
		android.content.SharedPreferences.OnSharedPreferenceChangeListener {

	final SettingsFragment fragment;

	SettingsChangeListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(android.content.SharedPreferences prefs, String key) {
		if (key.equals("activated")) {
			if (!prefs.getBoolean(key, false)) {
				Application app = (Application) fragment.getActivity().getApplication();
				app.stopLockerService();
			}
		} else if (key.equals("passcode")) {
			fragment.updatePasscodeSummary();
		}
	}
}
