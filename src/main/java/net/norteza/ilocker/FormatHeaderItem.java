/*
 * A list row whose label is the public text field; it reports itself as disabled.
 */
package net.norteza.ilocker;

import iOS.widget.adapter.item.SwitchablePreference;

class FormatHeaderItem implements SwitchablePreference {

	public String text;
	final DateTimeFormatActivity activity;

	FormatHeaderItem(DateTimeFormatActivity activity) {
		this.activity = activity;
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
