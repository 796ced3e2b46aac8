/*
 * Exercises the lock screen end to end. LockScreenTestBase starts LockerService and sends a
 * screen-off broadcast, and each test then drives LockerActivity through touches, key events and
 * the broadcasts it listens to. Tests advance the main looper's clock so animations and timers can
 * finish. Checks cover telephony state, the clock, the unlock slider, the passcode keypad,
 * charging, music metadata and controls, volume, the camera grabber, the stored wallpaper and
 * settings read from SettingsStore. Played sounds, sent broadcasts and started activities are read
 * from Robolectric's shadows, and PanelShadow counts status-bar collapses.
 */
package net.norteza.ilocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.util.ReflectionHelpers;

/** The lock screen's features, each started as Android starts it. */
public class LockScreenTest extends LockScreenTestBase {

	@Test
	public void screenOffLocksOutsideCallsAndACallClosesTheLockScreen() {
		TelephonyManager phone = (TelephonyManager) service().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing phone at screen-off must not start the lock screen.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(startedLockScreen());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		LockerActivity activity = lock();
		assertTrue(played(R.raw.lock));
		// On a fresh lock screen the lock sound plays and the bottom bar carries only the default
		// slide text.
		assertEquals(Arrays.asList("slide to unlock"), texts(activity.bottomBar));
		// Answering a call (off-hook) finishes the open lock screen.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clockShowsStoredFormatsAndTurnsWithTheMinuteAndDay() throws Exception {
		put("timeFormat", "HH.mm");
		put("dateFormat", "d.M.yyyy");
		lock(); // loads the classes, so the next lock screen shows well within the 8 s below
		// Calendar reads the JVM's clock, which Robolectric can't move: a zone puts midnight 8 s ahead.
		TimeZone zone = TimeZone.getDefault();
		// The default zone's offset is chosen so that local time is 86,392,000 ms into the day,
		// which is 23:59:52. For example, at 10:00 UTC (36,000,000 ms) the offset is 50,392,000
		// and the sum is 86,392,000. The value always lies between -8,000 and 86,392,000, so the
		// int cast cannot overflow.
		TimeZone.setDefault(new SimpleTimeZone((int) (86_392_000L - System.currentTimeMillis() % 86_400_000L), "-"));
		try {
			View top = lock().topBar;
			String today = now("d.M.yyyy");
			assertEquals(Arrays.asList("23.59", today), texts(top));
			// Real time must pass for the minute to turn, so the test sleeps until now() leaves
			// 23.59.
			while (now("HH.mm").equals("23.59")) {
				Thread.sleep(100);
			}
			// Lets the lock screen's pending clock update run; after it, both the time and the
			// date must have changed.
			idle(500);
			assertEquals(Arrays.asList("00.00", now("d.M.yyyy")), texts(top));
			assertNotEquals(today, now("d.M.yyyy"));
		} finally {
			// Restores the zone so that later tests and now() use the real one.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void slidingTheKnobFullyRightUnlocksAndAnEarlyReleaseSpringsBack() {
		LockerActivity activity = lock();
		UnlockBottomBar bar = activity.bottomBar;
		// Drags 100 px right, holds for 50 ms and lifts. The knob follows the finger, then springs
		// back within 300 ms.
		drag(activity, bar.knob, 10, 10, 100, 0, 200, 50);
		assertTrue(bar.knob.getTranslationX() > 0);
		idle(300);
		assertEquals(0f, bar.knob.getTranslationX(), 0f);
		// A cancelled drag also returns the knob.
		cancel(activity, bar.knob, 10, 10, 100);
		idle(300);
		assertEquals(0f, bar.knob.getTranslationX(), 0f);
		assertFalse(activity.isFinishing());

		slide(activity);
		idle(500);
		// Unlocking animates the top and bottom bars away. The activity then finishes, and the
		// USER_PRESENT broadcast and the unlock sound go out.
		assertTrue(activity.topBar.getAnimation().hasEnded());
		assertTrue(activity.bottomBarContainer.getAnimation().hasEnded());
		assertTrue(activity.isFinishing());
		assertTrue(broadcasts().contains("net.norteza.ilocker.action.USER_PRESENT"));
		assertTrue(played(R.raw.unlock));
	}

	@Test
	public void passcodeKeypadChecksFourDigitsAndCancelOrBackSlideItAway() {
		// The stored passcode makes the slide open the keypad instead of unlocking.
		put("passcode", "2580");
		LockerActivity activity = lock();
		slide(activity);
		idle(500);
		assertEquals(View.VISIBLE, activity.keypadView.getVisibility());
		assertEquals(Arrays.asList("Enter Passcode"), texts(activity.lockerContainer));
		type(activity, activity.keypadView, "123");
		assertEquals(3, filledDots(activity));
		type(activity, activity.keypadView, "4");
		// The fourth digit completes the entry, and it is checked at once; the dots clear 300 ms
		// later.
		assertEquals(Arrays.asList("Wrong Passcode\nTry again"), texts(activity.lockerContainer));
		idle(300);
		assertEquals(0, filledDots(activity));
		assertFalse(activity.isFinishing());

		// Key 11 is the keypad's last cell. Here it cancels, and the keypad slides away to bring
		// back the slider.
		tapKey(activity, activity.keypadView, 11);
		idle(500);
		assertEquals(View.GONE, activity.keypadView.getVisibility());
		assertEquals(Arrays.asList("slide to unlock"), texts(activity.bottomBarContainer));

		slide(activity);
		idle(500);
		// Back also hides the keypad.
		activity.onBackPressed();
		idle(500);
		assertEquals(View.GONE, activity.keypadView.getVisibility());

		slide(activity);
		idle(500);
		// The right code unlocks the same way the slider does without a passcode.
		type(activity, activity.keypadView, "2580");
		idle(500);
		assertTrue(activity.isFinishing());
		assertTrue(broadcasts().contains("net.norteza.ilocker.action.USER_PRESENT"));
	}

	private static int filledDots(LockerActivity activity) {
		// Counts the four passcode fields whose background bitmap matches the dot drawable, which
		// gives how many digits have been typed.
		int filled = 0;
		for (int id : new int[] { R.id.image_passcode_1, R.id.image_passcode_2, R.id.image_passcode_3, R.id.image_passcode_4 }) {
			filled += shows(activity.findViewById(id).getBackground(), R.drawable.ui_passcode_field_background_dot) ? 1 : 0;
		}
		return filled;
	}

	@Test
	public void chargingShowsTheBatteryForItsLevelOnAPlainBackgroundAndPlugInBeeps() {
		// The broadcast is sticky, so the lock screen reads a discharging battery at 50 percent
		// when it registers.
		app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50));
		LockerActivity activity = lock();
		assertEquals(View.GONE, activity.batteryContainer.getVisibility());
		assertFalse(played(R.raw.beep_beep));

