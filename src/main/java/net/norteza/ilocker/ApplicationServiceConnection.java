package net.norteza.ilocker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.norteza.launcher.LauncherServiceStub;

class ApplicationServiceConnection implements ServiceConnection {
	
	final Application application;
	
	ApplicationServiceConnection(Application application) {
		this.application = application;
	}
	
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the launcher reference, disables the locker and hides the keypad; a null host
        // means no lock activity is registered.
        application.launcher = null;
        LockerScreen lockerHost = application.getLockActivity();
        if (lockerHost != null) {
	        lockerHost.getLockController().setOverCompanionLauncher(false);
	        lockerHost.useSystemWallpaper();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        application.launcher = LauncherServiceStub.asInterface(service);
    }

}
