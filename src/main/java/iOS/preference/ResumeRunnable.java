/*
 * Rebinds every shown category and clears its selection when the preference screen comes back into
 * view.
 */
package iOS.preference;

/**
 * Back on the screen: drops the highlight a TransitionPreference row kept while its screen was
 * open, and shows values changed meanwhile.
 */
class ResumeRunnable implements Runnable {
    final PreferenceListFragment fragment;

    ResumeRunnable(PreferenceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PreferenceScreen screen = fragment.getPreferenceManager().getPreferenceScreen();
        if (screen != null) screen.notifyChanged(true);
    }
}
