/*
 * Named int constants. Being static final with constant values, they are copied into callers at
 * compile time.
 */
package net.norteza.res;

public final class AnimIds {
	public static final int activity_close_enter = 2130968576;
	public static final int activity_close_exit = 2130968577;
	/**
	 * Values rise with the names but skip numbers, as between 2130968579 and 2130968581.
	 */
	public static final int activity_open_enter = 2130968578;
	public static final int activity_open_exit = 2130968579;
	public static final int app_exit = 2130968581;
	public static final int button_lightening_fade_out = 2130968583;
	public static final int dialog_in = 2130968587;
	public static final int dialog_out = 2130968588;
}
