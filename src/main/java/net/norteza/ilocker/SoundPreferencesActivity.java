/*
 * Preference screen that, on creation, fills its content with a SoundEffectsPreferenceFragment
 * through replaceFragment.
 */
package net.norteza.ilocker;

import android.os.Bundle;

public class SoundPreferencesActivity extends iOS.preference.PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(new SoundEffectsPreferenceFragment());
    }
}
