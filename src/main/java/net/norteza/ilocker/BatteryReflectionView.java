/*
 * Draws a reflection of a battery drawable: the image is mirrored top to bottom at partial
 * opacity, and an unflipped mask drawable is painted over it. Nothing is drawn until
 * setBatteryImage supplies an image, and from then on the view sizes itself to that image.
 */
package net.norteza.ilocker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import iOS.util.ViewUtil;

public class BatteryReflectionView extends View {
	private Drawable batteryImage;
	private Drawable reflectionMask;

	public BatteryReflectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initReflection();
	}

	public BatteryReflectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initReflection();
	}

	public BatteryReflectionView(Context context) {
		super(context);
		initReflection();
	}

	/**
	 * Runs from every constructor. It loads the mask and gives the drawing cache an opaque black
	 * background.
	 */
	@SuppressLint("NewApi")
	private void initReflection() {
		Resources resources = getResources();
		reflectionMask = resources.getDrawable(R.drawable.battery_reflection_mask);
		ViewUtil.setHardwareLayer(this, true);
		setDrawingCacheBackgroundColor(Color.BLACK);
	}

	public void setBatteryImage(Drawable drawable) {
		batteryImage = drawable;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (batteryImage == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Ignores the parent's measure specs and takes the image's intrinsic size, so parent
			// constraints neither shrink nor stretch it.
			setMeasuredDimension(batteryImage.getIntrinsicWidth(), batteryImage.getIntrinsicHeight());
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		if (batteryImage != null) {
			int width = getWidth();
			int height = getHeight();

			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			// Mirrors about the horizontal centre line. With a height of 40, y 0 maps to 40 and y
			// 10 maps to 30.
			canvas.scale(1, -1, 0, getHeight() / 2.0f);
			batteryImage.setBounds(0, 0, width, height);
			// 0xa0 is 160 of 255, about 63 percent opacity. It is set on the drawable object
			// itself.
			batteryImage.setAlpha(0xa0);
			batteryImage.draw(canvas);
			canvas.restore();

			// Drawn after restore, so the mask is upright and covers the whole view over the
			// flipped image.
			reflectionMask.setBounds(0, 0, getWidth(), getHeight());
			reflectionMask.draw(canvas);
		}
	}
}
