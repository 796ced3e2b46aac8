/*
 * Routes each launch intent. If the locker service is running, it shows the live lock screen, else
 * forwards to the saved home app, else asks the user to pick one. If the service is not running,
 * it starts it and shows a dialog. When this package is not the default home at a check, it stops
 * the service and finishes. It registers itself with Application as the pending finishable and
 * unregisters without finishing on destroy.
 */
package net.norteza.ilocker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import iOS.app.DialogBuilder;
import net.norteza.ilocker.activity.ActivityHelper;

public class LauncherActivity extends Activity implements Finishable {
	private SettingsStore settings;
	private DialogBuilder activatedDialog;

	/**
	 * Registers with the Application before routing, then sends the launch intent through the same
	 * logic as later intents.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((Application)getApplication()).setFinishable(this);
		settings = SettingsStore.getInstance(this);
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Application application = (Application)getApplication();

		if (application.hasLockerService()) {
			if (application.hasLiveActivity()) {
				launchLockerActivity();
				return;
			} else {
				String pkg = settings.getDefaultLauncherPackage();
				String cls = settings.getDefaultLauncherActivity();

				// The saved home app is used only when both its package and its class are stored.
				if (pkg != null && cls != null) {
					launchHomeActivity(pkg, cls, true);
					return;
				}
			}
		} else {
			// The service is not running: it is started only if this package is still the default
			// home.
			if (!checkLauncherEnabled()) {
				return;
			}

			showActivatedDialog();
			return;
		}

		// Reached only when the service runs, no lock screen is live and no home app is saved.
		if (!checkLauncherEnabled())
			return;

		// Request code 1 must match the check in onActivityResult.
		pickLauncher(this, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The dialog is dismissed when the activity pauses, and showActivatedDialog builds a fresh
		// one the next time.
		if (activatedDialog != null) {
			activatedDialog.dismiss();
			activatedDialog = null;
		}
	}

	/**
	 * Passes false, so destruction only drops this activity from the Application without calling
	 * finish again.
	 */
	@Override
	protected void onDestroy() {
		((Application)getApplication()).finishPendingActivity(false);
		super.onDestroy();
	}

	private static void pickLauncher(Activity activity, int requestCode) {
		// The system's activity picker, listing the home apps.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		Intent picker = new Intent(Intent.ACTION_PICK_ACTIVITY);
		picker.putExtra(Intent.EXTRA_INTENT, home);
		activity.startActivityForResult(picker, requestCode);
	}

	private void launchLockerActivity() {
		Intent intent = new Intent(this, LockerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		// A transition of 0, 0 suppresses the switch animation.
		overridePendingTransition(0, 0);

		finish();
	}

	private boolean checkLauncherEnabled() {
		// If this package is not the default home, it stops the service, which also clears its
		// preferred activities, finishes, and reports false so callers return.
		if (!ActivityHelper.isDefaultHome(this)) {
			((Application)getApplication()).stopLockerService();
			finish();
			return false;
		}

		return true;
	}

	/**
	 * Starts the locker service before showing the dialog, replacing any dialog still open.
	 */
	private void showActivatedDialog() {
		((Application)getApplication()).startLockerService();

		if (activatedDialog != null)
			activatedDialog.dismiss();

		activatedDialog = new DialogBuilder(this);
		activatedDialog.setTitle(R.string.ilocker_activated);
		activatedDialog.setPositiveButton(android.R.string.ok, new FinishClickListener(this));
		activatedDialog.show();
	}

	private void launchHomeActivity(String pkg, String cls, boolean again) {
		// The second start happens only when requested and ActivityHelper reports that component
		// already on top.
		again = again && ActivityHelper.isTopActivity(this, pkg, cls);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClassName(pkg, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			startActivity(intent);

			if (again)
				startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When the saved component can no longer be started, the saved choice is erased, so
			// the next launch shows the picker.
			settings.clearDefaultLauncher();
		}

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				ComponentName component = data.getComponent();

				if (component != null) {
					String pkg = component.getPackageName();

					if (ActivityHelper.isLockerPackage(pkg))
						return;

					Intent intent = new Intent();
					intent.setComponent(component);
					// Resolving confirms the picked component exists and supplies its label as the
					// shortcut name. If it does not resolve, nothing is saved.
					ResolveInfo info = getPackageManager().resolveActivity(intent, 0);

					if (info != null) {
						String cls = component.getClassName();
						String shortcutName = info.loadLabel(getPackageManager()).toString();
						settings.setDefaultLauncher(pkg, cls, shortcutName);
						// Passes false, so the newly picked app is started once.
						launchHomeActivity(pkg, cls, false);
					}
				}
			}

			finish();
		}
	}
}
