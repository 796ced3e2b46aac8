/*
 * On a press, moves the activity from state 0 to 2 to mark that a touch has started. It returns
 * false so the view's own touch handling still runs.
 */
package net.norteza.ilocker;

import android.view.MotionEvent;
import android.view.View;

class TouchStateListener implements View.OnTouchListener {
	final LockerActivity activity;
	
	TouchStateListener(LockerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
				if (activity.state == 0)
				    activity.state = 2;
			break;
            default:
            break;
        }
		return false;
	}
}
