/*
 * Told the new checked value after it has been stored.
 */
package iOS.preference;

public interface OnCheckListener {
    /**
     * Called after a CheckBoxPreference's new value is persisted.
     */
    public void onCheck(boolean checked);
}
