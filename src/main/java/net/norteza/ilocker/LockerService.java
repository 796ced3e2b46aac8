/*
 * Keeps the locker active in the background. On creation it registers itself with the Application,
 * binds the launcher, disables the keyguard and starts listening for screen-off broadcasts,
 * call-state changes and media buttons. Screen-off events go to a LockerLaunchReceiver, and
 * media-button events reach a LockerCallbackForwarder through MediaButtonController. onDestroy
 * undoes each of these steps, so every registration added to onCreate needs a matching teardown
 * there.
 */
package net.norteza.ilocker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import net.norteza.ilocker.music.MediaButtonController;
import net.norteza.ilocker.music.MusicListener;

public class LockerService extends Service {
    
    private MediaButtonController mediaButtonController;
    private BroadcastReceiver screenOffReceiver;
    private CallStateListener callStateListener;
    
    /**
     * Starts as CALL_STATE_IDLE until a call-state callback arrives; it is package-visible, so
     * other classes of this package can read or change it.
     */
    int callState = TelephonyManager.CALL_STATE_IDLE;
    
    public LockerService() {
        // Both listeners are built in the constructor and hold this service, so they exist before
        // onCreate registers them.
        screenOffReceiver = new LockerLaunchReceiver(this);
        musicListener = new LockerCallbackForwarder(this);
    }

    private MusicListener musicListener;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Application app = (Application) getApplication();
        app.setLockerService(this);
        app.bindLauncher();
        app.disableKeyguard();
        registerReceivers();
        
        mediaButtonController = new MediaButtonController(this);
        // The listener is set before registerReceivers, so no media-button event arrives without a
        // listener.
        mediaButtonController.setListener(musicListener);
        mediaButtonController.registerReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
   	    super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system recreate the service after its process is killed; the
        // intent is not read, so a null redelivery is harmless here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        // Teardown runs before the Application is unwound, so no screen-off or media event arrives
        // while the keyguard and launcher are being released.
        mediaButtonController.unregisterReceivers();
        mediaButtonController = null;
        unregisterReceivers();
        
        Application app = (Application) getApplication();
        app.reenableKeyguard();
        app.finishPendingActivity(true);
        app.clearLockerService();
        app.unbindLauncher();
        
        super.onDestroy();
    }
    
    private void registerReceivers() {
    	IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
        
        // A new listener is made on each registration; unregisterReceivers must pass this same
        // instance with LISTEN_NONE to stop it.
        callStateListener = new CallStateListener(this);
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    private void unregisterReceivers() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        manager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    	unregisterReceiver(screenOffReceiver);
    }
    
    public MediaButtonController getMediaButtonController() {
        return mediaButtonController;
    }
}
