/*
 * Preference backed by a persisted boolean and shown with a switch. The switch widget first asks
 * onBeforeSwitch whether a toggle may go ahead, then onSwitch saves the new state and notifies the
 * check listener. The default comes from android:defaultValue in XML, and is false when the
 * attribute is absent or no attributes are given.
 */
package iOS.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import iOS.widget.Switcher;
import iOS.widget.SwitchListener;
import iOS.widget.adapter.item.SwitchablePreference;
import iOS.widget.adapter.item.SwitchProvider;

public class CheckBoxPreference extends Preference implements SwitchablePreference, SwitchProvider,
        SwitchListener {
    private boolean defValue;
    private OnSwitchChangeListener onBeforeCheckListener;
    private OnCheckListener onCheckListener;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.defaultValue });
            defValue = a.getBoolean(0, false);
            a.recycle();
        }
    }

    // Switchable

    @Override
    public boolean isSwitchOn() {
        // Until something is persisted, the XML default is reported as the switch state.
        return getPersistedBoolean(defValue);
    }

    public void setSwitch(boolean on) {
        persistBoolean(on);
    }

    // Enabled

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSwitchEnabled() {
        return true;
    }

    @Override
    public boolean onBeforeSwitch(Switcher s) {
        // With no before-check listener every toggle is allowed; otherwise the listener's answer
        // for the switch's isOn() value decides.
        return onBeforeCheckListener != null ? onBeforeCheckListener.onSwitchChange(s.isOn()) : true;
    }

    @Override
    public void onSwitch(Switcher s) {
        boolean checked = s.isOn();
        // The state is saved before the check listener is called.
        persistBoolean(checked);
        if (onCheckListener != null) onCheckListener.onCheck(checked);
    }

    public void setOnBeforeCheckListener(OnSwitchChangeListener l) {
        onBeforeCheckListener = l;
    }

    public void setOnCheckListener(OnCheckListener l) {
        onCheckListener = l;
    }
}
