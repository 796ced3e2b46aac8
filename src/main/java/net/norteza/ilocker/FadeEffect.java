package net.norteza.ilocker;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

class FadeEffect extends TextEffect {

	final UnlockTextView textView3;

	FadeEffect(UnlockTextView textView) {
		super(textView);
		this.textView3 = textView;
	}

	public TextEffect start() {
		return this;
	}

	@SuppressLint("NewApi")
	@Override
	public void setAlpha(int alpha) {
		// With hardware acceleration the view's own alpha is used, which avoids an offscreen
		// layer. Otherwise the stored alpha is composited in draw().
		if (Build.VERSION.SDK_INT >= 11 && textView3.isHardwareAccelerated()) {
			textView3.alpha = alpha;
			textView3.setAlpha(alpha / 255.0f);
		} else {	
			super.setAlpha(alpha);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void draw(Canvas canvas) {
		// Fully opaque or hardware-accelerated text is drawn directly. In software at alpha 0,
		// nothing is drawn.
		if (textView3.alpha == 255 || (Build.VERSION.SDK_INT >= 11 && textView3.isHardwareAccelerated())) {
			UnlockTextView.callSuperOnDraw(textView3, canvas);
		} else if (textView3.alpha > 0) {
			Paint paint;
			if (textView3.alpha == 255) {
				paint = null;
			} else {
				(paint = textView3.textPaint).setAlpha(textView3.alpha);
			}
			canvas.saveLayer(null, paint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
			UnlockTextView.callSuperOnDraw(textView3, canvas);
			canvas.restore();
		}
	}
}
