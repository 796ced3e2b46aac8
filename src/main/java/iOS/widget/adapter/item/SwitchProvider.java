/*
 * Supplies a switch row's on state and whether it is enabled.
 */
package iOS.widget.adapter.item;

public interface SwitchProvider {
	public boolean isSwitchOn();
	public boolean isSwitchEnabled();
}
