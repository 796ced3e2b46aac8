package net.norteza.ilocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

class LockerLaunchReceiver extends BroadcastReceiver {
	final LockerService service;
	
	LockerLaunchReceiver(LockerService service) {
		this.service=service;
	}
	
	@Override public void onReceive(Context context, Intent intent) {
    	// callState holds the last call state set by CallStateListener. The lock activity is
    	// launched only when no call is ringing or active.
    	if (service.callState==TelephonyManager.CALL_STATE_IDLE) {
	    	Intent lockIntent=new Intent(context, LockerActivity.class);
	    	// NEW_TASK is required to start an activity from a context that is not an activity.
	    	lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	lockIntent.putExtra("launchedByService", true);
	    	service.startActivity(lockIntent);
	    	SettingsStore prefs=SettingsStore.getInstance(context);
	    	if (prefs.isSoundLockEnabled()) {
		    	SoundEffectPlayer sfx=SoundEffectPlayer.getInstance(context);
	    		sfx.playOrQueue(SoundEffectPlayer.SOUND_LOCK);
	    	}
    	}
	}
};
