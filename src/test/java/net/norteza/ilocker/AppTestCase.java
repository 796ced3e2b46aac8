/*
 * Base class for Robolectric tests. Before each test it nulls the static reference fields of a
 * fixed list of classes, keeps the new Application, and sets a solid-colour 32 by 48 bitmap as the
 * system wallpaper. Subclasses get helpers to register the companion launcher's service and
 * provider, to run pending main-looper work, and to read the visible texts under a view.
 */
package net.norteza.ilocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import iOS.animation.AnimationCache;
import net.norteza.iLauncher2.LauncherService;
import net.norteza.iLauncher2.WallpaperProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric gives each test a new Application but keeps static fields, so the program's
 * process-wide singletons are cleared first. Android has a system wallpaper; it is set here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;

	@Before
	public void resetProcess() throws Exception {
		// Only these classes are reset; a static singleton anywhere else keeps its value from the
		// previous test.
		for (Class<?> type : new Class<?>[] { SettingsStore.class, BlobStorageHelper.class, SoundEffectPlayer.class,
				FontManager.class, AnimationCache.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Final fields can't be set and primitives can't take null, so only static
				// non-final object fields are cleared, and arrays are left as they are.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& !field.getType().isPrimitive() && !field.getType().isArray()) {
					// setAccessible lets the loop reach private fields.
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		app = (Application) RuntimeEnvironment.getApplication();
		Bitmap wallpaper = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(0xff336699);
		WallpaperManager.getInstance(app).setBitmap(wallpaper);
	}

	/** Installs the companion launcher stand-in as Android has an installed app's service and provider. */
	protected void installCompanionLauncher() {
		// A bindService call with an intent equal to this one then connects to the binder returned
		// by a newly created LauncherService.
		Intent bind = new Intent(LauncherService.ACTION).setPackage("net.norteza.iLauncher2");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("net.norteza.iLauncher2", LauncherService.class.getName()),
				Robolectric.buildService(LauncherService.class).create().get().onBind(bind));
		// Registers WallpaperProvider under that authority, so content queries for it resolve
		// inside the test process.
		Robolectric.setupContentProvider(WallpaperProvider.class, "net.norteza.iLauncher2");
	}

	protected static void idle() {
		// Runs the main looper's tasks that are due now, such as posted callbacks and service
		// connections.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible text views under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
