/*
 * Turns a switcher's gestures into thumb drags and toggles, reading and writing the switcher's
 * fields directly. A show-press or a mostly horizontal scroll sets pressed; later scrolls drag the
 * thumb, and a tap clears pressed, flips the on state, moves the thumb to the new end, redraws and
 * calls the click listener.
 */
package iOS.widget;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

class SwitcherGestureListener implements GestureDetector.OnGestureListener {

    final Switcher switcher;

    SwitcherGestureListener(Switcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The first scroll needs horizontal travel at least four times vertical, e.g. dx 12 with
        // dy 3; once pressed, every scroll drags whatever its direction.
        if(!switcher.pressed) {
            if(Math.abs(distanceX) < 4 * Math.abs(distanceY))
                return false;
            switcher.pressed = true;
            switcher.invalidate();
        }
        // Position follows total travel since the down point, not the per-event distance: start
        // 10, down at 50, finger at 80 gives 40, then clamped to 0..max.
        int newThumbX = switcher.startThumbX + Math.round(e2.getX() - switcher.downX);
        newThumbX = Math.max(newThumbX, 0);
        newThumbX = Math.min(newThumbX, switcher.getMaxThumbX());

        if(switcher.thumbX != newThumbX) {
            switcher.thumbX = newThumbX;
            switcher.invalidate();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switcher.pressed = false;

        long tapTime = SystemClock.uptimeMillis();
        // A tap more than 200 ms after the previous one animates; a quicker tap snaps the thumb
        // and calls onSwitch at once.
        boolean needAnimate = tapTime - switcher.lastTapTime > 200;
        switcher.lastTapTime = tapTime;

        int maxX = switcher.getMaxThumbX();

        Interpolator i;
        // The switcher's interpolator is used only when the thumb starts at an end; from mid-track
        // null is passed.
        if((switcher.thumbX == 0) || (switcher.thumbX == maxX))
            i = Switcher.getInterpolator();
        else
            i = null;

        if(switcher.on) {
            switcher.on = false;
            if(needAnimate)
                switcher.animator.from(switcher.thumbX).to(0f).duration(200).interpolator(i).start();
            else {
                switcher.thumbX = 0;
                if(switcher.switchListener != null)
                    switcher.switchListener.onSwitch(switcher);
            }
        } else {
            switcher.on = true;
            if(needAnimate)
                switcher.animator.from(switcher.thumbX).to(maxX).duration(200).interpolator(i).start();
            else {
                switcher.thumbX = maxX;
                if(switcher.switchListener != null)
                    switcher.switchListener.onSwitch(switcher);
            }
        }

        switcher.invalidate();
        if(switcher.clickListener != null)
            switcher.clickListener.onClick(switcher);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        switcher.pressed = true;
        switcher.invalidate();
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
