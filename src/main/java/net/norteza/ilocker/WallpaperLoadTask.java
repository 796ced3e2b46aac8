/*
 * Loads the companion launcher's wallpaper bitmap off the main thread. On completion it caches the
 * bitmap, applies it as an offset drawable, and hides the system wallpaper. Either way the
 * controller's task field is cleared, so isWallpaperLoaded reports done even when loading failed
 * or the mode changed.
 */
package net.norteza.ilocker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;

class WallpaperLoadTask extends AsyncTask<Object, Void, Bitmap> {
	final LockController controller;
	
	WallpaperLoadTask(LockController c) {
		controller=c;
	}
	
	@Override protected Bitmap doInBackground(Object... params) {
		return controller.loadWallpaperFromProvider();
	}

	@Override protected void onPostExecute(Bitmap result) {
		applyWallpaper(result);
	}
	
	protected void applyWallpaper(Bitmap result) {
		// Cleared before the checks, so a failed or stale load still lets updateWallpaper start a
		// new one.
		controller.wallpaperTask=null;
		// only apply while the launcher wallpaper mode is still active
		if (result!=null && controller.wallpaperMode==5) {
			Drawable d=new OffsetBitmapDrawable(result, controller.lockerView.getStatusBarHeight());
			controller.cachedLauncherWallpaper=new SoftReference(d);
			controller.lockerView.useOpaqueWindowFormat();
			controller.lockerView.setContainerBackground(d);
			controller.lockerView.setBackgroundImage(null);
			controller.lockerView.hideSystemWallpaper();
		}
	}
}
