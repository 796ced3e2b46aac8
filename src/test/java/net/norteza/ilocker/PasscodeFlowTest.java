/*
 * Drives the passcode feature end to end: the settings row opens PasscodeLockActivity, a row there
 * opens the PasscodeInputActivity keypad, and the keypad's result comes back to the passcode
 * screen, which stores or removes the "passcode" preference and relabels its rows. The `lock`
 * field is shared state: openPasscodeScreen must run first to set it, and openInput and returnTo
 * then work on it. openInput leaves the keypad request queued so returnTo can take it and deliver
 * the keypad's result code and intent, imitating what Android does when the keypad finishes.
 */
package net.norteza.ilocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PasscodeFlowTest extends SettingsTestCase {
	private ActivityController<PasscodeLockActivity> lock;

	/** The passcode screen as the settings row opens it. */
	private View openPasscodeScreen() {
		click(root(openSettings()), "Passcode Lock");
		// getNext takes the settings screen's request off the queue, so a later check of that
		// screen's started activities does not see it again.
		lock = start(PasscodeLockActivity.class, shadowOf(settings.get()).getNextStartedActivityForResult().intent);
		return root(lock.get());
	}

	/** Taps a passcode row; returns the keypad screen Android starts for it. */
	private PasscodeInputActivity openInput(String row) {
		click(root(lock.get()), row);
		// The passcode screen is paused and stopped as it would be under the keypad, so the
		// restart, start and resume in returnTo follow a stopped activity, in Android's order.
		lock.pause().stop();
		// peek rather than getNext leaves the request queued; returnTo removes it with getNext and
		// answers it.
		Intent input = shadowOf(lock.get()).peekNextStartedActivityForResult().intent;
		return (PasscodeInputActivity) start(PasscodeInputActivity.class, input).get();
	}

	/** Hands the keypad screen's result back and brings the passcode screen to the front again. */
	private void returnTo(PasscodeInputActivity input) {
		ShadowActivity result = shadowOf(input);
		IntentForResult request = shadowOf(lock.get()).getNextStartedActivityForResult();
		// Passes the keypad's result code and result intent, which may be null after a cancel, to
		// the passcode screen's onActivityResult.
		shadowOf(lock.get()).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
		// The passcode screen comes back to the front only after it has the result, so its rows
		// are redrawn from the new preference on the same root view the tests keep.
		lock.restart().start().resume();
		settle();
	}

	/** Presses the digits on the keypad view as a finger would. */
	private static void type(PasscodeInputActivity input, String digits) {
		LockScreenTestBase.type(input, input.keypad, digits);
		settle();
	}

	/** The row texts, below the title bar's back button and title. */
	private static List<String> rows(View root) {
		List<String> texts = texts(root);
		// Skips the first two texts, "Back" and the title, which the first test checks; a screen
		// with fewer than two texts would throw here.
		return texts.subList(2, texts.size());
	}

	private static String shown(PasscodeInputActivity input) {
		// The whole list of visible texts, used both as the searched text and as the assertion
		// message, so a failed check prints the entire screen.
		return texts(root(input)).toString();
	}

	@Test
	public void passcodeIsTurnedOnByEnteringItTwiceAndTheSummaryShowsOn() {
		View root = openPasscodeScreen();
		assertEquals(Arrays.asList("Back", "Passcode Lock"), texts(root).subList(0, 2));
		assertEquals(Arrays.asList("Turn Passcode On", "Change Passcode"), rows(root));
		PasscodeInputActivity input = openInput("Turn Passcode On");
		assertTrue(shown(input), shown(input).contains("Enter a passcode"));
		type(input, "1234");
		assertTrue(shown(input), shown(input).contains("Re-enter your passcode"));
		type(input, "1234");
		// A second entry that matches the first makes the keypad finish itself.
		assertTrue(input.isFinishing());
		returnTo(input);
		assertEquals("1234", prefs().getString("passcode", null));
		assertEquals(Arrays.asList("Turn Passcode Off", "Change Passcode"), rows(root));

		// The settings screen is paused and resumed so it shows the new summary, which is expected
		// to read "On".
		settings.pause().resume();
		settle();
		assertTrue(texts(root(settings.get())).contains("On"));
	}

	@Test
	public void aMismatchedRepeatStartsTheNewPasscodeOver() {
		openPasscodeScreen();
		PasscodeInputActivity input = openInput("Turn Passcode On");
		type(input, "1234");
		type(input, "5678");
		// A mismatched repeat keeps the keypad open, shows the error, and goes back to the first
		// prompt, so the next two entries count as a new pair.
		assertFalse(input.isFinishing());
		assertTrue(shown(input), shown(input).contains("Passcodes did not match. Try again."));
		assertTrue(shown(input), shown(input).contains("Enter a passcode"));
		type(input, "5678");
		type(input, "5678");
		// Checked on the keypad's own shadow without returnTo; the new passcode travels in the
		// "newPassword" extra.
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		assertEquals("5678", shadowOf(input).getResultIntent().getStringExtra("newPassword"));
	}

	@Test
	public void changingAsksTheOldPasscodeAndRefusesTheSameOneAgain() {
		// commit writes synchronously, so the passcode is stored before any activity reads it.
		prefs().edit().putString("passcode", "1234").commit();
		openPasscodeScreen();
		PasscodeInputActivity input = openInput("Change Passcode");
		assertTrue(shown(input), shown(input).contains("Enter your old passcode"));
		type(input, "9999");
		// A wrong old passcode keeps the prompt and raises the failed-attempt count, here to 1.
		assertTrue(shown(input), shown(input).contains("Failed passcode attempts: 1"));
		type(input, "1234");
		assertTrue(shown(input), shown(input).contains("Enter your new passcode"));
		type(input, "1234");
		// A new passcode equal to the stored one is refused before the repeat step.
		assertTrue(shown(input), shown(input).contains("Enter a different passcode"));
		type(input, "4321");
		assertTrue(shown(input), shown(input).contains("Re-enter your new passcode"));
		type(input, "4322");
		assertTrue(shown(input), shown(input).contains("Passcodes did not match. Try again."));
		assertTrue(shown(input), shown(input).contains("Enter your new passcode"));
		type(input, "4321");
		type(input, "4321");
		assertTrue(input.isFinishing());
		returnTo(input);
		assertEquals("4321", prefs().getString("passcode", null));
	}

	@Test
	public void turningOffNeedsTheCurrentPasscodeAndCountsWrongEntries() {
		prefs().edit().putString("passcode", "1234").commit();
		View root = openPasscodeScreen();
		PasscodeInputActivity input = openInput("Turn Passcode Off");
		assertTrue(shown(input), shown(input).contains("Enter your passcode"));
		type(input, "1111");
		type(input, "2222");
		assertTrue(shown(input), shown(input).contains("Failed passcode attempts: 2"));
		assertFalse(input.isFinishing());
		type(input, "1234");
		assertTrue(input.isFinishing());
		returnTo(input);
		assertNull(prefs().getString("passcode", null));
		assertEquals(Arrays.asList("Turn Passcode On", "Change Passcode"), rows(root));
	}

	@Test
	public void cancelKeepsThePasscodeAndChangeIsDisabledWhileOff() {
		View root = openPasscodeScreen();
		click(root, "Change Passcode");
		// With no passcode stored, tapping Change starts nothing, so the queue stays empty.
		assertNull(shadowOf(lock.get()).peekNextStartedActivityForResult());
		PasscodeInputActivity input = openInput("Turn Passcode On");
		type(input, "12");
		// Two digits and then Cancel: the keypad finishes with RESULT_CANCELED, and after returnTo
		// delivers that result no passcode has been stored.
		click(root(input), "Cancel");
		assertTrue(input.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
		returnTo(input);
		assertNull(prefs().getString("passcode", null));
		assertEquals(Arrays.asList("Turn Passcode On", "Change Passcode"), rows(root));
	}
}
