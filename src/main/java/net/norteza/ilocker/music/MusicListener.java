/*
 * Callbacks the controller's receivers use to report track, play-state and artwork changes.
 */
package net.norteza.ilocker.music;

import android.graphics.Bitmap;
import android.net.Uri;

public interface MusicListener
{
	void onTrackChanged(TrackInfo info);
	void onPlayingChanged(boolean playing);
	void onUriChanged(Uri uri);
	void onBitmapChanged(Bitmap bitmap);
}
