package net.norteza.ilocker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class ActivityHelper {

	/**
	 * Package names that isLockerPackage treats as lock-screen apps. A package matches only on its
	 * exact full name.
	 */
	private static String[] lockerPackages = {
		"net.norteza.ilocker",
		"com.jiubang.goscreenlock",
		"com.teslacoilsw.widgetlocker",
		"mobi.lockscreen.magiclocker",
	};

	/**
	 * Gets the activity that is currently selected as the device's launcher.
	 * @return A ComponentName containing the package name and activity class name of the properly-targeted home activity
	 */
	public static ComponentName getHomeActivity(Context context) {
		PackageManager pm = context.getPackageManager();
		
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		
		// MATCH_DEFAULT_ONLY limits the match to activities declaring CATEGORY_DEFAULT. When
		// several homes exist and none is the default, the result can be the system chooser (see
		// isResolverActivity) rather than a launcher.
		ResolveInfo info = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	}
	
	/**
	 * Checks whether this iLocker is the default home.
	 */
	public static boolean isDefaultHome(Context context) {
		ComponentName home = getHomeActivity(context);
		// Only the package is compared, so any activity of this app counts as the default home.
		return home.getPackageName().equals(context.getPackageName());
	}
	
	/**
	 * Checks whether the given component is the top activity other than this one.
	 */
	public static boolean isTopActivity(Activity context, String pkg, String cls) {
		return ActivityHelper.matchesTopActivity(context, context.getPackageName(), context.getClass().getCanonicalName(), pkg, cls);
	}

	public static boolean matchesTopActivity(Context context, String activePkg, String activeCls, String pkg, String cls) {
		ComponentName top = getTopActivity(context, activePkg, activeCls);
		return top != null && pkg.equals(top.getPackageName()) && cls.equals(top.getClassName());
	}
	
	/**
	 * Gets the top activity of the two most recent tasks that is not the given component.
	 * @return the matching activity, or null
	 */
	public static ComponentName getTopActivity(Context context, String pkg, String cls) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the two most recent tasks are examined. At most one task whose top is the given
		// component can be skipped before null is returned.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
		
		for (ActivityManager.RunningTaskInfo task : tasks) {
			ComponentName act = task.topActivity;
			String name = act.getPackageName();
			String clz = act.getClassName();
			// A top activity counts as "other" if either its package or its class differs from the
			// given one.
			if (!name.equals(pkg) || !clz.equals(cls))
				return act;
		}
		return null;
	}
	
	/**
	 * Checks if current activity is on top
	 * @return true if on top
	 */
	public static boolean isActivityOnTop(Activity context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		try{
			// An empty task list throws here. The exception is caught below and reported as false.
			ComponentName act = tasks.get(0).topActivity;
			String pkg = act.getPackageName();
			String cls = act.getClassName();
			if (!pkg.equals(context.getPackageName()) || !cls.equals(context.getClass().getCanonicalName())) {
				return false;
			}
			return true;
		}
		catch(Exception e){
			
		}
		return false;
	}

	/**
	 * Gets the application label of a component, if possible.
	 */
	public static String getAppLabel(Context context, ComponentName app) {
		PackageManager pm = context.getPackageManager();
		Intent launchApp = new Intent();
		launchApp.setComponent(app);
		ResolveInfo appInfo = pm.resolveActivity(launchApp, 0);
		
		// There is no activity for the component, so the result is null rather than an exception.
		if (appInfo == null) {
			return null;
		}
		
		return appInfo.loadLabel(pm).toString();
	}
	
	/**
	 * Starts home activity.
	 */
	public static void goHome(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(home);
	}
	
	/**
	 * Opens the settings window for an application package.
	 */
	@SuppressLint("InlinedApi")
	public static void openAppSettings(Activity context, ComponentName app) {
		Intent intent = new Intent();
		
		final int SDK_INT = Build.VERSION.SDK_INT;
	    // From API 9 the details screen is reached with a "package:" URI. Older releases open
	    // InstalledAppDetails directly, and the extra key differs between API 8 and the earlier
	    // ones.
	    if (SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
	    	intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	        intent.setData(Uri.fromParts("package", app.getPackageName(), null));
	    } else {
	    	final String pkgExtraName = (SDK_INT == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
	        intent.putExtra(pkgExtraName, app.getPackageName());
	    }
	    
	    context.startActivity(intent);
	}
	
	/**
	 * Checks if a component represents a ResolverActivity.
	 */
	public static boolean isResolverActivity(ComponentName top) {
		// This is the system chooser shown when several activities match an intent and none is set
		// as default.
		return top.getPackageName().equals("android") && top.getClassName().equals("com.android.internal.app.ResolverActivity");
	}
	
	/**
	 * Checks if a package belongs to a known locker.
	 */
	public static boolean isLockerPackage(String pkg) {
		boolean isLocker = false;
		
		for (String lockerPkg : lockerPackages) {
			if (lockerPkg.equals(pkg)) {
				isLocker = true;
				break;
			}
		}
		
		return isLocker;
	}
}
