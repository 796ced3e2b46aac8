/*
 * Exercises the settings screen: its rows and switch persistence, activation checked against
 * whichever app Android resolves HOME to, the wallpaper picker round trip, the sounds subscreen,
 * the saved-home-app row and the slide-text dialog. HOME resolution is set up through
 * Robolectric's package manager shadow. Picked images are served by registering streams with the
 * content resolver shadow. Each test starts from openSettings in SettingsTestCase and reads
 * results back from the default shared preferences, SettingsStore, or the intents the app queued.
 */
package net.norteza.ilocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class SettingsScreenTest extends SettingsTestCase {
	/**
	 * A second HOME handler, so activation can meet a default home that is not this app.
	 */
	private static final ComponentName OTHER_HOME = new ComponentName("com.example.home", "com.example.home.Home");

	/** Makes another home app the one Android resolves HOME to. */
	private void makeOtherHomeDefault() throws Exception {
		ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(OTHER_HOME);
		// Both the application and activity labels are set, so whichever one the app reads, the
		// dialog shows "Clear defaults on Other Home".
		info.applicationInfo.nonLocalizedLabel = info.nonLocalizedLabel = "Other Home";
		// MAIN with HOME and DEFAULT categories makes HOME intents resolve to OTHER_HOME, making
		// it the default home.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(OTHER_HOME, filter);
	}

	@Test
	public void settingsScreenShowsPrefXmlAndPersistsASwitch() {
		View root = root(openSettings());
		// The texts of all visible text views in tree order; "Off" is the Passcode Lock summary
		// while no passcode is stored.
		assertEquals(Arrays.asList("Back", "iLocker", "Activated", "Wallpaper", "Lock Screen Wallpaper", "Change Wallpaper",
				"Personalization", "Date Format", "Time Format", "Slide Text", "Camera Grabber", "Disable Status Bar",
				"General", "Passcode Lock", "Off", "Sounds"), texts(root));
		// Camera Grabber starts on; one tap writes false under "cameraGrabber" and turns the
		// switch off.
		assertTrue(switcher(root, "Camera Grabber").isOn());
		tapSwitch(root, "Camera Grabber");
		assertFalse(prefs().getBoolean("cameraGrabber", true));
		assertFalse(switcher(root, "Camera Grabber").isOn());
	}

	@Test
	public void activatingWhileAnotherAppIsHomeOffersToClearItsDefaults() throws Exception {
		makeOtherHomeDefault();
		View root = root(openSettings());
		tapSwitch(root, "Activated");
		// The refused activation springs the switch back off, writes no true flag, and opens the
		// dialog.
		assertFalse(switcher(root, "Activated").isOn());
		assertFalse(prefs().getBoolean("activated", false));
		assertEquals(Arrays.asList("Activation failed", "iLocker must be the default home app.",
				"Clear defaults on Other Home", "Cancel"), texts(dialogRoot()));
		click(dialogRoot(), "Clear defaults on Other Home");
		// The dialog opens the system app-details page for the other home's package, named by a
		// package: URI.
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(Uri.parse("package:com.example.home"), details.getData());
		assertNull(dialogRoot());
	}

	@Test
	public void activatingAsDefaultHomeThenHomePressStartsTheLockerAndShowsTheAlert() {
		View root = root(openSettings());
		tapSwitch(root, "Activated");
		assertTrue(prefs().getBoolean("activated", false));
		// A successful activation sends a HOME intent.
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Android resolves the home intent to this app's LauncherActivity.
		Activity launcher = start(LauncherActivity.class, home.setClass(app, LauncherActivity.class)).get();
		// The launcher starts LockerService and shows the activation alert; OK then finishes the
		// launcher.
		assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Arrays.asList("iLocker activated", "OK"), texts(dialogRoot()));
		click(dialogRoot(), "OK");
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void turningActivatedOffStopsTheLockerService() {
		// startCommand(0, 1) runs the service as a started one, with no flags and start id 1,
		// before the screen opens.
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		View root = root(openSettings());
		assertTrue(switcher(root, "Activated").isOn());
		tapSwitch(root, "Activated");
		assertFalse(prefs().getBoolean("activated", true));
		// Turning the switch off writes false and stops the running service.
		assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aRunningLockerIsStoppedWhenThisAppIsNoLongerHome() throws Exception {
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		makeOtherHomeDefault();
		View root = root(openSettings());
		// With another app as home, the switch shows off as the screen opens and the running
		// service is stopped, with no tap.
		assertFalse(switcher(root, "Activated").isOn());
		assertNotNull(shadowOf(app).getNextStoppedService());
	}

	/**
	 * Encodes a solid-colour width by height PNG and serves it at a content URI, like an image a
	 * picker returns.
	 */
	private Uri serveImage(int width, int height) {
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xff00ff00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		return serve(new ByteArrayInputStream(png.toByteArray()));
	}

	private Uri serve(InputStream stream) {
		// Varies the path by the stream's hashCode, so each stream served in a test normally gets
		// its own URI.
		Uri uri = Uri.parse("content://media/external/images/media/" + stream.hashCode());
		// From here on, opening this URI through the content resolver yields this stream.
		shadowOf(app.getContentResolver()).registerInputStream(uri, stream);
		return uri;
	}

	@Test
	public void wallpaperSwitchOpensThePickerAndThePickedImageIsScaledAndStored() {
		Activity activity = openSettings();
		tapSwitch(root(activity), "Lock Screen Wallpaper");
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		// The switch stays off while the picker is open, because no wallpaper is stored yet.
		assertFalse(switcher(root(activity), "Lock Screen Wallpaper").isOn());

		// A 100 by 150 image comes back; the stored wallpaper is expected at the decor view's
		// width and height, so it is scaled to the screen rather than kept at 100 by 150.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(serveImage(100, 150)));
		settle();
		SettingsStore store = SettingsStore.getInstance(app);
		assertTrue(store.hasWallpaper());
		View display = root(activity);
		assertEquals(display.getWidth(), store.getWallpaper().getWidth());
		assertEquals(display.getHeight(), store.getWallpaper().getHeight());
		assertTrue(prefs().getBoolean("useLockscreenWallpaper", false));
		assertTrue(switcher(root(activity), "Lock Screen Wallpaper").isOn());
	}

	@Test
	public void withAStoredWallpaperTheSwitchTurnsOnAndChangeWallpaperStillOpensThePicker() {
		SettingsStore.getInstance(app).setWallpaper(Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565));
		Activity activity = openSettings();
		tapSwitch(root(activity), "Lock Screen Wallpaper");
		// With a wallpaper already stored, the switch turns on at once and no picker starts.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(prefs().getBoolean("useLockscreenWallpaper", false));
		click(root(activity), "Change Wallpaper");
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void aCancelledPickerOrAnImageTooLargeToDecodeStoresNothing() {
		Activity activity = openSettings();
		click(root(activity), "Change Wallpaper");
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled picker returns no intent at all.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
		settle();
		assertFalse(SettingsStore.getInstance(app).hasWallpaper());

		click(root(activity), "Change Wallpaper");
		picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Every read throws OutOfMemoryError, the error a too-large decode raises, so this checks
		// that the app catches it, shows a toast and stores nothing.
		InputStream huge = new InputStream() {
			@Override public int read() {
				throw new OutOfMemoryError("bitmap size exceeds VM budget");
			}
			@Override public int read(byte[] b, int off, int len) {
				return read();
			}
		};
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(serve(huge)));
		settle();
		assertEquals("The image is too large", ShadowToast.getTextOfLatestToast());
		assertFalse(SettingsStore.getInstance(app).hasWallpaper());
		assertFalse(prefs().getBoolean("useLockscreenWallpaper", false));
	}

	@Test
	public void soundSwitchesPersistTheirFlags() {
		click(root(openSettings()), "Sounds");
		Intent intent = shadowOf(app).getNextStartedActivity();
		View root = root(start(SoundPreferencesActivity.class, intent).get());
		assertEquals(Arrays.asList("Back", "Sounds"), texts(root).subList(0, 2));
		// Each sound switch starts on, and one tap each turns all three off.
		for (String row : new String[] { "Lock Sound", "Unlock Sound", "Charging Sound" }) {
			assertTrue(switcher(root, row).isOn());
			tapSwitch(root, row);
		}
		assertFalse(prefs().getBoolean("soundLock", true));
		assertFalse(prefs().getBoolean("soundUnlock", true));
		assertFalse(prefs().getBoolean("soundCharge", true));
		// SettingsStore reads the same "soundCharge" flag the switch wrote.
		assertFalse(SettingsStore.getInstance(app).isSoundChargeEnabled());
	}

	@Test
	public void clearDefaultLauncherRowAppearsOnceAHomeAppIsSavedAndForgetsIt() {
		View root = root(openSettings());
		assertNull(find(root, "Clear default home app"));
		// The home app is saved while the screen is paused; the resume then shows the new row.
		settings.pause();
		SettingsStore.getInstance(app).setDefaultLauncher("com.example.home", "com.example.home.Home", "Other Home");
		settings.resume();
		settle();
		// The row appears right after Activated, and tapping it removes both the saved package and
		// name and the row.
		assertEquals(Arrays.asList("Activated", "Clear default home app", "Wallpaper"), texts(root).subList(2, 5));
		click(root, "Clear default home app");
		assertNull(SettingsStore.getInstance(app).getDefaultLauncherPackage());
		assertNull(SettingsStore.getInstance(app).getDefaultLauncherName());
		assertEquals(Arrays.asList("Activated", "Wallpaper"), texts(root).subList(2, 4));
	}

	@Test
	public void slideTextIsEditedInADialogAndStatusBarSwitchPersists() {
		View root = root(openSettings());
		click(root, "Slide Text");
		// The dialog's first EditText; OK saves its text under "slideTextMessage" and closes the
		// dialog.
		EditText field = first(dialogRoot(), EditText.class);
		field.setText("push to open");
		click(dialogRoot(), "OK");
		assertEquals("push to open", prefs().getString("slideTextMessage", null));
		assertNull(dialogRoot());
		tapSwitch(root, "Disable Status Bar");
		assertTrue(prefs().getBoolean("disableStatusBar", false));
	}

	@Test
	public void activatingWhileTheSystemChooserIsHomeOffersToSetThisAppAsDefault() {
		// HOME resolving to the platform's ResolverActivity in package "android" means no default
		// home is chosen, so the dialog offers to choose one.
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
		View root = root(openSettings());
		tapSwitch(root, "Activated");
		assertFalse(switcher(root, "Activated").isOn());
		click(dialogRoot(), "Set iLocker as default home");
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME) && home.hasCategory(Intent.CATEGORY_DEFAULT));
		// The HOME intent names no component, so Android shows its home chooser.
		assertNull(home.getComponent());
	}
}
