/*
 * Gives the whole process one access point to app settings. Simple values live in the default
 * SharedPreferences, while the lock-screen wallpaper is kept as PNG bytes under the key
 * "lockscreenWallpaper" in the blob table. setWallpaper also keeps the bitmap in a soft-reference
 * cache that getWallpaper checks before reading the database, so a recently set wallpaper can be
 * returned without decoding until the collector clears it.
 */
package net.norteza.ilocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;

public class SettingsStore  {

	private static SettingsStore instance;
	/**
	 * The field is static, so the cache is shared by all callers; the SoftReference lets the
	 * collector drop the bitmap when memory runs low.
	 */
	private static SoftReference wallpaperCache;

	private Context context;
	private BlobStorageHelper database;
	private SharedPreferences preferences;

	public static synchronized SettingsStore getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsStore(context);
		}
		return instance;
	}

	private SettingsStore(Context context) {
		// The singleton keeps the application context, so it holds no reference to an Activity.
		this.context = context.getApplicationContext();
		this.database = BlobStorageHelper.getInstance(this.context);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Each getter reads one key, and the second argument is returned when the key is absent: the
	 * camera grabber and the three sound switches default to on, and the other getters default to
	 * null or false.
	 */
	public String getDefaultLauncherPackage() {
		return preferences.getString("defaultLauncherPackage", null);
	}

	public String getDefaultLauncherActivity() {
		return preferences.getString("defaultLauncherActivity", null);
	}

	public String getDefaultLauncherName() {
		return preferences.getString("defaultLauncherName", null);
	}

	public boolean isUseLockscreenWallpaper() {
		return preferences.getBoolean("useLockscreenWallpaper", false);
	}

	public String getDateFormat() {
		return preferences.getString("dateFormat", null);
	}

	public String getTimeFormat() {
		return preferences.getString("timeFormat", null);
	}

	public String getSlideTextMessage() {
		return preferences.getString("slideTextMessage", null);
	}

	public boolean isDisableStatusBar() {
		return preferences.getBoolean("disableStatusBar", false);
	}

	public boolean isCameraGrabberEnabled() {
		return preferences.getBoolean("cameraGrabber", true);
	}

	public String getPasscode() {
		return preferences.getString("passcode", null);
	}

	public boolean isSoundLockEnabled() {
		return preferences.getBoolean("soundLock", true);
	}

	public boolean isSoundUnlockEnabled() {
		return preferences.getBoolean("soundUnlock", true);
	}

	public boolean isSoundChargeEnabled() {
		return preferences.getBoolean("soundCharge", true);
	}

	/**
	 * Callers must commit or apply the returned editor themselves.
	 */
	public SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}

	/**
	 * Putting null for a key removes it, so all three launcher getters then return null; commit
	 * writes synchronously.
	 */
	public void clearDefaultLauncher() {
		preferences.edit()
			.putString("defaultLauncherPackage", null)
			.putString("defaultLauncherActivity", null)
			.putString("defaultLauncherName", null)
			.commit();
	}

	/**
	 * All three values go in one commit, so they change together.
	 */
	public void setDefaultLauncher(String packageName, String activityName, String name) {
		preferences.edit()
			.putString("defaultLauncherPackage", packageName)
			.putString("defaultLauncherActivity", activityName)
			.putString("defaultLauncherName", name)
			.commit();
	}

	public Bitmap getWallpaper() {
		// The cache is tried first; a missing reference or a collected bitmap falls through to the
		// database.
		Bitmap wallpaper = wallpaperCache == null ? null : (Bitmap) wallpaperCache.get();
		if (wallpaper == null) {
			SQLiteDatabase db = database.getWritableDatabase();
			try {
				Cursor query = db.query("blobStorage", new String[]{ "`value`" }, "`key`=?", new String[]{ "lockscreenWallpaper" }, null, null, null);
				try {
					// The primary key allows at most one row. RGB_565 uses 2 bytes per pixel
					// instead of 4, so a 1080x1920 image takes about 4 MB rather than 8 MB, with
					// no alpha.
					if (query.moveToNext()) {
						byte[] bytes = query.getBlob(0);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						wallpaper = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
					}
				} catch (IllegalStateException ignore) {
					wallpaper = null;
				} finally {
					// Cursor and database are each closed in a finally block, even when reading
					// throws.
					query.close();
				}
			} finally {
				db.close();
			}
		}
		return wallpaper;
	}

	/**
	 * Only checks that the row exists, fetching just the key column, so the blob is neither read
	 * nor decoded.
	 */
	public boolean hasWallpaper() {
		SQLiteDatabase db = database.getWritableDatabase();
		try {
			Cursor query = db.query("blobStorage", new String[]{ "`key`" }, "`key`=?", new String[]{ "lockscreenWallpaper" }, null, null, null);
			try {
				return query.moveToNext();
			} finally {
				query.close();
			}
		} finally {
			db.close();
		}
	}

	/**
	 * A null array deletes the row; otherwise "insert or replace" overwrites any earlier row for
	 * the key, since the key is the primary key.
	 */
	private void storeWallpaperBytes(byte[] bytes) {
		SQLiteDatabase db = database.getWritableDatabase();
		try {
			if (bytes == null) {
				db.delete("blobStorage", "`key`=?", new String[]{ "lockscreenWallpaper" });
			} else {
				db.execSQL("insert or replace into blobStorage(`key`,`value`) values (?, ?)", new Object[]{ "lockscreenWallpaper", bytes });
			}
		} finally {
			db.close();
		}
	}

	public void setWallpaper(Bitmap bitmap) {
		byte[] bytes;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			bytes = stream.toByteArray();
		} finally {
			try {
				stream.close();
			} catch (Throwable ignore) { }
		}
		// The cache is set before the write, so the next getWallpaper returns this bitmap without
		// a database read.
		wallpaperCache = new SoftReference(bitmap);
		storeWallpaperBytes(bytes);
	}
}
