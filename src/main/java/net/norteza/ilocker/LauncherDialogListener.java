/*
 * Acts on the launcher dialog built in checkDefaultLauncher. Item 0 opens the app settings for the
 * current home component, and any other item, such as the key 1 choice, sends the user to the home
 * screen.
 */
package net.norteza.ilocker;

import android.app.Activity;
import android.content.ComponentName;

import iOS.dialog.OnItemClickListener;
import net.norteza.ilocker.activity.ActivityHelper;

class LauncherDialogListener implements OnItemClickListener {

	final WallpaperController controller;

	private final Activity activity;
	private final ComponentName component;

	LauncherDialogListener(WallpaperController controller, Activity activity, ComponentName component) {
		this.controller = controller;
		this.activity = activity;
		this.component = component;
	}

	@Override
	public void onItemClick(int which) {
		if (which == 0) {
			ActivityHelper.openAppSettings(activity, component);
		} else {
			ActivityHelper.goHome(activity);
		}
	}
}
