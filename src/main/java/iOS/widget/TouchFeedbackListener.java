/*
 * On each ACTION_DOWN, onTouch records the touched view and obtains a feedback image: the cached
 * one, a hidden image of the same resource already in the container, or a new one added as GONE.
 * It places that image with margins computed by walking up the parents to the container. The
 * pressed flag ties a down to its ending event. An up, a cancel or a long move each clear the flag
 * and hand the image to fadeOutFeedback.
 */
package iOS.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import net.norteza.R;

/**
 * Shows an image in the container centred over the touched view while pressed. It fades the image
 * out on release, on a cancel, or when the finger moves more than 200dp, and only a release calls
 * the click listener.
 */
public class TouchFeedbackListener implements View.OnTouchListener {

	/**
	 * 200dp converted to pixels once, so on a display of density 3.0 this is 600px.
	 */
	private float maxMoveDistance;
	private ViewGroup container;
	private int imageResId;
	private Context context;
	/**
	 * Set on each accepted down and reused on later presses; fadeOutFeedback animates whichever
	 * view it holds.
	 */
	ResourceImageView feedbackView;
	/**
	 * True from an accepted down until an up, a cancel or a move past the limit; a second down
	 * while it is true is refused.
	 */
	private boolean pressed;
	private float originalX;
	private float originalY;
	private View touchedView;
	private View.OnClickListener clickListener;

	public TouchFeedbackListener(Context context, RelativeLayout container, int imageResId,
			View.OnClickListener clickListener) {
		// Checked first because every press either searches this container or adds a view to it.
		if (container == null) {
			throw new NullPointerException();
		}

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		this.context = context;
		this.container = container;
		this.imageResId = imageResId;
		this.clickListener = clickListener;
		this.maxMoveDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, dm);
	}

	private ResourceImageView obtainFeedbackView() {
		// With a cached view, its running fade is stopped and its listener is removed before
		// clearing, so the earlier fade's listener is not left acting on the view that is being
		// shown again.
		if (this.feedbackView == null) {
			int count = container.getChildCount();
			for (int i = 0; i < count; ++i) {
				View child = container.getChildAt(i);
				if (child instanceof ResourceImageView) {
					ResourceImageView v = (ResourceImageView) child;
					// Only hidden views showing the same image are reused; visible ones or ones
					// with another image are skipped.
					if (v.getVisibility() != View.VISIBLE && (v.resourceId == imageResId)) {
						return v;
					}
				}
			}

			ResourceImageView v = new ResourceImageView(context);
			v.setImageResource(imageResId);
			// Stays GONE until onTouch has set its margins.
			v.setVisibility(View.GONE);

			RelativeLayout.LayoutParams lp = null;
			Drawable d = v.getDrawable();
			if (container instanceof RelativeLayout) {
				// Sized to the drawable and pinned top-left, so the margins set in onTouch act as
				// x/y offsets within the container.
				lp = new RelativeLayout.LayoutParams(d.getIntrinsicWidth(), d.getIntrinsicHeight());
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}

			container.addView(v, lp);

			return v;
		} else {
			Animation anim = this.feedbackView.getAnimation();
			if (anim != null) {
				anim.setAnimationListener(null);
				this.feedbackView.clearAnimation();
			}

			return this.feedbackView;
		}
	}

	// Position of the touched view relative to the container, centred for the given size
	private Point computeFeedbackPosition(int width, int height) {
		View current = this.touchedView;
		int x = 0;
		int y = 0;
		// Adds each view's left/top on the way up; a view whose parent is not the container also
		// adds its own padding before moving up.
		while (true) {
			View parent = (View) current.getParent();
			x += current.getLeft();
			y += current.getTop();

			if (parent == null || parent == container) {
				break;
			}

			x += current.getPaddingLeft();
			y += current.getPaddingTop();

			current = parent;
		}

		// Centres the image over the view with integer division, so an image 100 wide over a view
		// 60 wide moves left by 20.
		x -= ((width - this.touchedView.getWidth()) / 2);
		y -= ((height - this.touchedView.getHeight()) / 2);

		return new Point(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Updated on every event, so computeFeedbackPosition and the click both use the view of
		// the current gesture.
		this.touchedView = v;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (pressed) {
				return false;
			}

			pressed = true;
			originalX = event.getX(0);
			originalY = event.getY(0);
			this.feedbackView = obtainFeedbackView();
			Drawable d = this.feedbackView.getDrawable();

			Point point = computeFeedbackPosition(d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ViewGroup.LayoutParams layoutParams = this.feedbackView.getLayoutParams();
			// Without margin params the image cannot be placed, and the touch is left unconsumed.
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				feedbackView.setVisibility(View.VISIBLE);
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
				params.leftMargin = point.x;
				params.topMargin = point.y;
				this.feedbackView.setLayoutParams(params);
			} else {
				return false;
			}

			return true;
		case MotionEvent.ACTION_UP:
			// An up arriving after a cancel or a long move has already ended the press does
			// nothing and gives no click.
			if (pressed) {
				pressed = false;
				this.fadeOutFeedback();

				if (this.clickListener != null) {
					this.clickListener.onClick(v);
				}

				return true;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture, such as one a scrolling parent takes over, ends the press
			// without a click.
			if (pressed) {
				pressed = false;
				fadeOutFeedback();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				float x = event.getX(0) - originalX;
				float y = event.getY(0) - originalY;
				// Pixels from the down point, so a move of 300 across and 400 down gives 500.
				double distance = Math.sqrt(x * x + y * y);
				if (distance > maxMoveDistance) {
					pressed = false;
					fadeOutFeedback();
					return true;
				}
			}
			break;
		}
		return false;
	}

	private void fadeOutFeedback() {
		ResourceImageView v = feedbackView;
		// Null before the first down; a fresh fade-out animation is loaded each time, with a
		// FeedbackFadeOutListener bound to this view.
		if (v != null) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.button_lightening_fade_out);
			anim.setAnimationListener(new FeedbackFadeOutListener(this, v));
			v.startAnimation(anim);
		}
	}

}
