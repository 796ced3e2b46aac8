/*
 * Shows a keypad theme scaled to the view's size and turns taps into characters for a listener.
 * Touches are converted from view pixels into the theme's design units to find a key, and the
 * pressed key's bounds are converted back to pixels for drawing; the theme's overlay is drawn
 * last. A press plays a tock sound unless the theme opts out, and the character is delivered only
 * on release. If no theme is set, the first use creates a passcode theme.
 */
package net.norteza.ilocker.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.norteza.ilocker.SoundEffectPlayer;

public class KeypadView extends View {

	private KeypadTheme theme;
	private Drawable keyDrawable;
	private Drawable pressedDrawable;
	private SoundEffectPlayer feedback;
	
	private float touchX;
	private float touchY;
	private int pressedKey = -1;
	private Rect pressedBounds;
	/**
	 * Separate from View's own enabled state: while false, every touch is rejected but the view
	 * still draws.
	 */
	private boolean enabled = true;
	
	// Reused when computing key bounds
	private Rect tmpBounds = new Rect();
	
	private KeyPressListener keyListener;
	
	
	public KeypadView(Context context) {
		super(context);
		initFeedback();
	}

	public KeypadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFeedback();
	}

	public KeypadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initFeedback();
	}

	private void initFeedback() {
		feedback = SoundEffectPlayer.getInstance(getContext());
	}
	
	public void setKeypadTheme(KeypadTheme theme) {
		if (theme == null) {
			throw new NullPointerException();
		}
		
		// No shown theme overrides equals, so this compares identity; passing the same instance
		// again skips reloading drawables and the redraw.
		if (!theme.equals(this.theme)) {
			this.theme = theme;
			keyDrawable = theme.getKeyDrawable();
			pressedDrawable = theme.getPressedKeyDrawable();
			invalidate();
		}
	}
	
	public KeypadTheme getKeypadTheme() {
		if (theme == null) {
			// Creating the default here ensures keyDrawable and pressedDrawable are non-null
			// before onDraw and onMeasure use them.
			setKeypadTheme(new PasscodeKeypadTheme(getContext()));
		}
		
		return theme;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		KeypadTheme theme = getKeypadTheme();
		
		int unpressedSaveCount = -1;
		// The unpressed image is drawn everywhere except the pressed key, then the pressed image
		// only inside it, so the two never overlap.
		if (pressedBounds != null) {
			unpressedSaveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.clipRect(pressedBounds, Region.Op.DIFFERENCE);
		}
		
		keyDrawable.setBounds(0, 0, getWidth(), getHeight());
		keyDrawable.draw(canvas);
		
		if (unpressedSaveCount >= 0) {
			canvas.restoreToCount(unpressedSaveCount);
		}
		
		if (pressedBounds != null) {
			int pressedSaveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.clipRect(pressedBounds);
			pressedDrawable.setBounds(0, 0, getWidth(), getHeight());
			pressedDrawable.draw(canvas);
			
			canvas.restoreToCount(pressedSaveCount);
		}
		
		float xScale = (float) getWidth() / theme.getDesignWidth();
		float yScale = (float) getHeight() / theme.getDesignHeight();
		theme.drawKeypad(canvas, xScale, yScale, tmpBounds);
	}
	
	private void setTouchPosition(KeypadTheme theme, float x, float y) {
		// With a 640-unit design drawn 320 pixels wide, a touch at x 100 maps to design x 200.
		touchX = ((float) theme.getDesignWidth() / getWidth()) * x;
		touchY = ((float) theme.getDesignHeight() / getHeight()) * y;
	}
	
	private void scaleToView(KeypadTheme theme, Rect bounds) {
		float xScale = (float) getWidth() / theme.getDesignWidth();
		float yScale = (float) getHeight() / theme.getDesignHeight();
		
		bounds.left = Math.round(bounds.left * xScale);
		bounds.top = Math.round(bounds.top * yScale);
		bounds.right = Math.round(bounds.right * xScale);
		bounds.bottom = Math.round(bounds.bottom * yScale);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return false;
		}
		
		boolean handled = false;
		
		switch (event.getAction()) {
		// Only down, up and cancel are handled here. Moving does not change the pressed key, so
		// releasing anywhere fires the key that was pressed.
		case MotionEvent.ACTION_DOWN:
			KeypadTheme theme = getKeypadTheme();
			
			setTouchPosition(theme, event.getX(), event.getY());
			int key = theme.findKeyAt(Math.round(touchX), Math.round(touchY), tmpBounds);
			if (key >= 0 && theme.isKeySelectable(key)) {
				if (theme.hasFeedback(key)) {
					feedback.playOrQueue(SoundEffectPlayer.SOUND_TOCK);
				}
				
				pressedKey = key;
				pressedBounds = new Rect();
				// Bounds are kept in view pixels so the invalidate call and the clip in onDraw
				// match what is on screen.
				theme.getKeyBounds(key, pressedBounds);
				scaleToView(theme, pressedBounds);
				invalidate(pressedBounds);
				
				handled = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressedKey >= 0) {
				if (keyListener != null) {
					char keyChar = getKeypadTheme().getKeyChar(pressedKey);
					// '\0' marks a key with no character, such as index 9 in grid themes.
					if (keyChar != '\0') {
						keyListener.onKeyPress(this, keyChar);
					}
				}
				pressedKey = -1;
				// The old area must be invalidated before the bounds are cleared, so the pressed
				// image gets painted over.
				invalidate(pressedBounds);
				pressedBounds = null;
				handled = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken over by a parent clears the pressed key without firing it.
			if (pressedKey >= 0) {
				pressedKey = -1;
				invalidate(pressedBounds);
				pressedBounds = null;
				handled = true;
			}
			break;
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		
		return handled;
	}
	
	public void setOnKeyPressListener(KeyPressListener listener) {
		keyListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass uses an unspecified height only to learn the width; the second fixes the
		// height to the key image's aspect ratio, so width 320 with a 640 by 432 image gives
		// height 216.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		getKeypadTheme();
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
			Math.round(
				(float) getMeasuredWidth() / keyDrawable.getIntrinsicWidth()
				* keyDrawable.getIntrinsicHeight()
			), MeasureSpec.EXACTLY)
		);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Gates only touch handling; View's own enabled state stays unchanged because super is not
		// called.
		this.enabled = enabled;
	}

	public void setEmpty(boolean empty) {
		KeypadTheme theme = getKeypadTheme();
		// Only the special key region is repainted, and only when the empty state actually
		// changed; a theme returning -1 triggers no redraw.
		if (theme != null && theme.setEmpty(empty)) {
			int index = theme.getSpecialKeyIndex();
			if (index >= 0) {
				theme.getKeyBounds(index, tmpBounds);
				scaleToView(theme, tmpBounds);
				invalidate(tmpBounds);
			}
		}
	}

	public void setFont(Typeface typeface) {
		KeypadTheme theme = getKeypadTheme();
		if (theme != null) {
			theme.setFont(typeface);
		}
	}
	
}
