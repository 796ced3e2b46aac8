/*
 * Stand-in for the system wallpaper service's WallpaperManager.getDrawable(), which Robolectric
 * leaves unanswered: it hands back the wallpaper that was set, as Android does.
 */
package net.norteza.host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class SystemWallpaperShadow extends ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
		// With no system bitmap set this returns null, whereas Android's getDrawable falls back to
		// the built-in default wallpaper.
		return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
	}
}
