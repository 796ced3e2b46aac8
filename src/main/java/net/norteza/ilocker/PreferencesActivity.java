/*
 * Preference screen whose content is SettingsFragment, placed with replaceFragment on creation.
 */
package net.norteza.ilocker;

import android.os.Bundle;

public class PreferencesActivity extends iOS.preference.PreferenceActivity {
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new SettingsFragment());
	}
}
