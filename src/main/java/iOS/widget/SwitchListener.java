/*
 * Callbacks a switcher gives its listener: a boolean check and a switch notice.
 */
package iOS.widget;

public interface SwitchListener {
    public boolean onBeforeSwitch(Switcher v);
    public void onSwitch(Switcher v);
}
