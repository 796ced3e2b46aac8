/*
 * Turns battery and power broadcasts into a charging flag and updates the shared LockController:
 * its batteryState and batteryLevel fields, plus the locker view's battery display and background.
 * Connect and disconnect actions decide the flag directly. Any other broadcast is judged by its
 * status extra, where charging or full counts as charging. Unplugging hides the battery and may
 * reload the wallpaper. Plugging in may beep and records the new state, and each charging
 * broadcast with usable level and scale extras recomputes the percentage.
 */
package net.norteza.ilocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	final LockController controller;
	
	BatteryReceiver(LockController controller) {
		this.controller=controller;
	}
	
	@Override public void onReceive(Context context, Intent intent) {
    	boolean charging=false;
    	String action=intent.getAction();
    	if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
    		charging=true;
    	} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
    		charging=false;
    	} else {
    		// A missing status extra gives -1, which matches neither constant, so charging stays
    		// false.
    		int status=intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    		if (status==BatteryManager.BATTERY_STATUS_CHARGING || status==BatteryManager.BATTERY_STATUS_FULL) {
    			charging=true;
    		}
    	}
    	// batteryState: 1 = power connected, 2 = unplugged
    	if (controller.batteryState!=2 && !charging) {
    		controller.batteryState=2;
    		controller.lockerView.hideBattery();
    		// The wallpaper is reloaded only when the container has no background set.
    		if (!controller.lockerView.hasContainerBackground()) {
    			controller.updateWallpaper();
    		}
    	} else {
    		if (controller.batteryState!=1 && charging) {
    			if (controller.settings.isSoundChargeEnabled() && !controller.lockerView.isFinishing()) {
    				// The beep needs the previous state to be 2, so the first charging broadcast
    				// after start, with state still 0, stays silent.
    				if (controller.batteryState==2) {
    					controller.soundEffects.playOrQueue(SoundEffectPlayer.SOUND_BEEP);
    				}
    			}
    			// Recorded whether or not the sound played, so later charging broadcasts neither
    			// beep again nor re-enter this block.
    			controller.batteryState=1;
    		}
    		if (charging) {
	            int level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	            // A missing level or scale extra gives -1 and skips the update, keeping the
	            // previous batteryLevel.
	            if (level>=0) {
	                int scale=intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	                if (scale>=0) {
	                	// Level as a percentage of scale, e.g. level 45 with scale 50 gives 90.
	                	// The battery is only shown when getLockState() is 0 and no album art is
	                	// shown.
	                	controller.batteryLevel=((float)level/(float)scale)*100;
	                	Application app=(Application)context.getApplicationContext();
	                	if (controller.lockerView.getLockState()==0 && !app.isAlbumArtShown()) {
	                		controller.lockerView.showBattery(controller.batteryLevel);
	                		controller.lockerView.clearBackgrounds();
	                	}
	                }
	            }
    		}
    	}
	}
}
