/*
 * Holds process-wide state that the locker's activities and service share: a binding to an
 * external launcher service, the running locker service, weak references to the lock screen and to
 * one pending finishable activity, a single keyguard lock, and the current music and track state.
 * bindLauncher does nothing until setLockerService has registered a service. The music and track
 * setters store the value and then push it to the lock screen, but only while that activity exists
 * and is not finishing.
 */
package net.norteza.ilocker;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

import net.norteza.launcher.ILauncherService;
import net.norteza.ilocker.music.TrackInfo;

public class Application extends android.app.Application {

	/**
	 * Created once in the constructor and used for both bindService and unbindService, because
	 * unbindService must receive the same connection object that was bound.
	 */
	private ServiceConnection serviceConnection;

	/**
	 * Package-private, so other classes in this package can assign it. It stays null until then,
	 * and isLauncherConnected and isLauncherEnabled test it.
	 */
	ILauncherService launcher;
	/**
	 * Holds bindService's result. While true, unbindService must still be called, even if launcher
	 * is null because the connection has not arrived or was lost.
	 */
	private boolean launcherBound;

	private LockerService lockerService;
	/**
	 * Weak references keep this long-lived object from holding a destroyed activity in memory. A
	 * cleared reference reads as no activity.
	 */
	private WeakReference activityRef;
	private WeakReference finishableRef;

	private KeyguardManager.KeyguardLock keyguardLock;

	private boolean musicPlaying = false;
	private boolean albumArtShown = false;
	private TrackInfo trackInfo;

	public Application() {
		serviceConnection = new ApplicationServiceConnection(this);
	}

	/**
	 * Binds only when no launcher is connected and a locker service is registered; otherwise the
	 * call is a no-op. launcherBound is false when the system refused the binding.
	 */
	public void bindLauncher() {
		if (launcher == null && lockerService != null) {
			Intent intent = new Intent("net.norteza.iLauncher2.action.LAUNCHER_SERVICE");
			// Android 5 and later bind services only through explicit intents.
			intent.setPackage("net.norteza.iLauncher2");
			launcherBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		}
	}

	public void unbindLauncher() {
		// Unbinding is skipped when nothing is bound, though a binding lost to a disconnect or
		// still waiting to connect is released. Clearing launcher afterwards lets bindLauncher bind
		// again.
		if (launcherBound) {
			unbindService(serviceConnection);
			launcherBound = false;
		}
		launcher = null;
	}

	public void setLockerService(LockerService service) {
		lockerService = service;
	}

	public void clearLockerService() {
		lockerService = null;
	}

	public boolean hasLockerService() {
		return lockerService != null;
	}

	public LockerService getLockerService() {
		return lockerService;
	}

	public boolean isLauncherConnected() {
		return launcher != null;
	}

	public void startLockerService() {
		startService(new Intent(this, LockerService.class));
	}

	public void stopLockerService() {
		stopService(new Intent(this, LockerService.class));
		// Clears preferred-activity defaults that point at this package, such as a choice of home
		// app, so stopping the service also stops routing those intents here.
		getPackageManager().clearPackagePreferredActivities(getPackageName());
	}

	/**
	 * Returns false both when no launcher is connected and when the remote call throws.
	 */
	public boolean isLauncherEnabled() {
		boolean value = false;

		if (launcher != null) {
			try {
				value = launcher.isLauncherEnabled();
			} catch (RemoteException ignore) {
			}
		}

		return value;
	}

	public LockerScreen getLockActivity() {
		return activityRef == null ? null : (LockerScreen) activityRef.get();
	}

	/**
	 * A finishing activity counts as gone, and its reference is dropped so later calls return
	 * false at once. A reference whose activity was collected also returns false but is kept.
	 */
	public boolean hasLiveActivity() {
		if (activityRef == null)
			return false;

		LockerScreen activity = (LockerScreen) activityRef.get();

		if (activity == null)
			return false;

		if (activity.isFinishing()) {
			activityRef = null;
			return false;
		}

		return true;
	}

	public void setLockActivity(LockerScreen activity) {
		activityRef = new WeakReference(activity);
	}

	public void clearActivity() {
		activityRef = null;
	}

	public void setFinishable(Finishable finishable) {
		finishableRef = new WeakReference(finishable);
	}

	/**
	 * Always forgets the finishable, so one is finished at most once. Passing false just drops it
	 * without finishing.
	 */
	public void finishPendingActivity(boolean finish) {
		if (finish) {
			Finishable finishable = finishableRef == null ? null : (Finishable) finishableRef.get();

			if (finishable != null)
				finishable.finish();
		}

		finishableRef = null;
	}

	public void sendUserPresent() {
		sendBroadcast(new Intent("net.norteza.ilocker.action.USER_PRESENT"));
	}

	public void disableKeyguard() {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// The lock is made once and kept, so reenableKeyguard re-enables the lock that was disabled.
		if (keyguardLock == null)
			keyguardLock = keyguardManager.newKeyguardLock("iLocker");

		// newKeyguardLock is called only while keyguardLock is null, and the lock is reused after
		// that.
		if (keyguardLock != null)
			keyguardLock.disableKeyguard();
	}

	/**
	 * Creates a lock if disableKeyguard was never called, so re-enabling always has a lock to act
	 * on.
	 */
	public void reenableKeyguard() {
		if (keyguardLock == null) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("iLocker");
		}

		keyguardLock.reenableKeyguard();
	}

	public boolean isMusicPlaying() {
		return musicPlaying;
	}

	public void setMusicPlaying(boolean value) {
		// Does nothing when unchanged, so the lock screen is not set again.
		if (musicPlaying == value)
			return;

		musicPlaying = value;

		LockerScreen activity = getLockActivity();

		if (activity != null && !activity.isFinishing()) {
			activity.setPlaying(value);
		}
	}

	public TrackInfo getTrackInfo() {
		return trackInfo;
	}

	/**
	 * Unlike setMusicPlaying, this notifies the activity on every call, even when info is null or
	 * unchanged.
	 */
	public void setTrackInfo(TrackInfo info) {
		trackInfo = info;
		LockerScreen activity = getLockActivity();

		if (activity != null && !activity.isFinishing()) {
			activity.onTrackChanged(info);
		}
	}

	public void setTrackArtUri(Uri uri) {
		// Ignored until track info has been set.
		if (trackInfo != null) {
			trackInfo.setArtUri(uri);
			LockerScreen activity = getLockActivity();

			if (activity != null && !activity.isFinishing()) {
				activity.onArtChanged(trackInfo);
			}
		}
	}

	/**
	 * Same path as setTrackArtUri: ignored without track info, otherwise stored on it and pushed
	 * as an art change.
	 */
	public void setTrackArtBitmap(Bitmap bitmap) {
		if (trackInfo != null) {
			trackInfo.setBitmap(bitmap);
			LockerScreen activity = getLockActivity();

			if (activity != null && !activity.isFinishing()) {
				activity.onArtChanged(trackInfo);
			}
		}
	}

	/**
	 * Only stored; no activity is told of the change.
	 */
	public void setAlbumArtShown(boolean value) {
		albumArtShown = value;
	}

	public boolean isAlbumArtShown() {
		return albumArtShown;
	}
}
