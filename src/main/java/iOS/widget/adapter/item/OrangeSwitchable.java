/*
 * Marker that gives a switch provider's switcher the orange look.
 */
package iOS.widget.adapter.item;

public interface OrangeSwitchable extends SwitchProvider {
}
