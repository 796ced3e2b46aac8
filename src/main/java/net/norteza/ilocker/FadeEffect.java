/*
 * Renders the text at the view's current alpha. On Honeycomb and later with hardware acceleration,
 * it uses the view's own alpha property; otherwise it draws through an offscreen layer whose paint
 * carries the alpha.
 */
package net.norteza.ilocker;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

class FadeEffect extends TextEffect {

	FadeEffect(UnlockTextView textView) {
		super(textView);
	}

	/**
	 * No setup is needed, so start only returns this for chaining.
	 */
	public TextEffect start() {
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public void setAlpha(int alpha) {
		// On the hardware path the 0-255 value is mapped to 0.0-1.0; for example, 128 becomes
		// about 0.50.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && textView.isHardwareAccelerated()) {
			textView.alpha = alpha;
			textView.setAlpha(alpha / 255.0f);
		} else {	
			super.setAlpha(alpha);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void draw(Canvas canvas) {
		// Full opacity and hardware alpha need no layer, and alpha 0 draws nothing at all.
		if (textView.alpha == 255 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && textView.isHardwareAccelerated())) {
			UnlockTextView.callSuperOnDraw(textView, canvas);
		} else if (textView.alpha > 0) {
			Paint paint;
			if (textView.alpha == 255) {
				paint = null;
			} else {
				(paint = textView.textPaint).setAlpha(textView.alpha);
			}
			// When restored, the layer is blended with the paint's alpha, fading the whole text at
			// once.
			canvas.saveLayer(null, paint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
			UnlockTextView.callSuperOnDraw(textView, canvas);
			canvas.restore();
		}
	}
}
