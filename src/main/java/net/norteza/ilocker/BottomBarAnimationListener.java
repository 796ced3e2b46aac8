/*
 * Tracks a view-animation spring-back of the unlock bar's knob: springingBack is true while it
 * runs, and at the end the animation is cleared and the knob is put at position 0.
 */
package net.norteza.ilocker;

import android.view.animation.Animation;

class BottomBarAnimationListener implements Animation.AnimationListener {

	final UnlockBottomBar bottomBar;

	BottomBarAnimationListener(UnlockBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		bottomBar.springingBack = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationEnd(Animation animation) {
		bottomBar.springingBack = false;
		// The animation is cleared before moveKnob so the knob's final place comes from moveKnob
		// and not from a leftover animation.
		bottomBar.knob.clearAnimation();
		bottomBar.moveKnob(0.0f);
	}
}
