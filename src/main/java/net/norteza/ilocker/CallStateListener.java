/*
 * Records each phone call state on the LockerService and closes an open lock screen as soon as a
 * call rings or goes off hook. The service is held only weakly, so once it has been collected the
 * callback does nothing.
 */
package net.norteza.ilocker;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

class CallStateListener extends PhoneStateListener {
	private WeakReference serviceRef;
	
	public CallStateListener(LockerService service) {
		serviceRef=new WeakReference(service);
	}
	
	@Override public void onCallStateChanged(int state, String incomingNumber) {
		LockerService service=(LockerService)serviceRef.get();
		if (service!=null) {
	    	service.callState=state;
			Application app=(Application)service.getApplication();
			LockerScreen lockerActivity=app.getLockActivity();
			if (lockerActivity!=null && !lockerActivity.isFinishing()) {
				if (state==TelephonyManager.CALL_STATE_OFFHOOK || state==TelephonyManager.CALL_STATE_RINGING) {
					lockerActivity.finish();
				}
			}
		}
	}
}
