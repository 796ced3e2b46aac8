/*
 * Drives the slide-to-unlock bar. Touches on the knob go to BottomBarTouchListener, and
 * onTouchEvent follows a drag only while armed is true, moving the knob by the finger's horizontal
 * offset from where the drag began. moveKnob clamps the position, snaps small offsets to 0 and
 * fades the label as the knob passes it. It positions the knob with translationX on Honeycomb and
 * later, and with a left margin before that. onLayout insets the background symmetrically when the
 * bar is wider than maxWidth, then adopts the background's padding.
 */
package net.norteza.ilocker;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import iOS.util.ViewUtil;

/**
 * Slide-to-unlock bar. Releasing the knob at the far right fires CompletionCallback.onComplete;
 * releasing it anywhere else springs it back to 0.
 */
public class UnlockBottomBar extends FrameLayout {
	
	private DisplayMetrics displayMetrics;
	ImageView knob;
	private UnlockTextView lockText;

	/**
	 * Must be true for ACTION_DOWN and ACTION_MOVE to be handled; a release, a cancel or dragging
	 * too far up clears it.
	 */
	boolean armed;

	/**
	 * Upward distance of 60 dp beyond which the drag aborts and the knob snaps home.
	 */
	private float cancelDistance;
	/**
	 * Intrinsic width of the knob drawable in pixels, used to compute the rightmost knob position.
	 */
	private float knobWidth;
	/**
	 * Knob offsets below 10 dp count as 0 and keep the label shimmering.
	 */
	private float unlockThreshold;

	private CompletionCallback unlockListener;

	private boolean unlocking = false;
	
	private float touchStartX;

	boolean springingBack = false;
	
	/**
	 * Knob offset when the finger went down; each move adds the finger's delta to it, so the knob
	 * does not jump under the finger.
	 */
	private float knobStartLeft;

	/**
	 * 0 means no limit.
	 */
	private int maxWidth = 0;

	private BottomBarDrawable background;

	private Rect padding = new Rect();
	
	LockerScreen locker;

	private OnTouchListener touchListener = new net.norteza.ilocker.BottomBarTouchListener(this);

	public UnlockBottomBar(Context context) {
		super(context);
		initialize();
	}

