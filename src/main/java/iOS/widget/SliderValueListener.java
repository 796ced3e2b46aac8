/*
 * Callback told that a value was set on a slider.
 */
package iOS.widget;

public interface SliderValueListener {
    public void onValueSet(Slider slider, int value);
}
