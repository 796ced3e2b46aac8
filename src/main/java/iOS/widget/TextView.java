/*
 * Extends the platform text view with an animated text colour and an extra alpha applied to the
 * drawn text as a whole. animateTextColor splits the current and target colours into ARGB channels
 * and starts the shared AnimationBuilder. Each onDraw then reads the interpolated channels, sets
 * them as the text colour and invalidates again until the animator stops, and then fires the
 * listener once. endColorAnimation jumps straight to the end colour.
 */
package iOS.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import iOS.animation.AnimationBuilder;
import iOS.animation.TransitionListener;

public class TextView extends android.widget.TextView {

	private AnimationBuilder colorAnimator = new AnimationBuilder();

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void animateTextColor(int color, int duration, Interpolator interpolator, TransitionListener listener) {
		int old = getCurrentTextColor();
		float a0 = Color.alpha(old), a1 = Color.alpha(color);
		float r0 = Color.red(old), r1 = Color.red(color);
		float g0 = Color.green(old), g1 = Color.green(color);
		float b0 = Color.blue(old), b1 = Color.blue(color);

		float[] from = new float[] { a0, r0, g0, b0 };
		float[] to = new float[] { a1, r1, g1, b1 };

		// The listener lives on the animator until notifyTransitionEnd clears it, so a new call
		// replaces any pending listener without calling it.
		colorAnimator.listener = listener;
		colorAnimator.from(from).to(to).duration(duration).interpolator(interpolator).start();

		// Starts the redraw loop, since onDraw keeps invalidating for as long as the animator
		// runs.
		invalidate();
	}

	public void endColorAnimation() {
		if (colorAnimator.isRunning()) {
			setTextColor(colorAnimator.getEndColor());
			colorAnimator.stop();
			notifyTransitionEnd();
		}
	}

	// Notifies the pending listener once and clears it
	private void notifyTransitionEnd() {
		TransitionListener l = (TransitionListener) (colorAnimator.listener);
		if (l != null) {
			l.onTransitionEnd();
			colorAnimator.listener = null;
		}
	}

	private int textAlpha = 255;

	public void setTextAlpha(int alpha) {
		if (textAlpha != alpha) {
			textAlpha = alpha;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = -1;
		if (textAlpha != 255) {
			// Draws everything into an offscreen layer at textAlpha, so 128 roughly halves the
			// opacity; saveCount stays -1 when no layer is pushed, and the restore is then
			// skipped.
			saveCount = canvas.saveLayerAlpha(null, textAlpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
		}

		if (colorAnimator.isRunning()) {
			int[] color = colorAnimator.currentValues();
			// Channel order matches the from/to arrays: alpha, red, green, blue.
			setTextColor(Color.argb(color[0], color[1], color[2], color[3]));
			super.onDraw(canvas);

			// Checked again after drawing, because the animation may have finished in this frame;
			// the listener is then notified here instead of scheduling another frame.
			if (colorAnimator.isRunning()) {
				invalidate();
			} else {
				notifyTransitionEnd();
			}
		} else {
			super.onDraw(canvas);
		}

		if (saveCount >= 0) {
			canvas.restoreToCount(saveCount);
		}
	}

}
