/*
 * Starts the slide-in of the passcode keypad once the keypad has been laid out and its height is
 * known. It slides the slider out and the passcode field in, raises the keypad, and moves the
 * bottom bar up by the keypad's height. It also swaps the top bar for the passcode prompt. The end
 * listener is attached to the bottom bar animation and fixes the final layout when that animation
 * completes.
 */
package net.norteza.ilocker;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class PasswordSlideInListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LockerActivity activity;
	
	PasswordSlideInListener(LockerActivity activity) {
		this.activity = activity;
	}
	
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout()
    {
    	ViewTreeObserver obs = activity.keypadView.getViewTreeObserver();
        // Removed first so this setup runs once, on the first layout that gives the keypad a
        // height.
        obs.removeGlobalOnLayoutListener(this);
    	
        Animation slide_in = activity.animationLoader.loadAnimation(R.anim.password_slide_left_in);
        Animation slide_out = activity.animationLoader.loadAnimation(R.anim.password_slide_right_out);
        
        boolean hideBattery = false;
        
        activity.sliderContainer.startAnimation(slide_out);
        activity.passcodeField.setVisibility(View.VISIBLE);
        activity.passcodeField.startAnimation(slide_in);
        Animation slideUp = activity.animationLoader.loadAnimation(R.anim.device_lock_keypad_slide_in);
        // Kept disabled until the slide ends, when PasswordSlideInEndListener enables it.
        activity.keypadView.setEnabled(false);
        activity.keypadView.setEmpty(true);
        activity.keypadView.setVisibility(View.VISIBLE);
        activity.keypadView.startAnimation(slideUp);
        
        // Moves the bottom bar up by the keypad's height
        Animation bottomBarUpAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -activity.keypadView.getHeight());
        // Fill-after holds the bar at its raised position after the animation, until the end
        // listener re-anchors it in the layout.
        bottomBarUpAnimation.setDuration(activity.getResources().getInteger(R.integer.passcode_lock_animation_time));
        bottomBarUpAnimation.setFillAfter(true);
        activity.bottomBarContainer.startAnimation(bottomBarUpAnimation);
        
        Animation topbar_in = activity.animationLoader.loadAnimation(R.anim.topbar_fade_in);
        Animation topbar_out = activity.animationLoader.loadAnimation(R.anim.topbar_fade_out);

        activity.topBar.startAnimation(topbar_out);
        
        Application application = (Application)activity.getApplication();
        // While charging and no album art is shown, the battery view fades with the old top bar and
        // is hidden when the slide ends.
        if (activity.lockController.isPowerConnected() && !application.isAlbumArtShown()) {
        	if(!activity.hasContainerBackground()) {
                activity.lockController.updateWallpaper();
            }
            activity.batteryContainer.startAnimation(topbar_out);
            hideBattery = true;
        }
        
        activity.resetPasscodePrompt();
        activity.passcodeLockText.setVisibility(View.VISIBLE);
        activity.passcodeLockText.startAnimation(topbar_in);

        // hideBattery tells the end listener whether to also hide the battery view once the slide
        // is done.
        bottomBarUpAnimation.setAnimationListener(new PasswordSlideInEndListener(this, hideBattery));
    }
}
