/*
 * Applies each animated horizon value to the locker view, then opens the camera or returns the
 * lock screen to rest when the swipe ends. The animation framework calls setValues once per frame
 * with the container as target, and calls onEnd when the animation finishes. hideOnFinish picks
 * the outcome: either hide the container, launch the camera and record a stop action, or reset
 * state to 0 and the camera UI.
 */
package net.norteza.ilocker;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import iOS.animation.AnimationCallback;

class HorizonSwipeCallback extends AnimationCallback {
	final LockerActivity activity;
	
	private final boolean hideOnFinish;
	
	HorizonSwipeCallback(LockerActivity activity, boolean hideOnFinish) {
	    this.activity = activity;
	    this.hideOnFinish = hideOnFinish;
	}
	
	@Override
	public void setValues(Object target, float[] values) {
	    applyHorizon((ViewGroup) target, values);
	}
	
	@Override
	public void onEnd() {
		if (hideOnFinish) {
		    activity.lockerContainer.setVisibility(View.GONE);
		    // Simulate a camera button press to launch the camera app
		    Intent intent = new Intent("android.intent.action.CAMERA_BUTTON");
		    intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		    activity.sendOrderedBroadcast(intent, null);

		    // stopAction is 1 without a passcode and 2 with one.
		    if (activity.lockController.getSettings().getPasscode() == null) {
		        activity.stopAction = 1;
		    }
		    else {
		        activity.stopAction = 2;
		    }
		}
		else {
			activity.state = 0;
		    activity.resetCameraUi();
		}
	}
	
	public void applyHorizon(ViewGroup group, float[] values)
	{
	    float horizonY = values[0];
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    	activity.cameraUi.setHorizonY(horizonY);
	    } else {
	        group.setTranslationY(horizonY);
	        activity.cameraShadow.setTranslationY(horizonY);
	        // The camera view follows only while its own horizon is zero or negative, the same
	        // rule GestureHandler applies during a drag.
	        if (activity.cameraUi.getHorizonY() <= 0.0F)
	        	activity.cameraUi.setHorizonY(horizonY);
	    }
	}
}
