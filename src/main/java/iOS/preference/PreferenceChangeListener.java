/*
 * Listens to the default SharedPreferences and rebinds every shown category after any change,
 * keeping the current selection.
 */
package iOS.preference;

import android.content.SharedPreferences;

/**
 * Any stored change may alter what a row shows, so every row is bound again.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final PreferenceListFragment fragment;

    PreferenceChangeListener(PreferenceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The screen is read on each change, so one inflated after registration is still found.
        PreferenceScreen screen = fragment.getPreferenceManager().getPreferenceScreen();
        // Nothing is shown before a resource is inflated.
        if (screen != null) screen.notifyChanged(false);
    }
}
