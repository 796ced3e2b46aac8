/*
 * Mutable enabled flag kept per item by the state adapter.
 */
package iOS.widget.adapter;

class ItemState {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
