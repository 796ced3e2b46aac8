/*
 * Checks how LauncherActivity handles a home-button press while the locker service is running.
 * Robolectric's package manager installs a second home app and sets which component is the
 * preferred home. Setup makes this app's LauncherActivity the default home before the service
 * starts; each press then builds a fresh LauncherActivity, and pick answers the activity picker it
 * opens. The checks read the saved home app from SettingsStore, and read the activities and
 * services started or stopped from Robolectric's shadows.
 */
package net.norteza.ilocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

/** The home button routed by LauncherActivity while LockerService runs. */
public class LauncherActivityTest extends AppTestCase {
	private static final ComponentName HOME_APP = new ComponentName("com.example.home", "com.example.home.Home");
	/**
	 * Matches the MAIN action; setup adds the HOME and DEFAULT categories. The same filter is
	 * given to the installed home app and reused by every setDefaultHome call.
	 */
	private final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
	private ShadowPackageManager packages;
	private SettingsStore settings;

	/** Another home app is installed; this app's LauncherActivity was chosen as the default home. */
	@Before
	public void startLockerService() {
		homeFilter.addCategory(Intent.CATEGORY_HOME);
		homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		packages = shadowOf(app.getPackageManager());
		packages.addActivityIfNotPresent(HOME_APP);
		packages.addIntentFilterForActivity(HOME_APP, homeFilter);
		setDefaultHome(new ComponentName(app, LauncherActivity.class));
		// Runs onCreate and one onStartCommand with start id 1, then idles so that whatever the
		// service posts has run before a test presses home.
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		idle();
		settings = SettingsStore.getInstance(app);
	}

	private void setDefaultHome(ComponentName home) {
		// Clears the preferences recorded for this app's package, then registers home as the
		// preferred activity for the home filter.
		app.getPackageManager().clearPackagePreferredActivities(app.getPackageName());
		app.getPackageManager().addPreferredActivity(homeFilter, IntentFilter.MATCH_CATEGORY_EMPTY, null, home);
	}

	private Activity pressHome() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// The intent names LauncherActivity explicitly, so it is started directly rather than
		// resolved through the preferred home.
		return Robolectric.buildActivity(LauncherActivity.class, home.setClass(app, LauncherActivity.class)).setup().get();
	}

	/** Answers the picker the home button opened, as the system's activity picker would. */
	private static void pick(Activity launcher, int result, ComponentName picked) {
		// The picker shows up in both the plain start queue and the start-for-result queue, so
		// each queue is read once here.
		assertEquals(Intent.ACTION_PICK_ACTIVITY, shadowOf(launcher).getNextStartedActivity().getAction());
		IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(1, picker.requestCode);
		Intent listed = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(listed.hasCategory(Intent.CATEGORY_HOME));
		// A cancelled pick is answered with no data intent. Otherwise the data names the chosen
		// component.
		shadowOf(launcher).receiveResult(picker.intent, result, picked == null ? null : new Intent().setComponent(picked));
	}

	@Test
	public void homeButtonWithNoSavedAppPicksSavesAndStartsIt() {
		Activity launcher = pressHome();
		pick(launcher, Activity.RESULT_OK, HOME_APP);

		// The picked component is saved as a package and a class.
		assertEquals(HOME_APP.getPackageName(), settings.getDefaultLauncherPackage());
		assertEquals(HOME_APP.getClassName(), settings.getDefaultLauncherActivity());
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(HOME_APP, started.getComponent());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void homeRoutingBranches() {
		// A live lock screen is brought back.
		ActivityController<LockerActivity> locker = Robolectric.buildActivity(LockerActivity.class).create();
		Activity launcher = pressHome();
		assertEquals(LockerActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		locker.get().finish();

		// A lock-screen app picked as home is refused: nothing saved or started, the picker may be asked again.
		ComponentName otherLocker = new ComponentName("com.teslacoilsw.widgetlocker", "com.teslacoilsw.widgetlocker.Home");
		// Another app's lock-screen component is installed and then offered as the home pick.
		packages.addActivityIfNotPresent(otherLocker);
		launcher = pressHome();
		pick(launcher, Activity.RESULT_OK, otherLocker);
		assertNull(settings.getDefaultLauncherPackage());
		assertNull(shadowOf(launcher).getNextStartedActivity());
		// Not finishing leaves the launcher open for another pick.
		assertFalse(launcher.isFinishing());

		// A cancelled picker finishes without saving.
		launcher = pressHome();
		pick(launcher, Activity.RESULT_CANCELED, null);
		assertNull(settings.getDefaultLauncherPackage());
		assertTrue(launcher.isFinishing());

		// No longer the default home: the locker service is stopped and the activity finishes.
		setDefaultHome(HOME_APP);
		launcher = pressHome();
		// With another app as the preferred home, a press stops LockerService instead of routing
		// home.
		assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		setDefaultHome(new ComponentName(app, LauncherActivity.class));

		// A saved home app is started.
		settings.setDefaultLauncher(HOME_APP.getPackageName(), HOME_APP.getClassName(), "Home");
		// With activity checking on, starting a component that no longer resolves fails, and the
		// last branch relies on that.
		shadowOf(app).checkActivities(true);
		launcher = pressHome();
		assertEquals(HOME_APP, shadowOf(launcher).getNextStartedActivity().getComponent());
		assertTrue(launcher.isFinishing());

		// A saved home app that no longer starts is forgotten.
		packages.removeActivity(HOME_APP);
		// HOME_APP was removed just above, so the saved entry can no longer be started and both
		// stored fields are cleared.
		launcher = pressHome();
		assertNull(settings.getDefaultLauncherPackage());
		assertNull(settings.getDefaultLauncherActivity());
		assertTrue(launcher.isFinishing());

	}
}
