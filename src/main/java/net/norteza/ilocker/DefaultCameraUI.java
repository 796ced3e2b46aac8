/*
 * ImageView that reveals its image from the bottom edge as horizonY goes below zero. At horizonY ≤
 * 0 only the bottom -horizonY pixels of the image are drawn, the top overlay sits just above that
 * edge and the bottom overlay just below it. A positive horizonY draws the image normally.
 */
package net.norteza.ilocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DefaultCameraUI extends ImageView {
	/**
	 * Starts above zero, so the first draw is the plain image.
	 */
	private float horizonY = 1;
	private View overlayTop;
	private View overlayBottom;

	public DefaultCameraUI(Context context) {
		super(context);
	}

	public DefaultCameraUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefaultCameraUI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOverlayTop(View view) {
		if (overlayTop != view) {
			overlayTop = view;
			invalidate();
		}
	}

	public void setOverlayBottom(View view) {
		if (overlayBottom != view) {
			overlayBottom = view;
			invalidate();
		}
	}

	public void setHorizonY(float y) {
		if (horizonY != y) {
			// If either the old or the new value is positive the drawing mode changes, so the
			// whole view is invalidated.
			if (horizonY > 0 || y > 0) {
				invalidate();
			} else {
				// With both values at or below zero, the bottom of the invalidated rectangle is
				// getBottom() plus the less negative value plus the bottom overlay's height. With
				// getBottom 800, old -100, new -150 and an overlay 50 high, that gives 750.
				int bottom = getBottom() + (int)Math.max(horizonY, y);

				if (overlayBottom != null)
					bottom += overlayBottom.getHeight();

				invalidate(0, 0, getRight(), bottom);
			}

			// Stored only after invalidation, because the rectangle above needs the old value.
			horizonY = y;
		}
	}

	public float getHorizonY() {
		return horizonY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (horizonY <= 0) {
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			int height = getHeight();
			// Keeps only rows from height + horizonY down to height. With height 800 and horizonY
			// -200 that is rows 600 to 800.
			canvas.clipRect(0, height + horizonY, getRight(), height);
			super.onDraw(canvas);
			canvas.restore();

			if (overlayTop != null) {
				// The drawing cache is used when it exists; otherwise the view is drawn directly
				// at the same offset.
				Bitmap cache = overlayTop.getDrawingCache();

				if (cache != null) {
					// Places the top overlay so its bottom edge meets the revealed edge at height
					// + horizonY.
					canvas.drawBitmap(cache, 0, height + horizonY - cache.getHeight(), null);
				} else {
					canvas.save(Canvas.MATRIX_SAVE_FLAG);
					canvas.translate(0, height + horizonY - overlayTop.getHeight());
					overlayTop.draw(canvas);
					canvas.restore();
				}
			}

			if (overlayBottom != null) {
				Bitmap cache = overlayBottom.getDrawingCache();

				if (cache != null) {
					// The bottom overlay's top edge starts at the same revealed edge.
					canvas.drawBitmap(cache, 0, height + horizonY, null);
				} else {
					canvas.save(Canvas.MATRIX_SAVE_FLAG);
					canvas.translate(0, height + horizonY);
					overlayBottom.draw(canvas);
					canvas.restore();
				}
			}
		} else {
			super.onDraw(canvas);
		}
	}
}
