package net.norteza.ilocker;

import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LockerActivity activity;
	
	InitialLayoutListener(LockerActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onGlobalLayout()
    {
        // Removed first so the overlay is added once, when the status bar height is first known.
        activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.addOverlayView(activity.getStatusBarHeight());
    }
}
