/*
 * Shared helpers for tests that drive screens on Robolectric's main looper. Activities are built
 * through controllers, and each step ends with settle, which runs one second of posted work. Views
 * are found by their visible text in depth-first order, and taps go through performClick or touch
 * events. openSettings sets the `settings` controller that subclasses pause and resume.
 */
package net.norteza.ilocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import iOS.widget.Switcher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the settings-side tests: the settings screen as the launcher icon opens it, rows, switches. */
abstract class SettingsTestCase extends AppTestCase {
	ActivityController<PreferencesActivity> settings;

	PreferencesActivity openSettings() {
		// The same intent as a launcher-icon start, aimed explicitly at PreferencesActivity.
		Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, PreferencesActivity.class);
		// setup takes the activity through create, start, resume and into a visible window, so its
		// views have sizes before any tap.
		settings = Robolectric.buildActivity(PreferencesActivity.class, icon).setup();
		settle();
		return settings.get();
	}

	/** Starts the activity Android would start for an intent an activity sent. */
	static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller;
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	static void settle() {
		// Moves the looper clock ahead one second, running work posted with delays up to that, so
		// the effects of a tap are in place before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	static View dialogRoot() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog exists or the latest one was dismissed, which the tests check after
		// a choice.
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
	}

	/** The visible text view showing the text, or null. */
	static TextView find(View view, String text) {
		// Hidden subtrees are skipped, so rows that are present but hidden count as absent.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		// Depth-first and in child order, so the first matching view in the tree wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the row or button that shows the text. */
	static void click(View root, String text) {
		View view = find(root, text);
		// Climbs to the nearest clickable ancestor, but stops at a direct child of
		// GroupedListView, the row, and clicks that; text that is not shown makes find return null
		// and this throws.
		while (!view.isClickable() && !(view.getParent() instanceof iOS.widget.GroupedListView)) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	static <V extends View> V first(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			V found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Switcher switcher(View root, String rowText) {
		// Expects the switch to be a sibling of the row's label text view; otherwise it returns
		// null.
		ViewGroup row = (ViewGroup) find(root, rowText).getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof Switcher) {
				return (Switcher) row.getChildAt(i);
			}
		}
		return null;
	}

	/** A finger tap on a view at (x, y), then the main looper runs for a second. */
	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 40 ms apart, with no meta state, so the view sees a
		// tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	static void tapSwitch(View root, String rowText) {
		Switcher s = switcher(root, rowText);
		// Taps the centre of the switch, using its laid-out size.
		touch(s, s.getWidth() / 2f, s.getHeight() / 2f);
	}
}
