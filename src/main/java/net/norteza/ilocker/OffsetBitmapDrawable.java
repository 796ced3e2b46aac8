/*
 * Draws a bitmap at its natural size, with its left edge at the bounds' left and its top shifted
 * up by offsetY. Example: bounds top 100 and offsetY 40 put the bitmap's top at y 60. It reports
 * itself opaque and ignores alpha and color filters.
 */
package net.norteza.ilocker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class OffsetBitmapDrawable extends Drawable {

	private Bitmap bitmap;
	private int offsetY;

	public OffsetBitmapDrawable(Bitmap bitmap, int offsetY) {
		this.bitmap = bitmap;
		this.offsetY = offsetY;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
    	canvas.drawBitmap(bitmap, bounds.left, bounds.top - offsetY, null);
	}

	@Override
	public void setAlpha(int alpha) { }

	@Override
	public void setColorFilter(ColorFilter cf) { }

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
