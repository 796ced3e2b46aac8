/*
 * Gesture callbacks that only set the slider's press flags: a show-press marks it pressed and
 * highlighted and redraws, and a mostly horizontal scroll marks it pressed.
 */
package iOS.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SliderGestureListener implements GestureDetector.OnGestureListener {

    final Slider slider;

    SliderGestureListener(Slider slider) {
        this.slider = slider;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The scroll claims the gesture once, only when the thumb position is not negative and
        // horizontal travel is at least four times vertical; e.g. dx 8 with dy 2 qualifies, dy 3
        // does not.
        if(!slider.pressed && (slider.thumbPosition >= 0) && (Math.abs(distanceX) >= 4 * Math.abs(distanceY))) {
            slider.pressed = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        slider.highlighted = slider.pressed = true;
        slider.invalidate();
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
