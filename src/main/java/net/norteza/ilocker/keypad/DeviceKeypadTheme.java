/*
 * Draws the device-style keypad: it supplies the normal and pressed key images and overlays key 11
 * with a cancel label while the entry is empty, or with a delete icon otherwise. The label paint,
 * label text and delete image are built from the constructor's resources on first use and reused
 * afterwards. Key 11 also plays no touch sound.
 */
package net.norteza.ilocker.keypad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import net.norteza.ilocker.R;

public class DeviceKeypadTheme extends GridKeypadTheme {

	private Resources resources;
	private DisplayMetrics displayMetrics;
	
	private Paint labelPaint;
	private String cancelLabel;
	private Drawable deleteDrawable;
	
	
	public DeviceKeypadTheme(Context context) {
		super();
		resources = context.getResources();
		displayMetrics = resources.getDisplayMetrics();
	}
	
	@Override
	public Drawable getKeyDrawable() {
		return resources.getDrawable(R.drawable.device_lock_keypad);
	}

	@Override
	public Drawable getPressedKeyDrawable() {
		return resources.getDrawable(R.drawable.device_lock_keypad_pressed);
	}
	
	@Override
	public void drawKeypad(Canvas canvas, float scaleX, float scaleY, Rect tmpRegion) {
		// Key 11's bounds come in design units and are copied into scaled view pixels first,
		// because getTextBounds below overwrites tmpRegion; at scale 0.5 the design box
		// 428,326,640,432 becomes 214,163,320,216.
		if (getKeyBounds(11, tmpRegion)) {
			int left = Math.round(tmpRegion.left * scaleX);
			int top = Math.round(tmpRegion.top * scaleY);
			int right = Math.round(tmpRegion.right * scaleX);
			int bottom = Math.round(tmpRegion.bottom * scaleY);
			if (isEmpty()) {
				String cancel = getCancelLabel();
				float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics) * scaleY;
				Paint paint = getLabelPaint();
				paint.setTextSize(fontSize);
				paint.getTextBounds(cancel, 0, cancel.length(), tmpRegion);
				
				int x = left + (right - left - tmpRegion.width()) / 2;
				int y = top + (bottom - top - tmpRegion.height()) / 2;
				
				// getTextBounds measures from the baseline origin, so its top is usually negative;
				// subtracting left and top puts the measured text box exactly at the centred x and
				// y.
				canvas.drawText(cancel, x - tmpRegion.left, y - tmpRegion.top, paint);
			} else {
				Drawable delete = getDeleteDrawable();
				int width = Math.round(delete.getIntrinsicWidth() * scaleX);
				int height = Math.round(delete.getIntrinsicHeight() * scaleY);
				
				// With the 0.5 box above and a 60 by 40 image scaled to 30 by 20, x = 214 + (106 -
				// 30) / 2 = 252 and y = 163 + (53 - 20) / 2 = 179.
				int x = left + (right - left - width) / 2;
				int y = top + (bottom - top - height) / 2;
				
				delete.setBounds(x, y, x + width, y + height);
				delete.draw(canvas);
			}
		}
	}
	
	private Paint getLabelPaint() {
		if (labelPaint == null) {
			float shadowY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, displayMetrics);
			labelPaint = new Paint();
			labelPaint.setShadowLayer(1f, 0, shadowY, Color.WHITE);
			labelPaint.setColor(Color.WHITE);
			// The typeface is read only when the paint is first built, so a font must be set
			// before the first draw to appear here.
			labelPaint.setTypeface(getFont());
		}
		
		return labelPaint;
	}

	private String getCancelLabel() {
		if (cancelLabel == null) {
			cancelLabel = resources.getString(android.R.string.cancel);
		}
		
		return cancelLabel;
	}

	private Drawable getDeleteDrawable() {
		if (deleteDrawable == null) {
			deleteDrawable = resources.getDrawable(R.drawable.device_lock_keypad_delete);
		}
		
		return deleteDrawable;
	}

	@Override
	public int getSpecialKeyIndex() {
		return 11;
	}

	@Override
	public boolean hasFeedback(int index) {
		return index != getSpecialKeyIndex();
	}
	
}
