/*
 * Callback a keypad view invokes with each released key's character.
 */
package net.norteza.ilocker.keypad;

public interface KeyPressListener {

	void onKeyPress(KeypadView parent, char key);
	
}
