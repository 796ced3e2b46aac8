/*
 * Called when a preference row is clicked; the return value is ignored.
 */
package iOS.preference;

public interface OnPreferenceClickListener {
    /**
     * Called when the preference's row is clicked. The result is not used.
     */
    public boolean onPreferenceClick(Preference preference);
}
