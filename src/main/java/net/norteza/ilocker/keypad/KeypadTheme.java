package net.norteza.ilocker.keypad;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A keypad layout in design units. KeypadView scales between these units and view pixels.
 */
public abstract class KeypadTheme {
	
	private boolean empty;
	private Typeface font;
	
	/**
	 * Draws the keypad.
	 * 
	 * @param canvas - The canvas to draw on.
	 * @param scaleX - Horizontal scale
	 * @param scaleY - Vertical scale
	 * @param tmpRegion - a Rect to be reused internally
	 */
	public abstract void drawKeypad(Canvas canvas, float scaleX, float scaleY, Rect tmpRegion);
	
	public abstract Drawable getKeyDrawable();

	public abstract Drawable getPressedKeyDrawable();

	/**
	 * Gets the design width.
	 */
	public abstract int getDesignWidth();
	
	/**
	 * Gets the design height.
	 */
	public abstract int getDesignHeight();

	public abstract int getKeyCount();
	
	public abstract char getKeyChar(int index);
	
	public abstract boolean isKeySelectable(int index);
	
	/**
	 * Writes the key's bounds in design units and returns false when the index has no key.
	 */
	public abstract boolean getKeyBounds(int index, Rect outBounds);
	
	/**
	 * Hit test in design units: left and top are inclusive, right and bottom are exclusive. The
	 * first match wins and -1 means no key. A null tmpRegion gets a new Rect.
	 */
	public int findKeyAt(int x, int y, Rect tmpRegion) {
		if (tmpRegion == null) {
			tmpRegion = new Rect();
		}
		
		int count = getKeyCount();
		for (int i = 0; i < count; i++) {
			if (getKeyBounds(i, tmpRegion)
					&& x >= tmpRegion.left && x < tmpRegion.right
					&& y >= tmpRegion.top && y < tmpRegion.bottom) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Sets the "empty" or "not empty" state.
	 * 
	 * @return true if the state changed
	 */
	public boolean setEmpty(boolean empty) {
		// Reports whether the state changed, so callers redraw only on a real change.
		if (this.empty != empty) {
			this.empty = empty;
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean isEmpty() {
		return empty;
	}
	
	public void setFont(Typeface font) {
		this.font = font;
	}
	
	public Typeface getFont() {
		return font;
	}
	
	/**
	 * Gets the index of a key whose state may update when setEmpty() is called.
	 * @return index of key to be updated, or -1
	 */
	public abstract int getSpecialKeyIndex();
	
	/**
	 * By default every key plays a sound.
	 */
	public boolean hasFeedback(int index) {
		return true;
	}
	
}
