/*
 * Named int constants in name order, which here is also ascending value order. As static final
 * compile-time constants they are copied into each calling class, so a changed value reaches
 * callers only after they are recompiled.
 */
package net.norteza.res;

public final class DrawableIds {
	public static final int caret = 2130837526;
	public static final int default_background = 2130837527;
	public static final int default_background_repeat = 2130837528;
	/**
	 * Values are not consecutive: this one follows 2130837528 with a gap, so a new constant cannot
	 * be assumed to take the next integer.
	 */
	public static final int list_divider = 2130837536;
	public static final int list_divider_3d = 2130837537;
	public static final int list_selector = 2130837538;
	public static final int list_selector_bar = 2130837539;
	public static final int navigation_back = 2130837541;
	public static final int navigation_back_pressed = 2130837542;
	public static final int navigation_back_selector = 2130837543;
	public static final int navigation_button = 2130837544;
	public static final int navigation_button_pressed = 2130837545;
	public static final int navigation_button_selector = 2130837546;
	/**
	 * Another gap from 2130837546 to 2130837552. Order by name and order by value still agree.
	 */
	public static final int now_playing_volume_fill = 2130837552;
	public static final int now_playing_volume_thumb = 2130837553;
	public static final int now_playing_volume_track = 2130837554;
	public static final int rounded_corner_background = 2130837560;
	public static final int slider_handle = 2130837561;
	public static final int slider_handle_down = 2130837562;
	public static final int smallappicon_mask = 2130837563;
	public static final int smallappicon_outline = 2130837564;
	public static final int smallappicon_overlay = 2130837565;
	public static final int switch_mask = 2130837566;
	public static final int switch_off = 2130837567;
	public static final int switch_on = 2130837568;
	public static final int switch_shadow = 2130837569;
	public static final int switch_thumb = 2130837570;
	public static final int switch_thumb_pressed = 2130837571;
	public static final int table_next = 2130837572;
	public static final int table_next_pressed = 2130837573;
	public static final int table_next_selector = 2130837574;
	/**
	 * Each name maps to its own value, so constants whose names differ only by a suffix are never
	 * interchangeable.
	 */
	public static final int titlebar_background = 2130837575;
	public static final int ui_alert_sheet_text_field_background = 2130837577;
	public static final int ui_popup_alert_sheet_background = 2130837583;
	public static final int ui_popup_alert_sheet_button = 2130837584;
	public static final int ui_popup_alert_sheet_button_default = 2130837585;
	public static final int ui_popup_alert_sheet_button_default_img = 2130837586;
	public static final int ui_popup_alert_sheet_button_normal = 2130837587;
	public static final int ui_popup_alert_sheet_button_press = 2130837588;
	public static final int ui_scroller_indicator_black = 2130837589;
	public static final int ui_slider_blue = 2130837590;
	public static final int ui_slider_white = 2130837591;
}
