/*
 * Animation callback that moves a slider toward a target value, rounding the first animated value
 * into setValue on each frame.
 */
package iOS.widget;

import iOS.animation.AnimationCallback;

class SliderPositionAnimation extends AnimationCallback {

    final Slider slider;
    private final int target;

    SliderPositionAnimation(Slider slider, int target) {
        this.slider = slider;
        this.target = target;
    }

    @Override
    public void setValues(Object obj, float[] values) {
        slider.setValue(Math.round(values[0]));
    }

    @Override
    public void onEnd() {
        // The end writes the target straight to the field and tells the listener only if it
        // differs from the value held just before.
        int oldValue = slider.value;
        slider.value = target;
        if((slider.valueChangeListener != null) && (slider.value != oldValue))
            slider.valueChangeListener.onValueChanged(slider, oldValue, slider.value);

    }
}
