/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * method signatures. Android SDK 35 lacks it; this empty type lets the shadow load.
 */
package android.app.wallpaper;

/**
 * Empty here, unlike Android's class, which has members describing a wallpaper.
 */
public final class WallpaperDescription {
}
