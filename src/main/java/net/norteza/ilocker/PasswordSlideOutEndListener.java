package net.norteza.ilocker;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Undoes the slide-in: hides the top bar, passcode field and keypad and anchors the bottom bar to
 * the parent bottom.
 */
class PasswordSlideOutEndListener implements Animation.AnimationListener {
	final LockerActivity activity;
	
	private final boolean batteryShown;
	
	PasswordSlideOutEndListener(LockerActivity activity, boolean batteryShown) {
		this.activity = activity;
	    this.batteryShown = batteryShown;
	}
	
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topBar.setAnimation(null);
        activity.passcodeLockText.setAnimation(null);
        activity.passcodeLockText.setVisibility(View.GONE);
        activity.passcodeField.setAnimation(null);
        activity.passcodeField.setVisibility(View.GONE);
        activity.keypadView.setAnimation(null);
        activity.keypadView.setVisibility(View.GONE);
        activity.bottomBarContainer.setAnimation(null);
        // Anchor the bottom bar to the parent bottom again
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.bottomBarContainer.getLayoutParams();
        // ABOVE is cleared before ALIGN_PARENT_BOTTOM is set, so the bar no longer depends on the
        // hidden keypad.
        lp.addRule(RelativeLayout.ABOVE, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        activity.bottomBarContainer.setLayoutParams(lp);
        activity.bottomBar.startSlideHint();
        // The battery gets its plain background back only when it was shown.
        if (batteryShown) {
            activity.batteryContainer.setAnimation(null);
            activity.clearBackgrounds();
        }
        activity.state = 0;
    }
}
