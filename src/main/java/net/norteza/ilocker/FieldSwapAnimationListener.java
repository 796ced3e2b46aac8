/*
 * Runs when the panel swap animation ends and exchanges the roles of the activity's two passcode
 * panels. Their layout params, dot arrays, titles and descriptions swap. The old first panel
 * becomes the hidden second one, and the input flag flips.
 */
package net.norteza.ilocker;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FieldSwapAnimationListener implements Animation.AnimationListener {
	final PasscodeInputActivity activity;
	
	FieldSwapAnimationListener(PasscodeInputActivity activity) {
		this.activity=activity;
	}
	
	@Override public void onAnimationStart(Animation animation) {}

	@Override public void onAnimationRepeat(Animation animation) {}

	@Override public void onAnimationEnd(Animation animation) {
		activity.animating=false;
		ViewGroup newFirst=activity.secondPanel;
		ViewGroup newSecond=activity.firstPanel;
		// The new first panel takes the old first panel's params. The hidden panel reuses the new
		// first panel's params, with rules pinning it to that panel's left and top, so both share
		// one spot for the next swap.
		ViewGroup.LayoutParams lp=newSecond.getLayoutParams();
		RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams)newFirst.getLayoutParams();
		newFirst.setLayoutParams(lp);
		int id=newFirst.getId();
		rlp.addRule(RelativeLayout.ALIGN_LEFT, id);
		rlp.addRule(RelativeLayout.ALIGN_TOP, id);
		newSecond.setLayoutParams(rlp);
		newSecond.setVisibility(View.GONE);
		activity.firstPanel=newFirst;
		activity.secondPanel=newSecond;
		// Toggled rather than set, so each completed swap flips it.
		activity.inputEnabled=!activity.inputEnabled;
		View[] newDots=activity.secondDots;
		activity.secondDots=activity.dots;
		activity.dots=newDots;
		// Only the newly visible dots are reset to the empty field drawable.
		for (View view : activity.dots) {
			view.setBackgroundResource(R.drawable.passcode_input_field);
		}
		TextView oldDescription=activity.firstDescription;
		activity.firstDescription=activity.secondDescription;
		activity.secondDescription=oldDescription;
		TextView oldTitle=activity.firstTitle;
		activity.firstTitle=activity.secondTitle;
		activity.secondTitle=oldTitle;
		// The hidden description is emptied and gone, so text from the old step does not reappear
		// on the next swap.
		activity.secondDescription.setText("");
		activity.secondDescription.setVisibility(View.GONE);
		activity.firstPanel.setAnimation(null);
		activity.secondPanel.setAnimation(null);
		activity.updateTitles();
	}
}
