/*
 * Click handler for the next-track button that sends next through the lock controller's media
 * button controller and then restarts the activity's hide timer.
 */
package net.norteza.ilocker;

import android.view.View;

import net.norteza.ilocker.music.MediaButtonController;

class NextTrackClickListener implements View.OnClickListener {
	
	final LockerActivity activity;
	
	NextTrackClickListener(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	MediaButtonController controller = activity.lockController.getMediaButtonController();
    	// With no controller the media key is skipped, but the idle timer is still reset.
    	if (controller != null) {
    		controller.sendNext();
    	}
    	activity.restartHideTimer();
    }
}
