/*
 * Animation listener that ignores start and repeat and calls the activity's finishIfDone whenever
 * a slide ends, so the activity itself decides when every slide is over.
 */
package net.norteza.ilocker;

import android.view.animation.Animation;

/**
 * Each unlock slide's end counts down through finishIfDone.
 */
class SlideAnimationListener implements Animation.AnimationListener {
	final LockerActivity activity;

	SlideAnimationListener(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finishIfDone();
	}
}
