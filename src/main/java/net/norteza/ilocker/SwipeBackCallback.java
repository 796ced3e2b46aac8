/*
 * Animates the locker horizon back to rest after a tap on the lock screen. The animation framework
 * reads the start value through getValues and writes each frame through setValues. The value is
 * the camera view's horizon on older platforms and the container's translation otherwise. When the
 * animation ends, state returns to 0 and the camera UI is reset.
 */
package net.norteza.ilocker;

import android.os.Build;
import android.view.ViewGroup;

import iOS.animation.AnimationCallback;

class SwipeBackCallback extends AnimationCallback {
	final GestureHandler owner;
	
	SwipeBackCallback(GestureHandler handler) {
		owner = handler;
	}
	
	@Override
	public void setValues(Object target, float[] values) {
		applyHorizon((ViewGroup)target, values);
		
	}
	
	@Override
	public float[] getValues(Object target) {
		return getHorizon((ViewGroup)target);
	}
	
	public float[] getHorizon(ViewGroup group){
		float[] horizon;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			horizon = new float[]{owner.activity.cameraUi.getHorizonY()};
		else
			horizon = new float[]{group.getTranslationY()};
		return horizon;
	}
	
	@Override
	public void onEnd() {
		owner.activity.state = 0;
		owner.activity.resetCameraUi();
	}
	
	public void applyHorizon(ViewGroup group, float[] values){
		float horizonY = values[0];
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			owner.activity.cameraUi.setHorizonY(horizonY);
		else
		{
			group.setTranslationY(horizonY);
			owner.activity.cameraShadow.setTranslationY(horizonY);
			if(owner.activity.cameraUi.getHorizonY() <= 0.0F)
				owner.activity.cameraUi.setHorizonY(horizonY);
		}
	}
}
