/*
 * On a touch-down, arms the unlock bar when its locker reports lock state 0. It returns false so
 * the event still goes on to the view's own handling.
 */
package net.norteza.ilocker;

import android.view.MotionEvent;
import android.view.View;

class BottomBarTouchListener implements View.OnTouchListener {

	final UnlockBottomBar bottomBar;

	BottomBarTouchListener(UnlockBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (bottomBar.locker.getLockState() == 0) {
					bottomBar.armed = true;
				}
				break;
		}
		return false;
	}
}