		// Plugging in beeps, and the sticky charging state at 50 percent shows batterybg_9 both in
		// the image and in its reflection.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 50));
		idle();
		assertTrue(played(R.raw.beep_beep));
		assertEquals(View.VISIBLE, activity.batteryContainer.getVisibility());
		assertTrue(shows(((ImageView) activity.findViewById(R.id.battery)).getDrawable(), R.drawable.batterybg_9));
		assertTrue(shows(ReflectionHelpers.getField(activity.findViewById(R.id.battery_reflection), "batteryImage"),
				R.drawable.batterybg_9));
		// While charging, both the container and the window decor lose their backgrounds.
		// Unplugging hides the battery and restores the container's background.
		assertNull(activity.lockerContainer.getBackground());
		assertNull(activity.getWindow().getDecorView().getBackground());

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		assertEquals(View.GONE, activity.batteryContainer.getVisibility());
		assertNotNull(activity.lockerContainer.getBackground());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes from a descriptor as Android does; legacy graphics close it
	public void musicBroadcastsSetTrackArtAndPlayState() throws IOException {
		LockerActivity activity = lock();
		app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Nina")
				.putExtra("album", "Pastel").putExtra("track", "Feeling Good"));
		app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", true));
		app.sendBroadcast(new Intent("com.maxmpz.audioplayer.AA_CHANGED")
				.putExtra("aaBitmap", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		idle();
		// The three metadata fields are among the top bar's texts, and the playing state shows the
		// controls with the pause icon.
		assertTrue(texts(activity.topBar).containsAll(Arrays.asList("Nina", "Feeling Good", "Pastel")));
		assertEquals(View.VISIBLE, activity.albumArt.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playback_controls).getVisibility());
		assertTrue(shows(((ImageView) activity.findViewById(R.id.now_playing_playpause)).getDrawable(),
				R.drawable.now_playing_transport_pause));

		// Art from a file is measured and decoded through one descriptor, which is closed after.
		Drawable bitmapArt = activity.albumArt.getDrawable();
		// A 30 x 30 PNG is written to the cache and sent as a path instead of a bitmap.
		File cover = new File(app.getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Sinnerman"));
		app.sendBroadcast(new Intent("com.maxmpz.audioplayer.AA_CHANGED").putExtra("aaPath", cover.getPath()));
		idle();
		assertNotSame(bitmapArt, activity.albumArt.getDrawable());
		// No descriptor of this process may still point at the cover file, which shows it was
		// closed. This listing relies on the Linux /proc file system.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(cover.getCanonicalFile(), fd.getCanonicalFile());
		}

		// Pausing hides the controls and sets the icon back to play.
		app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", false));
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.playback_controls).getVisibility());
		assertTrue(shows(((ImageView) activity.findViewById(R.id.now_playing_playpause)).getDrawable(),
				R.drawable.now_playing_transport_play));
	}

	@Test
	public void menuBackAndANewIntentToggleFullControlsWhichHideAfterTenSeconds() {
		LockerActivity activity = lock();
		View controls = activity.findViewById(R.id.playback_controls);
		// Menu opens the full controls in place of the time.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, controls.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.textview_time).getVisibility());
		// The controls are still shown after 9 s and hidden once the tenth second passes.
		idle(9_000);
		assertEquals(View.VISIBLE, controls.getVisibility());
		idle(1_000);
		assertEquals(View.GONE, controls.getVisibility());

		// Back toggles the controls: the first press shows them and the second hides them.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, controls.getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, controls.getVisibility());
		// A new intent marked launchedByService leaves the controls hidden; one without the extra
		// shows them.
		controller.newIntent(new Intent(app, LockerActivity.class).putExtra("launchedByService", true));
		assertEquals(View.GONE, controls.getVisibility());
		controller.newIntent(new Intent(app, LockerActivity.class));
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void transportButtonsSendMediaKeysAndTheSliderAndVolumeKeysSetTheMusicVolume() {
		LockerActivity activity = lock();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		idle();
		for (int id : new int[] { R.id.now_playing_prev, R.id.now_playing_playpause, R.id.now_playing_next }) {
			// A press that a parent takes over sends nothing, and the button still answers a tap.
			cancel(activity, activity.findViewById(id), 5, 5, 0);
			tap(activity, activity.findViewById(id));
		}
		// Each tap must yield its key code twice, so the cancelled presses before the taps sent
		// nothing.
		List<Integer> keys = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())) {
				keys.add(((KeyEvent) i.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
			}
		}
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
				KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
				KeyEvent.KEYCODE_MEDIA_NEXT), keys);

		// Two volume-up presses must raise the music stream by two steps within 500 ms.
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		idle(500);
		assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		View slider = activity.findViewById(R.id.slider_volume);
		// Dragging the slider a full width left from its middle takes the music volume to 0.
		drag(activity, slider, slider.getWidth() / 2f, slider.getHeight() / 2f, -slider.getWidth(), 0, 200, 50);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void grabberDraggedPastHalfOpensTheCameraAndAShorterDragSlidesBack() {
		LockerActivity activity = lock();
		View grabber = activity.findViewById(R.id.grabber);
		int height = activity.lockerContainer.getHeight();
		// A quarter-height drag up, held for 300 ms before lifting, moves the container with the
		// finger to within 1 px. The container springs back within a second and the camera does
		// not open.
		drag(activity, grabber, 5, 5, 0, -height / 4, 400, 300);
		assertEquals(-height / 4, activity.lockerContainer.getTranslationY(), 1);
		idle(1000);
		assertEquals(0, activity.lockerContainer.getTranslationY(), 0);
		assertFalse(broadcasts().contains("android.intent.action.CAMERA_BUTTON"));

		// A drag of three fifths of the height passes the halfway mark, so the container is hidden
		// and CAMERA_BUTTON is broadcast.
		drag(activity, grabber, 5, 5, 0, -height * 3 / 5, 400, 300);
		idle(1000);
		assertEquals(View.GONE, activity.lockerContainer.getVisibility());
		assertTrue(broadcasts().contains("android.intent.action.CAMERA_BUTTON"));
	}

	@Test
	public void aTapBouncesTheGrabberAndAFlingOpensTheCamera() {
		LockerActivity activity = lock();
		View grabber = activity.findViewById(R.id.grabber);
		tap(activity, grabber);
		// 150 ms after a tap the container is lifted; by 1 s it is back at rest.
		idle(150);
		assertTrue(activity.lockerContainer.getTranslationY() < 0);
		idle(1000);
		assertEquals(0, activity.lockerContainer.getTranslationY(), 0);
		assertFalse(broadcasts().contains("android.intent.action.CAMERA_BUTTON"));

		// A drag of 100 px up in 40 ms, with no hold before the lift, still has speed. It
		// therefore counts as a fling and opens the camera.
		drag(activity, grabber, 5, 5, 0, -100, 40, 0);
		idle(1000);
		assertTrue(broadcasts().contains("android.intent.action.CAMERA_BUTTON"));
	}

	@Test
	public void backgroundIsTheStoredWallpaperWhenThatSettingIsOn() {
		Bitmap stored = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
		stored.eraseColor(0xffcc3300);
		SettingsStore.getInstance(app).setWallpaper(stored);
		put("useLockscreenWallpaper", true);
		LockerActivity activity = lock();
		// With the setting on, the stored image is used: the mode is 2 and the background has the
		// same pixels as the stored image.
		assertEquals(2, activity.lockController.getWallpaperMode());
		assertTrue(((BitmapDrawable) activity.lockerContainer.getBackground()).getBitmap().sameAs(stored));
	}

	@Test
	@Config(shadows = PanelShadow.class)
	public void slideTextGrabberAndStatusBarSettingsAreObeyed() {
		put("slideTextMessage", "swipe me");
		put("cameraGrabber", false);
		put("disableStatusBar", true);
		LockerActivity activity = lock();
		assertEquals(Arrays.asList("swipe me"), texts(activity.bottomBar));
		assertEquals(View.GONE, activity.findViewById(R.id.grabber).getVisibility());
		// The count is static and shared, so it is reset before the focus loss is sent.
		PanelShadow.collapses = 0;
		// Losing window focus with disableStatusBar set collapses the status-bar panels exactly
		// once.
		activity.onWindowFocusChanged(false);
		assertEquals(1, PanelShadow.collapses);
	}

	/** Android's status bar service, which records the panel collapses. */
	@Implements(StatusBarManager.class)
	public static class PanelShadow extends ShadowStatusBarManager {
		/**
		 * Counts collapses across every instance of this shadow. Nothing resets it but the test
		 * itself.
		 */
		static int collapses;

		@Implementation
		protected void collapsePanels() {
			collapses++;
		}
	}
}
