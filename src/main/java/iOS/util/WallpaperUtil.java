/*
 * Drops the wallpaper that WallpaperManager holds in memory. Ice Cream Sandwich and later call
 * forgetLoadedWallpaper. Older releases null the mWallpaper and mDefaultWallpaper fields of its
 * sGlobals object through ReflectionUtil, ignoring any failure.
 */
package iOS.util;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.os.Build;

public class WallpaperUtil {

    @SuppressLint("NewApi")
    public static void clearWallpaperCache(WallpaperManager wm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            wm.forgetLoadedWallpaper();
        } else {
            try {
                Object globals = ReflectionUtil.getField(wm, "sGlobals");
                ReflectionUtil.setField(globals, "mWallpaper", null);
                ReflectionUtil.setField(globals, "mDefaultWallpaper", null);
            } catch (Throwable e) {
            }
        }
    }
}
