/*
 * Lays out twelve keys in three columns and four rows on a 640 by 432 design surface and maps key
 * indices to characters, leaving the drawing overlay empty for subclasses.
 */
package net.norteza.ilocker.keypad;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Theme laid out in a 3x4 grid.
 */
public abstract class GridKeypadTheme extends KeypadTheme {

	protected static int rows = 4, columns = 3;
	
	@Override
	public boolean getKeyBounds(int key, Rect outRegion) {
		if (key >= rows * columns) {
			return false;
		}
		
		// Each row is 108 units tall with a 2-unit gap above it, and columns are split by small
		// gaps, so a touch at, for example, x 213 or y 109 finds no key.
		int row = key / columns, col = key % columns;
		
		// Top/bottom
		outRegion.top = 108 * row + 2;
		outRegion.bottom = outRegion.top + 108 - 2;
		
		// Left/right
		switch (col) {
		case 0:
			outRegion.left = 0;
			outRegion.right = 213 - 1;
			break;
		case 1:
			outRegion.left = 214;
			outRegion.right = 426;
			break;
		case 2:
			outRegion.left = 428;
			outRegion.right = 640;
			break;
		}

		return true;
	}

	@Override
	public int getDesignWidth() {
		return 640;
	}

	@Override
	public int getDesignHeight() {
		return 432;
	}

	@Override
	public int getKeyCount() {
		return rows * columns;
	}

	@Override
	public boolean isKeySelectable(int key) {
		return key != 9;
	}

	@Override
	public char getKeyChar(int key) {
		if (key >= rows * columns) {
			throw new IndexOutOfBoundsException();
		}
		// Index 9 maps to '\0', which the view never reports; 10 is '0' and 11 is a backspace.
		char c = '\0';
		if (key <= 8) {
			c = Character.forDigit(key + 1, 10);
		} else if (key == 10) {
			c = Character.forDigit(0, 10);
		} else if (key == 11) {
			c = (char) 0x0008; // backspace
		}
		return c;
	}
	
	@Override
	public void drawKeypad(Canvas canvas, float scaleX, float scaleY, Rect tmpRegion) {
	}
}
