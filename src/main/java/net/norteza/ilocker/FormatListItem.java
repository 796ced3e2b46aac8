/*
 * Holds the pattern being edited in the format activity. Each new text re-patterns the activity's
 * formatter, refreshes the preview row with the formatted calendar, invalidates the list and sets
 * RESULT_OK with the new pattern, so the caller receives the last edit.
 */
package net.norteza.ilocker;

import android.app.Activity;
import android.content.Intent;

import iOS.widget.adapter.item.SwitchablePreference;
import iOS.widget.adapter.item.TextChangeListener;

class FormatListItem implements SwitchablePreference, TextChangeListener {

	public String format;
	final DateTimeFormatActivity activity;

	FormatListItem(DateTimeFormatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChange(String text) {
		// Text equal to the current format is ignored, so a repeated change event causes no redraw
		// and no result update.
		if (format == null || !format.equals(text)) {
			format = text;
			activity.formatter.setPattern(text);
			activity.previewItem.text = activity.formatter.format(activity.calendar);
			activity.adapter.notifyDataSetInvalidated();
			if (activity.resultIntent == null) {
				activity.resultIntent = new Intent();
			}
			activity.resultIntent.putExtra("format", text);
			// The intent is created once, so each edit overwrites the same "format" extra.
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		}
	}

	@Override
	public String toString() {
		return format;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
