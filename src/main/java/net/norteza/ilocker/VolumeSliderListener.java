/*
 * Slider listener that passes each new slider value to the lock controller as the volume and
 * restarts the activity's hide timer.
 */
package net.norteza.ilocker;

import iOS.widget.Slider;
import iOS.widget.SliderValueChangeListener;

class VolumeSliderListener implements SliderValueChangeListener {
	
	final LockerActivity activity;
	
	VolumeSliderListener(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(Slider slider, int fromValue, int toValue) {
		// Only the new value is used; each change also counts as activity for the idle timer.
		activity.lockController.setVolume(toValue);
        activity.restartHideTimer();
	}
}
