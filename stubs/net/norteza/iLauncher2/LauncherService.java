/*
 * Stand-in for the companion home app's launcher service (net.norteza.iLauncher2), which can't be
 * had here. It answers ILauncherService through the locker's own LauncherServiceStub; the answer
 * is the setting the launcher keeps in its own preferences.
 */
package net.norteza.iLauncher2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import net.norteza.launcher.LauncherServiceStub;

public class LauncherService extends Service {
	public static final String ACTION = "net.norteza.iLauncher2.action.LAUNCHER_SERVICE";

	private final IBinder binder = new LauncherServiceStub() {
		@Override
		public boolean isLauncherEnabled() {
			return getSettings(LauncherService.this).getBoolean("enabled", true);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	};

	/**
	 * The launcher's own settings; "enabled" says whether it works together with the locker.
	 */
	public static SharedPreferences getSettings(Context context) {
		return context.getSharedPreferences("iLauncher2", Context.MODE_PRIVATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
