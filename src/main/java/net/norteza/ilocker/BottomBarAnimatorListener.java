package net.norteza.ilocker;

import android.animation.Animator;

class BottomBarAnimatorListener implements Animator.AnimatorListener {

	final UnlockBottomBar bottomBar;

	BottomBarAnimatorListener(UnlockBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		bottomBar.springingBack = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation) { }

	@Override
	public void onAnimationEnd(Animator animation) {
		// springingBack is true only while the animation runs. At the end the knob snaps back to 0.
		// onAnimationEnd also fires after a cancel.
		bottomBar.springingBack = false;
		bottomBar.moveKnob(0.0f);
	}

	@Override
	public void onAnimationCancel(Animator animation) { }
}
