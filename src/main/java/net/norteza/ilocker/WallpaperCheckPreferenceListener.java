/*
 * Lets the wallpaper switch turn off at once. Turning it on succeeds only if a wallpaper is
 * already stored; otherwise the image picker starts with request code 1 and false is returned.
 */
package net.norteza.ilocker;

import iOS.preference.OnSwitchChangeListener;

class WallpaperCheckPreferenceListener implements OnSwitchChangeListener {

	final SettingsFragment fragment;

	WallpaperCheckPreferenceListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onSwitchChange(boolean oldValue) {
		if (!oldValue) {
			// Enabling feature
			return fragment.wallpaperPicker.pickWallpaperIfMissing(fragment, 1);
		}
		return true;
	}
}
