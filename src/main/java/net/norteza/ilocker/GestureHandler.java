/*
 * Turns touch gestures on the lock screen into moves of the camera horizon. Scrolls drag the
 * locker container up, flings pass the vertical speed to the activity's animation, and taps
 * animate back to rest with state set to 3. On older platforms without view translation, the
 * horizon lives only in the camera view. On newer ones, the container and shadow are translated
 * and the camera view follows.
 */
package net.norteza.ilocker;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureHandler implements GestureDetector.OnGestureListener {
	final LockerActivity activity;
	
	GestureHandler(LockerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		activity.animateHorizon(velocityY);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
		float horizonY;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			horizonY = activity.cameraUi.getHorizonY();
			// Clamping at 0 lets the drag move the view upward only. For example, at -50 a scroll
			// with distanceY -80 gives min(30, 0) = 0.
			activity.cameraUi.setHorizonY(Math.min(horizonY - distanceY, 0.0F));
		} else {
			horizonY = activity.lockerContainer.getTranslationY();
			horizonY = Math.min(horizonY - distanceY, 0.0F);
			activity.lockerContainer.setTranslationY(horizonY);
			activity.cameraShadow.setTranslationY(horizonY);
			if(activity.cameraUi.getHorizonY() <= 0.0F)
				activity.cameraUi.setHorizonY(horizonY);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		activity.state = 3;
		activity.getCachedAnimator().start(activity.lockerContainer, new SwipeBackCallback(this));
		return true;
	}

}
