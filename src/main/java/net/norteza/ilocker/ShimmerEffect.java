/*
 * Draws the text with a mask bitmap swept across it from left to right over 1300 ms, at the view's
 * current alpha. start turns off any hardware layer, records the start time and posts the view's
 * stop runnable for the same 1300 ms. Each draw invalidates the view, which keeps the sweep
 * moving.
 */
package net.norteza.ilocker;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

class ShimmerEffect extends TextEffect {

	private long startTime;

	ShimmerEffect(UnlockTextView textView) {
		super(textView);
	}

	@SuppressLint("NewApi")
	public TextEffect start() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			textView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		startTime = SystemClock.uptimeMillis();
		textView.postDelayed(textView.stopShimmerRunnable, 1300);
		return this;
	}

	@Override
	public void draw(Canvas canvas) {
		if (textView.alpha != 0) {
			Paint paint;
			if (textView.alpha == 255) {
				paint = null;
			} else {
				(paint = textView.textPaint).setAlpha(textView.alpha);
			}
			canvas.saveLayer(null, paint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
	        UnlockTextView.callSuperOnDraw(textView, canvas);

			// The mask starts fully left of the view and travels the view width plus the mask
			// width in 1300 ms. Example: width 300, mask 100, 650 ms elapsed gives -100 +
			// round(0.5 * 400) = 100.
			int translateX = -textView.maskBitmap.getWidth() + Math.round((SystemClock.uptimeMillis() - startTime) / 1300.0f * (textView.getWidth() + textView.maskBitmap.getWidth()));
			// Centers the mask vertically in the view.
			int translateY = (textView.getHeight() - textView.maskBitmap.getHeight()) / 2;
			canvas.drawBitmap(textView.maskBitmap, translateX, translateY, textView.maskPaint);
			canvas.restore();

			// Invalidating during draw requests the next frame, so the animation keeps running
			// while alpha is nonzero.
			textView.invalidate();
		}
	}
}
