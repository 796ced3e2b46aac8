/*
 * One-shot layout listener that centers the first passcode panel and the keypad as a block in the
 * container, then lifts them by 28 dp.
 */
package net.norteza.ilocker;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class CenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PasscodeInputActivity activity;
	
	CenterLayoutListener(PasscodeInputActivity activity) {
		this.activity=activity;
	}
	
	@Override public void onGlobalLayout() {
		// Removed first, so the margin change below, which lays the views out again, does not call
		// this a second time.
		activity.keypad.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		DisplayMetrics dm=activity.getResources().getDisplayMetrics();
		final float shiftUp=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
		RelativeLayout container=(RelativeLayout)activity.findViewById(R.id.container);
		// Half the free height, e.g. container 1000, keypad 400 and panel 200 give 200; minus 28
		// dp, which is 42 px at density 1.5, gives a top margin of 158.
		int top=(container.getHeight()-activity.keypad.getHeight()-activity.firstPanel.getHeight())/2;
		top=Math.round(top-shiftUp);
		ViewGroup.MarginLayoutParams lp=(ViewGroup.MarginLayoutParams)activity.firstPanel.getLayoutParams();
		lp.topMargin=top;
		activity.firstPanel.setLayoutParams(lp);
	}
}
