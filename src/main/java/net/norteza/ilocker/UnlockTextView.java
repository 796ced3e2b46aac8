/*
 * Slide-to-unlock label whose drawing is delegated to a swappable TextEffect renderer. It starts
 * with a FadeEffect, and startShimmer posts ShimmerStartRunnable to run after 200 ms unless a
 * ShimmerEffect already draws. stopShimmer cancels both pending runnables and returns to a fresh
 * FadeEffect. Renderers can reach the plain TextView drawing through callSuperOnDraw, and the mask
 * bitmap and paints sit in package-visible fields.
 */
package net.norteza.ilocker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

@SuppressLint("WrongCall")
public class UnlockTextView extends TextView {
	
	Bitmap maskBitmap;
	Paint maskPaint;
	
	Paint textPaint;

	TextEffect renderer;

	int alpha = 255;

	Runnable startShimmerRunnable = new ShimmerStartRunnable(this);

	Runnable stopShimmerRunnable = new ShimmerRestartRunnable(this);

	// Gives other classes of this package access to the plain TextView drawing.
	static void callSuperOnDraw(UnlockTextView view, Canvas canvas) {
		view.superOnDraw(canvas);
	}

	public UnlockTextView(Context context) {
		super(context);
		initialize();
	}

	public UnlockTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public UnlockTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	@SuppressLint("NewApi")
	private void initialize() {
		// A hardware layer is used on Ice Cream Sandwich and later and a software layer on
		// Honeycomb; older versions have no layer types.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_lock_text_mask);

		maskPaint = new Paint();
		// SRC_ATOP draws source pixels only where the destination already has pixels.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		textPaint = new Paint();

		renderer = new FadeEffect(this).start();

		startShimmer();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas);
	}

	public void startShimmer() {
		if (!(renderer instanceof ShimmerEffect)) {
			// Removing first keeps at most one start pending, so repeated calls just restart the
			// 200 ms wait.
			removeCallbacks(startShimmerRunnable);
			postDelayed(startShimmerRunnable, 200);
		}
	}

	public void stopShimmer() {
		removeCallbacks(stopShimmerRunnable);
		removeCallbacks(startShimmerRunnable);
		renderer = new FadeEffect(this).start();
	}

	@SuppressLint("NewApi")
	public void setAlpha(int alpha) {
		renderer.setAlpha(alpha);
	}

	private void superOnDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