	public UnlockBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public UnlockBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		background = new BottomBarDrawable(getContext());
		setBackgroundDrawable(background);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bottom_bar, this);
		findViews();
		
		Resources resources = getResources();
		displayMetrics = resources.getDisplayMetrics();
		armed = false;

		cancelDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics);
		knobWidth = resources.getDrawable(R.drawable.knob).getIntrinsicWidth();
		unlockThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
		
		knob.setOnTouchListener(touchListener);
	}

	private void findViews() {
		lockText = (UnlockTextView) findViewById(R.id.unlock_text);
		knob = (ImageView) findViewById(R.id.knob);
	}

	public void setTypeface(Typeface font) {
		ViewUtil.setTypefaceSubpixel(this.lockText, font);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (armed) {
				touchStartX = event.getX();
				knobStartLeft = getKnobLeft();
			} else {
				// Returning false on ACTION_DOWN means the rest of this gesture is not delivered
				// here.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (armed) {
				// Y is relative to the view, so negative values lie above the bar; at density 2, a
				// finger more than 120 px above the bar cancels the drag.
				if (event.getY() < -cancelDistance) {
					armed = false;
					moveKnob(0);
					return false;
				}
				// For example, a touch starting at x 100 with the knob at 0 and a finger now at
				// 250 gives 150 before clamping.
				float x = event.getX() - touchStartX;
				moveKnob(knobStartLeft + x);
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			armed = false;
			// Unlocking needs the knob at the clamped maximum, which moveKnob reaches only when
			// the knob is dragged to or past the right end.
			if (getKnobLeft() >= getKnobMaxLeft()) {
				// Unlocks
				if (unlockListener != null) {
					unlockListener.onComplete();
				}
			} else {
				// Spring back
				animateKnobBack();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken over by a parent never unlocks; the knob springs back.
			armed = false;
			animateKnobBack();
			break;
		default:
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	private void animateKnobBack() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

			ObjectAnimator animator = ObjectAnimator.ofFloat(knob, "translationX",
					new float[] { knob.getTranslationX(), 0 });
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(100);
			animator.addListener(new BottomBarAnimatorListener(this));
			animator.start();

		} else {

			// The pre-Honeycomb knob sits at a margin, so it animates from its current spot by
			// -getKnobLeft; BottomBarAnimationListener handles the end.
			TranslateAnimation animation = new TranslateAnimation(0, -getKnobLeft(), 0, 0);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setDuration(100);
			animation.setAnimationListener(new BottomBarAnimationListener(this));
			knob.startAnimation(animation);
		}
	}

	@SuppressLint("NewApi")
	final void moveKnob(float left) {
		// Clamped to [0, max]. For example, width 300, padding 10 and 10, and knob 80 give max
		// 200, so 250 becomes 200 and -5 becomes 0.
		left = Math.max(Math.min(left, getKnobMaxLeft()), 0);

		if (left < unlockThreshold) {
			left = 0;
			setUnlocking(false);
		} else {
			setUnlocking(true);
			int lockTextStartLeft = lockText.getLeft() - getPaddingLeft();
			// The label's alpha falls linearly as the knob nears the label's start. With the label
			// at 100 and the knob at 40, alpha is 255*60/100 = 153; at 100 or beyond it is 0.
			int alpha = Math.round(255 * Math.max(lockTextStartLeft - left, 0) / lockTextStartLeft);
			lockText.setAlpha(alpha);
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

			knob.setTranslationX(left);

		} else {

			LayoutParams lparams = (LayoutParams) knob.getLayoutParams();
			lparams.leftMargin = Math.round(left);
			knob.setLayoutParams(lparams);
		}
	}

	@SuppressLint("NewApi")
	private int getKnobLeft() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Both branches give the offset from the padding edge: translationX, or the left edge
			// minus the left padding.
			return Math.round(knob.getTranslationX());
		} else {
			return knob.getLeft() - getPaddingLeft();
		}
	}

	private float getKnobMaxLeft() {
		return getWidth() - getPaddingLeft() - getPaddingRight() - knobWidth;
	}

	private void setUnlocking(boolean unlocking) {
		// Acts only on a change, so a move on every frame does not restart the shimmer.
		if (this.unlocking != unlocking) {
			this.unlocking = unlocking;
			if (unlocking) {
				lockText.stopShimmer();
			} else {
				lockText.startShimmer();
				// Restores full opacity after the fade.
				lockText.setAlpha(255);
			}
		}
	}

	public void stopSlideHint() {
		lockText.stopShimmer();
	}

	public void startSlideHint() {
		lockText.startShimmer();
	}

	public void setOnUnlockListener(CompletionCallback listener) {
		this.unlockListener = listener;
	}

	public void setSlideTextMessage(String message) {
		lockText.setText(message);
	}

	public void setLocker(LockerScreen locker) {
		this.locker = locker;
	}

	public void resetKnob() {
		moveKnob(0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// A layout that setMaxWidth requested recomputes the insets too, though the bounds stay.
		if (changed || isLayoutRequested()) {
			int width = right - left;
			if (maxWidth > 0 && width > maxWidth) {
				// For example, width 1000 and maxWidth 700 leave 300 extra, giving insets of 150
				// and 150; 301 extra gives 150 and 151.
				int extraWidth = width - maxWidth;
				int leftPadding = extraWidth / 2;
				background.setLeftInset(leftPadding);
				background.setRightInset(extraWidth - leftPadding);
			} else {
				background.setLeftInset(0);
				background.setRightInset(0);
			}

			// The padding follows the background's insets, so the children stay inside the visible
			// part of the bar.
			background.getPadding(padding);
			setPadding(padding.left, padding.top, padding.right, padding.bottom);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setMaxWidth(int width) {
		if (maxWidth != width) {
			maxWidth = width;
			requestLayout();
			invalidate();
		}
	}
}
