/*
 * Tests the lock screen's link to the companion launcher. Setup sends AsyncTask work to a paused
 * executor, registers the launcher's service and wallpaper provider, reports the companion's home
 * activity as the top task, and starts LockerService. One test checks the binding, that the
 * enabled setting is read live through the proxy, and that a disconnect clears it. The other test
 * runs the queued wallpaper load and checks a pixel of the lock screen background.
 */
package net.norteza.ilocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Collections;

import net.norteza.iLauncher2.LauncherService;
import net.norteza.iLauncher2.WallpaperProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The companion launcher's service, and its wallpaper as the lock screen's wallpaper mode 5. */
public class CompanionLauncherTest extends AppTestCase {
	private static final ComponentName COMPANION_HOME =
			new ComponentName("net.norteza.iLauncher2", "net.norteza.iLauncher2.LauncherActivity");

	/** AsyncTask work waits here until the test runs it. */
	private final PausedExecutorService worker = new PausedExecutorService();

	@Before
	public void startOverCompanion() {
		// This must come before anything that starts an AsyncTask, so the task waits in worker
		// instead of running.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		installCompanionLauncher();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = COMPANION_HOME;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Starting the service with start id 1 and then idling lets the binding complete before
		// each test runs.
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		idle();
	}

	@Test
	public void lockerServiceBindsCompanionAsksThroughProxyAndForgetsItOnDisconnect() {
		assertTrue(app.isLauncherConnected());
		assertNotSame("a proxy over the binder, not the local stub", app.launcher, app.launcher.asBinder());
		assertTrue(app.isLauncherEnabled());
		// commit writes synchronously, so the next query already sees the change.
		LauncherService.getSettings(app).edit().putBoolean("enabled", false).commit();
		assertFalse(app.isLauncherEnabled());

		LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
		idle();
		assertTrue(locker.getLockController().isOverCompanionLauncher());

		// Taken from the shadow, this connection is disconnected here as the system would do.
		ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
		connection.onServiceDisconnected(new ComponentName("net.norteza.iLauncher2", LauncherService.class.getName()));
		assertFalse(app.isLauncherConnected());
		// Without a connected service, enabled reads false.
		assertFalse(app.isLauncherEnabled());
		assertFalse(locker.getLockController().isOverCompanionLauncher());
	}

	@Test
	public void lockScreenOverCompanionShowsItsWallpaper() {
		LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
		idle();
		// Exactly one AsyncTask was queued; running it and then idling delivers its result on the
		// main looper.
		assertEquals(1, worker.runAll());
		idle();

		assertEquals(5, locker.getLockController().getWallpaperMode());
		Drawable background = locker.lockerContainer.getBackground();
		// The bitmap has the wallpaper's 32 by 48 size, and its centre pixel (16, 24) must be the
		// provider's colour, not the system wallpaper colour set in AppTestCase.
		Bitmap drawn = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		background.setBounds(0, 0, 32, 48);
		background.draw(new Canvas(drawn));
		assertEquals(WallpaperProvider.COLOR, drawn.getPixel(16, 24));
	}
}
