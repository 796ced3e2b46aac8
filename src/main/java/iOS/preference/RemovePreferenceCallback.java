/*
 * Runs at the end of a row's removal animation and only then removes the preference from its
 * group.
 */
package iOS.preference;

/**
 * Runs when the row's removal animation ends; only then is the preference taken out of its group,
 * so the row stays in the adapter while it animates.
 */
class RemovePreferenceCallback implements Runnable {
    final PreferenceGroup group;
    private final Preference preference;

    RemovePreferenceCallback(PreferenceGroup group, Preference preference) {
        this.group = group;
        this.preference = preference;
    }

    @Override
    public void run() {
        group.removePreference(preference);
    }
}
