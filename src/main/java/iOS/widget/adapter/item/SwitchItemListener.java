/*
 * Callbacks for switch rows, given the provider and the switcher's on state.
 */
package iOS.widget.adapter.item;

public interface SwitchItemListener {
    public boolean onBeforeSwitch(SwitchProvider item, boolean on);
    public void onSwitch(SwitchProvider item, boolean on);
}
