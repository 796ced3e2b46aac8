/*
 * Wraps another drawable and fades it out. startTransition runs an AnimationBuilder from 255 to 0,
 * and each draw copies the builder's current value into the wrapped drawable's alpha, then asks
 * for another frame while the animation runs. On the first draw after it stops, the transition
 * listener is told once and cleared. Opacity, alpha, color filter and bounds go straight to the
 * wrapped drawable.
 */
package iOS.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import iOS.animation.AnimationBuilder;
import iOS.animation.TransitionListener;

public class CrossFadeDrawable extends Drawable {
    private Drawable drawable;
    private AnimationBuilder animator = new AnimationBuilder();

    public CrossFadeDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        boolean animating = animator.isRunning();
        if (animating) drawable.setAlpha(animator.currentValue());
        drawable.draw(canvas);
        // Running is checked again after drawing, and the earlier flag separates a fade that just
        // ended from a drawable that was never animating, so onTransitionEnd fires only on that
        // one frame.
        if (animator.isRunning()) invalidateSelf();
        else if (animating && animator.listener != null) {
            ((TransitionListener) animator.listener).onTransitionEnd();
            animator.listener = null;
        }
    }

    public void startTransition(int duration, TransitionListener listener) {
        animator.listener = listener;
        animator.from(255.0f).to(0.0f).duration(duration).start();
        invalidateSelf();
    }

    public void stopTransition() {
        animator.stop();
        animator.listener = null;
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        drawable.setBounds(bounds);
    }
}
