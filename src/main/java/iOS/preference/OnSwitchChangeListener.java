/*
 * Can veto a switch change; the current value is passed in.
 */
package iOS.preference;

public interface OnSwitchChangeListener {
    /**
     * Asked before a CheckBoxPreference's switch changes, with the value it has now; returning
     * false keeps it.
     */
    public boolean onSwitchChange(boolean oldValue);
}
