/*
 * Stores a 40 by 30 bitmap through SettingsStore, clears process state with resetProcess, and
 * reads the bitmap back through a new instance, checking its size and one pixel.
 */
package net.norteza.ilocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

/** The lock-screen wallpaper blob in SettingsStore's SQLite table. */
public class SettingsStoreTest extends AppTestCase {
	@Test
	public void wallpaperBlobSurvivesANewProcess() throws Exception {
		SettingsStore settings = SettingsStore.getInstance(app);
		assertFalse(settings.hasWallpaper());
		Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xff844484);
		settings.setWallpaper(image);

		// getInstance returns a different object after this, as asserted, so the bitmap read below
		// must come from storage and not from the old instance.
		resetProcess();
		SettingsStore reopened = SettingsStore.getInstance(app);
		assertNotSame(settings, reopened);
		assertTrue(reopened.hasWallpaper());
		Bitmap stored = reopened.getWallpaper();
		assertEquals(40, stored.getWidth());
		assertEquals(30, stored.getHeight());
		// The centre pixel must equal the stored colour exactly, so the round trip must not change
		// pixels.
		assertEquals(0xff844484, stored.getPixel(20, 15));
	}
}
