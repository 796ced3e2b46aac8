/*
 * Callback told a slider's value changed, with old and new values.
 */
package iOS.widget;

public interface SliderValueChangeListener {
    public void onValueChanged(Slider slider, int oldValue, int newValue);
}
