/*
 * Lets lock-screen tests reach LockerActivity as the system would, with helpers to act on it and
 * read it back. lock() starts LockerService once, sends a screen-off broadcast, takes the
 * LockerActivity intent the service started and builds the activity from that intent. It keeps the
 * controller for tests that send new intents. The touch helpers turn view-local points into window
 * coordinates and dispatch whole gestures through the activity, so parents may intercept touches
 * as they do on a device; idle advances the main looper's clock so animations and timers run.
 */
package net.norteza.ilocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Shows the lock screen the way Android does: the locker service, then a screen-off broadcast. */
@Config(qualifiers = "w360dp-h640dp")
public abstract class LockScreenTestBase extends AppTestCase {
	/**
	 * Built on first use and reused for the rest of the test, so each test has at most one running
	 * service.
	 */
	private LockerService service;
	/**
	 * The controller from the most recent lock(); each later call replaces it.
	 */
	protected ActivityController<LockerActivity> controller;

	protected LockerService service() {
		if (service == null) {
			// Runs create, then one onStartCommand with start id 1.
			service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1).get();
		}
		return service;
	}

	protected LockerActivity lock() {
		service();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Lets the service handle screen-off and start the lock screen before the started-activity
		// queue is read.
		idle();
		Intent started = startedLockScreen();
		// setup runs the activity up to resumed and visible, so layout sizes are known; the
		// following idle runs what the activity posted.
		controller = Robolectric.buildActivity(LockerActivity.class, started).setup();
		idle();
		return controller.get();
	}

	protected Intent startedLockScreen() {
		// Drains the started-activity queue up to the first LockerActivity. Intents for other
		// activities are dropped along the way, and null means none was started.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			if (LockerActivity.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	protected void put(String key, Object value) {
		// Booleans are stored as booleans, and any other value is cast to String, so only those
		// two types may be passed.
		if (value instanceof Boolean) {
			SettingsStore.getInstance(app).getEditor().putBoolean(key, (Boolean) value).commit();
		} else {
			SettingsStore.getInstance(app).getEditor().putString(key, (String) value).commit();
		}
	}

	protected boolean played(int raw) {
		// Reads the private soundPool field of the shared player and asks its shadow whether that
		// resource was played.
		SoundPool pool = ReflectionHelpers.getField(SoundEffectPlayer.getInstance(app), "soundPool");
		return shadowOf(pool).wasResourcePlayed(raw);
	}

	protected static Intent battery(int status, int level) {
		// Scale 100 makes level a percentage. A caller may put another scale afterwards, as the
		// battery-level test does.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	/** Whether a bitmap drawable shows the pixels of the drawable resource. */
	protected static boolean shows(Drawable drawable, int res) {
		// Decodes the resource fresh and compares pixels with sameAs, so two separately decoded
		// bitmaps can match. A drawable that is not a bitmap drawable never matches.
		Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), res);
		return drawable instanceof BitmapDrawable && bitmap.sameAs(((BitmapDrawable) drawable).getBitmap());
	}

	protected List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		// Collects every broadcast sent so far, in order, including those sent before the lock
		// screen opened.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		return actions;
	}

	protected static void idle(long millis) {
		// Advances the main looper's clock and runs the tasks that fall due, which is how
		// animations and delays complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger put on the view's point (x, y), moved by (dx, dy) in moveMillis, lifted liftMillis later. */
	protected static void drag(Activity activity, View view, float x, float y, float dx, float dy, long moveMillis,
			long liftMillis) {
		gesture(activity, view, x, y, dx, dy, moveMillis, liftMillis, MotionEvent.ACTION_UP);
	}

	/** A finger put on the view's point (x, y) and moved by dx, then the gesture is cancelled, as a parent that intercepts it does. */
	protected static void cancel(Activity activity, View view, float x, float y, float dx) {
		gesture(activity, view, x, y, dx, 0, 100, 0, MotionEvent.ACTION_CANCEL);
	}

	private static void gesture(Activity activity, View view, float x, float y, float dx, float dy, long moveMillis,
			long liftMillis, int endAction) {
		int[] at = new int[2];
		// getLocationInWindow turns the view-local point into window coordinates for the
		// activity's dispatch.
		view.getLocationInWindow(at);
		x += at[0];
		y += at[1];
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Sends four evenly spaced moves, skipped when there is no movement. For dx 100 over 200
		// ms they fall at 50, 100, 150 and 200 ms, at x + 25, 50, 75 and 100.
		for (int i = 1; i <= 4 && (dx != 0 || dy != 0); i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + moveMillis * i / 4, MotionEvent.ACTION_MOVE,
					x + dx * i / 4, y + dy * i / 4, 0));
		}
		// The final move and the end event share the time moveMillis + liftMillis at the end
		// point. For example, with dx 100, moveMillis 200 and liftMillis 50, both go at 250 ms at
		// x + 100.
		for (int action : new int[] { MotionEvent.ACTION_MOVE, endAction }) {
			// A finger held still before it lifts (the move) has no speed left.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + moveMillis + liftMillis, action, x + dx, y + dy, 0));
		}
	}

	protected static void tap(Activity activity, View view) {
		// A zero-distance drag at the centre: a down, then a move and an up 50 ms later at the
		// same point.
		drag(activity, view, view.getWidth() / 2f, view.getHeight() / 2f, 0, 0, 0, 50);
	}

	/** Slides the knob of the bottom bar fully right and lets go. */
	protected static void slide(LockerActivity activity) {
		// Moving by the bar's whole width from (10, 10) takes the knob to the far end whatever the
		// screen width.
		drag(activity, activity.bottomBar.knob, 10, 10, activity.bottomBar.getWidth(), 0, 200, 50);
	}

	/** Taps a keypad key at the centre of its cell: keys 0..11 row by row on the 640 x 432 design grid. */
	protected static void tapKey(Activity activity, View keypad, int key) {
		// Scales design coordinates to the view. Key 11 on a 640 x 432 keypad lands at (534, 378);
		// on a 320-wide view, x would be 267.
		float x = (106 + 214 * (key % 3)) * keypad.getWidth() / 640f;
		float y = (54 + 108 * (key / 3)) * keypad.getHeight() / 432f;
		drag(activity, keypad, x, y, 0, 0, 0, 50);
	}

	/** Taps each digit's key on a keypad, as a finger would. */
	protected static void type(Activity activity, View keypad, String digits) {
		for (char c : digits.toCharArray()) {
			// Digits 1 to 9 map to keys 0 to 8, and 0 maps to key 10, the middle of the last row.
			// The characters must be digits.
			tapKey(activity, keypad, c == '0' ? 10 : c - '1');
		}
	}

	/** The current time in the pattern, as the lock screen's English formats show it. */
	protected static String now(String pattern) {
		// Uses the default time zone, so it follows any zone a test sets.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
