/*
 * Preference screen that shows PasscodeSettingsFragment; its empty setupNavigationBar skips the
 * base-class navigation setup.
 */
package net.norteza.ilocker;

import android.os.Bundle;

public class PasscodeLockActivity extends iOS.preference.PreferenceActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(new PasscodeSettingsFragment());
    }
    
    @Override
    protected void setupNavigationBar() {
    }
}
