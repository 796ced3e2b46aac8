/*
 * Runs when the passcode keypad has finished sliding in and fixes the views in their end
 * positions. It clears finished animations, hides the slider and the old top bar, enables the
 * keypad and anchors the bottom bar above it. The hideAfter flag, chosen by
 * PasswordSlideInListener, also hides the battery view, and state ends at 5.
 */
package net.norteza.ilocker;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class PasswordSlideInEndListener implements Animation.AnimationListener {
    final PasswordSlideInListener owner;
    private final boolean hideAfter;

    PasswordSlideInEndListener(PasswordSlideInListener owner, boolean hideAfter) {
        this.owner = owner;
        this.hideAfter = hideAfter;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.topBar.setAnimation(null);
        owner.activity.passcodeLockText.setAnimation(null);
        owner.activity.topBar.setVisibility(View.GONE);
        owner.activity.keypadView.setAnimation(null);
        // The keypad was disabled during the slide so that presses cannot arrive mid-animation; it
        // takes input only from this point on.
        owner.activity.keypadView.setEnabled(true);
        owner.activity.bottomBar.resetKnob();
        owner.activity.sliderContainer.setAnimation(null);
        owner.activity.sliderContainer.setVisibility(View.GONE);
        owner.activity.passcodeField.setAnimation(null);
        // Clearing the fill-after translation before re-anchoring keeps the bar from being raised
        // twice, once by the animation and once by the layout rule.
        owner.activity.bottomBarContainer.setAnimation(null);
        // Anchor the bottom bar above the keypad instead of the parent bottom
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.activity.bottomBarContainer.getLayoutParams();
        // ALIGN_PARENT_BOTTOM is cleared with 0, and ABOVE places the bar over the keypad.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        lp.addRule(RelativeLayout.ABOVE, R.id.keypad);
        owner.activity.bottomBarContainer.setLayoutParams(lp);
        owner.activity.batteryContainer.setAnimation(null);
        if (hideAfter) {
            owner.activity.batteryContainer.setVisibility(View.GONE);
        }
        owner.activity.state = 5;
    }
}
