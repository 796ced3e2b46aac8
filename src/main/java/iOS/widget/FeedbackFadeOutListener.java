/*
 * Runs when a feedback image has faded out. It hides the image and clears the owner's reference,
 * so the next press can reuse it.
 */
package iOS.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the feedback image once it has faded out and lets the next press find it again among the
 * container's hidden children.
 */
class FeedbackFadeOutListener implements Animation.AnimationListener {

	final TouchFeedbackListener owner;
	private final ResourceImageView view;

	FeedbackFadeOutListener(TouchFeedbackListener owner, ResourceImageView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		// The reference is cleared only when it still points at this image, so a newer feedback
		// view is kept.
		if (owner.feedbackView == view) owner.feedbackView = null;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
