/*
 * Opens the format editor activity in date mode, seeded with the stored date format, and asks for
 * its result under request code 2. The time listener uses 3, so the two requests stay apart.
 */
package net.norteza.ilocker;

import android.content.Intent;

import iOS.preference.Preference;

class DateFormatClickListener implements iOS.preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	DateFormatClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(fragment.getActivity(), DateTimeFormatActivity.class);
		intent.putExtra("type", "date");
		intent.putExtra("format", fragment.settings.getDateFormat());
		fragment.startActivityForResult(intent, 2);
		return true;
	}
}
