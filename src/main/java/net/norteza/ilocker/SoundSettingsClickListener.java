/*
 * On click, opens the sound preferences screen from settings. It asks for no result and returns
 * false from the click handler.
 */
package net.norteza.ilocker;

import android.content.Intent;

import iOS.preference.Preference;

class SoundSettingsClickListener implements iOS.preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	SoundSettingsClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(fragment.getActivity(), SoundPreferencesActivity.class);
		fragment.startActivity(intent);
		return false;
	}
}
