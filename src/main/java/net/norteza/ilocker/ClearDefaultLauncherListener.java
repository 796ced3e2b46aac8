/*
 * Handles a click on the clear-launcher preference: it removes the preference from its category
 * with an animation, drops the fragment's reference and clears the stored default launcher.
 */
package net.norteza.ilocker;

import iOS.preference.Preference;

class ClearDefaultLauncherListener implements iOS.preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	ClearDefaultLauncherListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Once the reference is null, further clicks do nothing.
		if (fragment.clearLauncherPreference != null) {
			fragment.category.removePreferenceWithAnimation(fragment.clearLauncherPreference);
			fragment.clearLauncherPreference = null;
			fragment.settings.clearDefaultLauncher();
		}
		return true;
	}
}
