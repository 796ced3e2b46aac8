/*
 * Interface for adapter items whose enabled state decides whether their row accepts clicks.
 */
package iOS.widget.adapter.item;

public interface SwitchablePreference {
    /**
     * False keeps the item's row from being clicked.
     */
    public boolean isEnabled();
}
