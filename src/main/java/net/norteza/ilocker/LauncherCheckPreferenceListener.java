/*
 * Lets the switch turn off at once. Turning it on is allowed only when checkDefaultLauncher
 * succeeds; otherwise that method shows a dialog and returns false.
 */
package net.norteza.ilocker;

import iOS.preference.OnSwitchChangeListener;

class LauncherCheckPreferenceListener implements OnSwitchChangeListener {

	final SettingsFragment fragment;

	LauncherCheckPreferenceListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onSwitchChange(boolean oldValue) {
		if (oldValue) {
			return true;
		} else {
			return fragment.wallpaperPicker.checkDefaultLauncher(fragment.getActivity());
		}
	}
}
