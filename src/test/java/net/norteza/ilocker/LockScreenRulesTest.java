/*
 * Pins the detailed rules behind the lock screen. These are how KeypadView maps touches to key
 * cells, which of seventeen battery images a level selects, and which background is used for
 * stored, system and live wallpapers and album art. It also covers the fallback for unusable
 * stored date and time formats. The keypad test builds the view alone and dispatches raw touch
 * events to it; the others go through lock() from LockScreenTestBase and feed in broadcasts and
 * settings.
 */
package net.norteza.ilocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.norteza.ilocker.keypad.DeviceKeypadTheme;
import net.norteza.ilocker.keypad.KeypadView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/** The rules the lock-screen jobs rest on. */
public class LockScreenRulesTest extends LockScreenTestBase {

	@Test
	public void keypadFindsEachKeyInsideItsCellOnlyAndReportsItsCharacter() {
		KeypadView pad = new KeypadView(app);
		pad.setKeypadTheme(new DeviceKeypadTheme(app));
		// 640 px wide, the keypad image's 640 x 432 design units map one to one.
		pad.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), 0);
		// A height spec of 0 is UNSPECIFIED, so the height comes from the width: a width of 640
		// gives the full 432 design height.
		assertEquals(432, pad.getMeasuredHeight());
		pad.layout(0, 0, 640, 432);
		StringBuilder keys = new StringBuilder();
		// Each reported key is appended, so a press that hits no key adds nothing.
		pad.setOnKeyPressListener((view, key) -> keys.append(key));

		// (534, 378) is the centre of column 2, row 3, the last cell, and it reports a backspace.
		// This press alone plays no tock.
		press(pad, 534, 378, 534, 378);
		assertFalse(played(R.raw.tock));
		assertEquals("\b", keys.toString());
		keys.setLength(0);
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 3; column++) {
				// Cell centres are at 106 + 214 × column and 54 + 108 × row. Twelve cells give
				// eleven characters, so one cell reports nothing, and 0 comes from the middle of
				// the last row.
				press(pad, 106 + 214 * column, 54 + 108 * row, 106 + 214 * column, 54 + 108 * row);
			}
		}
		assertEquals("1234567890\b", keys.toString());
		assertTrue(played(R.raw.tock));

		keys.setLength(0);
		// Cell edges: the first column ends before 212, the second starts at 214, the first row
		// starts at 2; the far corner is the last key; a key lifted elsewhere still counts.
		press(pad, 211.4f, 54, 211.4f, 54);
		press(pad, 212.6f, 54, 212.6f, 54);
		press(pad, 213.6f, 54, 213.6f, 54);
		press(pad, 106, 1.4f, 106, 1.4f);
		press(pad, 106, 2, 106, 2);
		press(pad, 639.4f, 431.4f, 639.4f, 431.4f);
		press(pad, 320, 162, 10, 400);
		// The six edge presses give 1, nothing, 2, nothing, 1 and a backspace. The last press went
		// down in column 1, row 1 and was lifted at (10, 400), yet it still reports 5.
		assertEquals("121\b5", keys.toString());

		keys.setLength(0);
		// A disabled keypad reports no key.
		pad.setEnabled(false);
		press(pad, 106, 54, 106, 54);
		assertEquals("", keys.toString());
	}

	private static void press(View view, float x, float y, float upX, float upY) {
		// Both events carry down time 0 and metaState 0. The up comes 40 ms later at (upX, upY),
		// which may lie outside the cell the down hit.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, upX, upY, 0));
	}

	@Test
	public void batteryLevelPicksOneOfSeventeenImages() {
		LockerActivity activity = lock();
		List<Integer> shown = new ArrayList<>();
		// -1 marks a full battery at 45 on a scale of 50, which is 90 percent. The other values go
		// out as charging at that level out of 100.
		for (int level : new int[] { 0, 3, 4, 96, 97, 100, -1 }) {
			app.sendBroadcast(level < 0 ? battery(BatteryManager.BATTERY_STATUS_FULL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
					: battery(BatteryManager.BATTERY_STATUS_CHARGING, level));
			idle();
			ImageView battery = activity.findViewById(R.id.battery);
			for (int i = 1; i <= 17; i++) {
				// Each pass checks all seventeen images by resource name, so a level that matched
				// no image or several would change the list's length.
				if (shows(battery.getDrawable(), app.getResources().getIdentifier("batterybg_" + i, "drawable", app.getPackageName()))) {
					shown.add(i);
				}
			}
		}
		// 3 and 4 land on different images, as do 96 and 97; 0 and 100 take the two ends, and the
		// full-status pass at 90 percent gives 15.
		assertEquals(Arrays.asList(1, 1, 2, 16, 17, 17, 15), shown);
	}

	@Test
	public void withoutAStoredImageInUseTheBackgroundIsTheSystemOrLiveWallpaper() {
		put("useLockscreenWallpaper", true);
		LockerActivity activity = lock();
		// With the lock-screen setting on but no stored image, the mode is 3 and the container
		// shows the system wallpaper scaled to its width.
		assertEquals(3, activity.lockController.getWallpaperMode());
		Bitmap system = ((BitmapDrawable) activity.lockerContainer.getBackground()).getBitmap();
		assertEquals(activity.lockerContainer.getWidth(), system.getWidth());
		int pixel = system.getPixel(0, 0);
		// The summed per-channel distance from the expected colour must stay under 16.
		assertTrue(Math.abs(Color.red(pixel) - 0x33) + Math.abs(Color.green(pixel) - 0x66) + Math.abs(Color.blue(pixel) - 0x99) < 16);

		Bitmap stored = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
		SettingsStore.getInstance(app).setWallpaper(stored);
		put("useLockscreenWallpaper", false);
		// A stored image with the setting off still gives mode 3.
		assertEquals(3, lock().lockController.getWallpaperMode());

		// Setting the shadow's static wallpaperInfo makes the wallpaper manager report a live
		// wallpaper.
		ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", Shadow.newInstanceOf(WallpaperInfo.class));
		activity = lock();
		assertEquals(4, activity.lockController.getWallpaperMode());
		// Mode 4 lets the window show the wallpaper: the flag is set, the decor background is
		// fully transparent and the container has no background.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
		assertEquals(0, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
		assertNull(activity.lockerContainer.getBackground());

		// Album art blacks the background out; once the music pauses the live wallpaper shows again.
		app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Feeling Good"));
		app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", true));
		app.sendBroadcast(new Intent("com.maxmpz.audioplayer.AA_CHANGED")
				.putExtra("aaBitmap", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		idle();
		// The mode switches to 6 only once the track, play state and art broadcasts have all been
		// handled.
		assertEquals(6, activity.lockController.getWallpaperMode());
		app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", false));
		idle();
		assertEquals(4, activity.lockController.getWallpaperMode());
		assertNull(activity.lockerContainer.getBackground());
	}

	@Test
	public void aBadOrEmptyStoredFormatFallsBackToTheDefault() {
		put("dateFormat", "yyyy-qq");
		put("timeFormat", "");
		// The clock is sampled before and after locking, and the shown texts must equal one of the
		// samples. A minute turning over during lock() therefore does not fail the test.
		List<String> before = Arrays.asList(now("h:mm"), now("EEEE, MMMM d"));
		// topBar shows the time, then the date, each in the default pattern that replaces the bad
		// or empty stored one.
		List<String> shown = texts(lock().topBar);
		List<String> after = Arrays.asList(now("h:mm"), now("EEEE, MMMM d"));
		assertTrue(shown + " " + after, shown.equals(before) || shown.equals(after));
	}
}
