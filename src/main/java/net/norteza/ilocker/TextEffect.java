/*
 * Base for the unlock text view's renderers. setAlpha stores a new 0-255 alpha and redraws only
 * when the value changed, and each subclass supplies draw.
 */
package net.norteza.ilocker;

import android.graphics.Canvas;

abstract class TextEffect {
	
	final UnlockTextView textView;

	TextEffect(UnlockTextView textView) {
		this.textView = textView;
	}

	public void setAlpha(int alpha) {
		if (alpha != textView.alpha) {
			textView.alpha = alpha;
			textView.invalidate();
		}
	}

	public abstract void draw(Canvas canvas);
}
