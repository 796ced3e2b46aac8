/*
 * Draws a bar background pulled inward by left and right insets, with a margin drawable filling
 * each inset strip. setBounds places the background inside the insets, draw paints it and then the
 * strips, and getPadding adds the insets to the background's padding so content stays clear of the
 * strips.
 */
package net.norteza.ilocker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BottomBarDrawable extends Drawable {

	private Drawable background;
	private Drawable marginDrawable;
	private int leftInset = 0;
	private int rightInset = 0;

	public BottomBarDrawable(Context context) {
		Resources resources = context.getResources();
		background = resources.getDrawable(R.drawable.bottombar);
		marginDrawable = resources.getDrawable(R.drawable.bottombar_margin);
	}

	@Override
	public void draw(Canvas canvas) {
		background.draw(canvas);
		Rect bounds = null;
		// A strip is drawn only when its inset is positive, and bounds is fetched at most once for
		// both branches. Example: bounds 0..480 with leftInset 20 gives a left strip from 0 to 20.
		if (leftInset > 0) {
			if (bounds == null) {
				bounds = getBounds();
			}
			marginDrawable.setBounds(bounds.left, bounds.top, bounds.left + leftInset, bounds.bottom);
			marginDrawable.draw(canvas);
		}
		if (rightInset > 0) {
			if (bounds == null) {
				bounds = getBounds();
			}
			marginDrawable.setBounds(bounds.right - rightInset, bounds.top, bounds.right, bounds.bottom);
			marginDrawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) { }

	@Override
	public void setColorFilter(ColorFilter cf) { }

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Example: bounds 0..480 with insets 20 and 10 give the background 20..470. The background is
	 * moved only here, so new insets reach it on the next setBounds call.
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		background.setBounds(leftInset + left, top, right - rightInset, bottom);
	}

	@Override
	public boolean getPadding(Rect padding) {
		// Returns false only when the background reports no padding and both insets are 0;
		// otherwise the insets are added to whatever the background wrote into padding, and true
		// is returned.
		if (!background.getPadding(padding) && leftInset == 0 && rightInset == 0) {
			return false;
		} else {
			padding.left += leftInset;
			padding.right += rightInset;
			return true;
		}
	}

	/**
	 * invalidateSelf asks the host to redraw so the new strip width shows.
	 */
	public void setLeftInset(int left) {
		leftInset = left;
		invalidateSelf();
	}

	public void setRightInset(int right) {
		rightInset = right;
		invalidateSelf();
	}
}
