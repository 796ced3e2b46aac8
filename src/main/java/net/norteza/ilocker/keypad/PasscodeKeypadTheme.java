/*
 * Default grid theme for the keypad view, supplying the passcode input key images; it adds no
 * overlay drawing and reports no special key, so empty-state changes repaint nothing.
 */
package net.norteza.ilocker.keypad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import net.norteza.ilocker.R;

public class PasscodeKeypadTheme extends GridKeypadTheme {
	
	private Resources resources;
	
	public PasscodeKeypadTheme(Context context) {
		super();
		resources = context.getResources();
	}

	@Override
	public Drawable getKeyDrawable() {
		return resources.getDrawable(R.drawable.passcode_input_keypad);
	}

	@Override
	public Drawable getPressedKeyDrawable() {
		return resources.getDrawable(R.drawable.passcode_input_keypad_pressed);
	}

	@Override
	public int getSpecialKeyIndex() {
		return -1;
	}

}
