/*
 * Supports the settings screen in two tasks: checking that this app is the default home app, and
 * choosing the lock-screen wallpaper. checkDefaultLauncher returns true after sending the user
 * home when the home activity is this app's LauncherActivity; otherwise it shows a dialog whose
 * choice LauncherDialogListener handles. For the wallpaper, launchImagePicker runs first and
 * applyPickedImage takes its result: the image is decoded and scaled to the display, the host is
 * told the option is on, and the bitmap is stored through SettingsStore.
 */
package net.norteza.ilocker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import iOS.dialog.ListDialog;
import net.norteza.ilocker.activity.ActivityHelper;

public class WallpaperController {

	private Context context;
	private SettingsStore settings;
	private ToggleListener host;

	public WallpaperController(Context context, ToggleListener host) {
		this.context = context;
		this.host = host;
		this.settings = SettingsStore.getInstance(context);
	}

	public boolean checkDefaultLauncher(Activity activity) {
		LinkedHashMap choices = new LinkedHashMap();
		ComponentName defaultHome = ActivityHelper.getHomeActivity(context);
		// The match needs both the package and the canonical class name of LauncherActivity.
		if (defaultHome.getPackageName().equals(context.getPackageName()) &&
				defaultHome.getClassName().equals(LauncherActivity.class.getCanonicalName())) {
			ActivityHelper.goHome(activity);
		} else {
			// Key 0 is offered only for a labelled home component that isResolverActivity rejects;
			// if it is not added, key 1 becomes the only choice.
			if (defaultHome != null && !ActivityHelper.isResolverActivity(defaultHome)) {
				String appLabel = ActivityHelper.getAppLabel(context, defaultHome);
				if (appLabel != null) {
					// The home app's label fills the placeholder in the formatted string.
					choices.put(0, String.format(context.getString(R.string.clear_defaults_on), appLabel));
				}
			}
			if (choices.isEmpty()) {
				choices.put(1, context.getString(R.string.set_ilocker_default_launcher));
			}
			ListDialog dialog = new ListDialog(activity);
			dialog.setTitle(R.string.activation_failed);
			dialog.setMessage(R.string.should_be_set_as_default_home);
			dialog.setItems(choices);
			dialog.setNegativeButton(android.R.string.cancel, null);
			dialog.setOnItemClickListener(new LauncherDialogListener(this, activity, defaultHome));
			dialog.show();
			// false lets the switch listener refuse the change.
			return false;
		}
		return true;
	}

	public void launchImagePicker(android.support.v4.app.Fragment fragment, int requestCode) {
		Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
		imageIntent.setType("image/*");
		fragment.startActivityForResult(imageIntent, requestCode);
	}

	/**
	 * true means a wallpaper is already stored. false means the picker was launched, and the image
	 * arrives later through the fragment's result.
	 */
	public boolean pickWallpaperIfMissing(android.support.v4.app.Fragment fragment, int requestCode) {
		if (settings.hasWallpaper()) {
			return true;
		} else {
			launchImagePicker(fragment, requestCode);
			return false;
		}
	}

	public void applyPickedImage(android.support.v4.app.Fragment fragment, Intent data) {
		Uri uri = data.getData();
		// A result with no URI is ignored.
		if (uri != null) {
			InputStream stream;
			try {
				stream = this.context.getContentResolver().openInputStream(uri);
			} catch (FileNotFoundException ignore) {
				// A URI that cannot be opened is dropped with no message.
				return;
			}
			Bitmap bitmap;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 halves the memory of a full-color decode. An OutOfMemoryError while
				// decoding shows a toast and returns.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeStream(stream, null, options);
			} catch (OutOfMemoryError outOfMemoryError) {
				Toast.makeText(fragment.getActivity(), this.context.getString(R.string.message_image_too_large), Toast.LENGTH_SHORT).show();
				return;
			} finally {
				// The stream is closed on every path, and errors from close are ignored.
				try {
					stream.close();
				} catch (Throwable ignore) { }
			}
			// The picked content could not be decoded as an image
			if (bitmap == null) {
				return;
			}
			Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			// The bitmap is scaled to exactly the display size with filtering, without keeping its
			// aspect ratio. Example: 2000x1500 on a 1080x1920 display becomes 1080x1920; a bitmap
			// already that size is used as is.
			Bitmap sized = bitmap.getWidth() != width || bitmap.getHeight() != height ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
			// The host is told the option is on before the bitmap is compressed and written.
			host.onValueChanged(true);
			settings.setWallpaper(sized);
		}
	}
}
