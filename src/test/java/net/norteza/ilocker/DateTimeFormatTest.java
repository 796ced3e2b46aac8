/*
 * Drives the date and time format editor as a user would: a settings row is tapped, the editor is
 * started from the intent the settings screen requested, the pattern field is edited, and then the
 * preview, the result code and the stored preference are read back. openEditor must run first in
 * each test, because it fills the settingsActivity and request fields that the later checks and
 * the result hand-back use. A separate check binds two field items into one recycled row of the
 * list adapter.
 */
package net.norteza.ilocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import iOS.widget.adapter.ComplexListAdapter;
import iOS.widget.adapter.item.EditTextItem;
import iOS.widget.adapter.item.TextChangeListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class DateTimeFormatTest extends SettingsTestCase {
	private Activity settingsActivity;
	private IntentForResult request;

	/** Taps the settings row and opens the editor Android starts for it. */
	private DateTimeFormatActivity openEditor(String row) {
		settingsActivity = openSettings();
		click(root(settingsActivity), row);
		// Takes the next start-for-result from the settings screen's queue. Its intent both starts
		// the editor and, in the first test, carries the result back.
		request = shadowOf(settingsActivity).getNextStartedActivityForResult();
		return start(DateTimeFormatActivity.class, request.intent).get();
	}

	/** Title, preview, pattern field: the editor's texts after the back button's. */
	private static List<String> shown(Activity editor) {
		List<String> texts = texts(root(editor));
		// Index 0 is the back button's text. After the cut, index 0 is the title and index 1 the
		// preview.
		return texts.subList(1, texts.size());
	}

	/** The pattern applied to the moment the editor previews. */
	private static String preview(DateTimeFormatActivity editor, String pattern) {
		// Formats the editor's own calendar rather than the current time, so the expected text
		// matches even if the clock moves between steps.
		return new SimpleDateFormat(pattern, Locale.US).format(editor.calendar.getTime());
	}

	@Test
	public void dateFormatIsEditedWithALivePreviewAndStored() {
		DateTimeFormatActivity editor = openEditor("Date Format");
		assertEquals("date", request.intent.getStringExtra("type"));
		assertEquals("Date Format", shown(editor).get(0));
		EditText field = first(root(editor), EditText.class);
		field.setText("yyyy MMM");
		settle();
		assertEquals(preview(editor, "yyyy MMM"), shown(editor).get(1));
		ShadowActivity result = shadowOf(editor);
		// Editing alone sets RESULT_OK; the editor is never finished here.
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// Hands the editor's result to the settings screen under the original request, and that is
		// what writes dateFormat.
		shadowOf(settingsActivity).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
		assertEquals("yyyy MMM", prefs().getString("dateFormat", null));
	}

	@Test
	public void anEmptyOrInvalidPatternPreviewsTheDefault() {
		prefs().edit().putString("timeFormat", "HH:mm").commit();
		DateTimeFormatActivity editor = openEditor("Time Format");
		assertEquals("Time Format", shown(editor).get(0));
		assertEquals(preview(editor, "HH:mm"), shown(editor).get(1));
		assertEquals("HH:mm", first(root(editor), EditText.class).getText().toString());
		// Opening with a stored pattern and making no edit leaves the result cancelled.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		EditText field = first(root(editor), EditText.class);
		field.setText("");
		settle();
		assertEquals(preview(editor, "h:mm"), shown(editor).get(1));
		// q is not a SimpleDateFormat letter, so this pattern cannot be applied and the preview
		// falls back to h:mm, just as for empty text.
		field.setText("HH qq");
		settle();
		assertEquals(preview(editor, "h:mm"), shown(editor).get(1));
	}

	@Test
	public void aFieldRowReusedForAnotherItemLeavesThePreviousItemsText() {
		DateTimeFormatActivity editor = openEditor("Time Format");
		StringBuilder date = new StringBuilder("EEEE"), time = new StringBuilder("h:mm");
		ComplexListAdapter adapter = new ComplexListAdapter(editor, new EditTextItem());
		adapter.add(field(date));
		adapter.add(field(time));
		View row = adapter.getView(0, null, null);
		// Binding position 1 into the row made for position 0 returns the same view and shows the
		// second item's text. It must not pass that text to the first item's listener, which would
		// turn date into h:mm.
		assertSame(row, adapter.getView(1, row, null));
		assertEquals("h:mm", first(row, EditText.class).getText().toString());
		assertEquals("EEEE", date.toString());
	}

	private static TextChangeListener field(StringBuilder value) {
		return new TextChangeListener() {
			@Override
			public void onTextChange(String text) {
				// Overwrites the whole value, and toString reports it, so each StringBuilder
				// records the last text its item received.
				value.replace(0, value.length(), text);
			}

			@Override
			public String toString() {
				return value.toString();
			}
		};
	}
}
