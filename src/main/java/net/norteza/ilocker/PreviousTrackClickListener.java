/*
 * Click handler for the previous-track button that sends previous through the lock controller's
 * media button controller, when there is one, and counts the click as activity by restarting the
 * activity's hide timer.
 */
package net.norteza.ilocker;

import android.view.View;

import net.norteza.ilocker.music.MediaButtonController;

class PreviousTrackClickListener implements View.OnClickListener {
	final LockerActivity activity;
	
	PreviousTrackClickListener(LockerActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View view) {
        // The media controller may be null; the hide timer restarts either way.
        MediaButtonController mediaController = activity.lockController.getMediaButtonController();
        if (mediaController != null) {
            mediaController.sendPrevious();
        }
        activity.restartHideTimer();
    }
}
