/*
 * Two named int constants, copied into callers at compile time.
 */
package net.norteza.res;

public final class SliderIds {
	public static final int slider_theme_default = 2131099650;
	public static final int slider_theme_now_playing = 2131099651;
}
