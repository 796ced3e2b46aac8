/*
 * On click, opens the image picker with request code 1, the same code the wallpaper switch uses,
 * and returns true.
 */
package net.norteza.ilocker;

import iOS.preference.Preference;

class WallpaperPickClickListener implements iOS.preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	WallpaperPickClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.wallpaperPicker.launchImagePicker(fragment, 1);
		return true;
	}
}
