/*
 * Opens the format editor in time mode, seeded with the stored time format, and asks for a result
 * under code 3, apart from the date editor's code 2.
 */
package net.norteza.ilocker;

import android.content.Intent;

import iOS.preference.Preference;

class TimeFormatClickListener implements iOS.preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	TimeFormatClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(fragment.getActivity(), DateTimeFormatActivity.class);
		intent.putExtra("type", "time");
		intent.putExtra("format", fragment.settings.getTimeFormat());
		fragment.startActivityForResult(intent, 3);
		return true;
	}
}
