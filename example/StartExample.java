/*
 * Runs the app under Robolectric and prints what each screen shows. It seeds a wallpaper, then
 * opens the preferences screen as the launcher icon would and the home activity as the Home button
 * would, printing any dialog that activity left showing. Next it registers the companion home
 * app's service and provider, starts LockerService, turns the screen off and opens the
 * LockerActivity that was started. show prints a title line and hands the window to print, which
 * walks the view tree depth first. Every step shares the one application object and its shadow,
 * and the companion app is registered before LockerService starts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.norteza.iLauncher2.LauncherService;
import net.norteza.iLauncher2.WallpaperProvider;
import net.norteza.ilocker.LauncherActivity;
import net.norteza.ilocker.LockerActivity;
import net.norteza.ilocker.LockerService;
import net.norteza.ilocker.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program the way Android would and prints what each screen shows. Robolectric plays
 * Android: this class only does Android's part.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// A 32x48 bitmap filled with one opaque colour becomes the device wallpaper before any
		// activity is built.
		Bitmap wallpaper = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(0xff336699);
		WallpaperManager.getInstance(app).setBitmap(wallpaper);

		Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start, resume and makes the activity visible, so its views are laid
		// out before printing.
		show("Launcher icon: PreferencesActivity", Robolectric.buildActivity(PreferencesActivity.class,
				icon.setClass(app, PreferencesActivity.class)).setup().get());

		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class, home.setClass(app, LauncherActivity.class))
				.setup().get();
		show("Home button: LauncherActivity", launcher);
		// getLatestDialog returns the most recently created dialog, which may already be
		// dismissed, so it is printed only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			print("  dialog:", dialog.getWindow().getDecorView());
		}

		// The companion home app, installed as Android has an installed app's service and provider.
		Intent bind = new Intent(LauncherService.ACTION).setPackage("net.norteza.iLauncher2");
		// With this mapping, bindService with an equal intent connects to the binder returned by
		// the service's own onBind instead of failing for an app that is not installed.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("net.norteza.iLauncher2", LauncherService.class.getName()),
				Robolectric.buildService(LauncherService.class).create().get().onBind(bind));
		Robolectric.setupContentProvider(WallpaperProvider.class, "net.norteza.iLauncher2");

		// Start flags 0 and start id 1 stand in for a first start by the system.
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// A sent broadcast reaches its receivers only when the main looper runs, so the queue is
		// drained here before looking for started activities.
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		// Started activities are queued in order; entries are skipped until one targets
		// LockerActivity, and the queue running dry leaves lock null.
		while (lock != null && !LockerActivity.class.getName().equals(lock.getComponent().getClassName())) {
			lock = shadowOf(app).getNextStartedActivity();
		}
		// The cast holds only when the manifest's application class is the app's own Application.
		System.out.println("Companion launcher enabled: " + ((net.norteza.ilocker.Application) app).isLauncherEnabled());
		System.out.println("Screen off starts: " + (lock == null ? "nothing" : lock.getComponent().getShortClassName()));
		if (lock != null) {
			show("Lock screen: LockerActivity", Robolectric.buildActivity(LockerActivity.class, lock).setup().get());
		}
	}

	/**
	 * Prints the title, marking an activity that already called finish, then the window's visible
	 * text.
	 */
	private static void show(String title, Activity activity) {
		System.out.println(title + (activity.isFinishing() ? " (finished)" : ""));
		print(" ", activity.getWindow().getDecorView());
	}

	private static void print(String indent, View view) {
		// A hidden view ends the walk for its whole subtree, so children of a gone container are
		// never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views print nothing, so blank labels add no lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + " " + ((TextView) view).getText());
		} else if (view.getClass().getName().startsWith("iOS.widget.Switcher")) {
			// Switches show no text, so their on or off state is printed instead.
			System.out.println(indent + " [switch " + (((iOS.widget.Switcher) view).isOn() ? "on]" : "off]"));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children keep the same indent, so the output is a flat list in drawing order.
				print(indent, group.getChildAt(i));
			}
		}
	}
}
