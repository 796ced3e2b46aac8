/*
 * Screen for editing a date or a time format pattern. It builds a scrolling grouped list with a
 * preview row above a pattern row, reads the "type" and "format" extras, picks a date or time
 * formatter, and shows the pattern applied to a fixed base calendar. The result is set to canceled
 * at start.
 */
package net.norteza.ilocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import iOS.app.BaseActivity;
import iOS.widget.GroupedListView;
import iOS.widget.ScrollView;
import iOS.widget.adapter.ComplexListAdapter;
import iOS.widget.adapter.item.EditTextItem;
import iOS.widget.adapter.item.TextItem;

import java.util.Calendar;

import net.norteza.ilocker.date.LocalizedDateFormat;
import net.norteza.ilocker.date.LocalizedTimeFormat;
import net.norteza.ilocker.date.TextFormatter;

public class DateTimeFormatActivity extends BaseActivity {
	private GroupedListView list;
	ComplexListAdapter adapter;
	FormatHeaderItem previewItem;
	private FormatListItem formatItem;
	private String type;
	Calendar calendar;
	TextFormatter formatter;
	Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: setupList attaches to the list that setupView creates, and loadFormat
		// writes into the items that setupList creates.
		setupView();
		setupList();
		loadFormat();
	}

	private void loadFormat() {
		Intent intent = getIntent();
		// A missing "type" extra throws at equals below. Any value other than "date" selects the
		// time formatter.
		type = intent.getStringExtra("type");
		String pattern = intent.getStringExtra("format");

		if (type.equals("date")) {
			formatter = new LocalizedDateFormat(this);
			setTitle(R.string.personalization_date_format);
		} else {
			formatter = new LocalizedTimeFormat(this);
			setTitle(R.string.personalization_time_format);
		}

		formatter.setPattern(pattern);
		// Built after type is set, because createBaseCalendar reads it.
		calendar = createBaseCalendar();
		formatItem.format = pattern;
		previewItem.text = formatter.format(calendar);

		// Redraws the rows so both get their newly written text.
		adapter.notifyDataSetInvalidated();
		// Leaving without another setResult call reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}

	/**
	 * Takes the current time with seconds and milliseconds zeroed, so 14:37:52.123 becomes
	 * 14:37:00.000. For dates it also moves to midnight: AM with hour 0 and minute 0 gives
	 * 00:00:00 of the same day.
	 */
	private Calendar createBaseCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		if (type.equals("date")) {
			calendar.set(Calendar.AM_PM, Calendar.AM);
			calendar.set(Calendar.HOUR, 0);
			calendar.set(Calendar.MINUTE, 0);
		}

		return calendar;
	}

	private void setupList() {
		adapter = new ComplexListAdapter(this, new EditTextItem(), new TextItem());
		formatItem = new FormatListItem(this);
		previewItem = new FormatHeaderItem(this);

		// Added first, so the preview row sits above the pattern row.
		adapter.add(previewItem);
		adapter.add(formatItem);

		list.setAdapter(adapter);
	}

	private void setupView() {
		ScrollView scrollView = new ScrollView(this);
		setContentView(scrollView);

		LayoutInflater inflater = getLayoutInflater();

		// Inflated with no parent, so the XML root's layout params are not applied before addView.
		LinearLayout root = (LinearLayout)inflater.inflate(R.layout.preference_content, null);
		scrollView.addView(root);

		list = new GroupedListView(this);
		list.setBorderStyle(2);
		root.addView(list);
	}
}
