/*
 * Describes how one player broadcasts. It gives the actions to listen for, each possibly null when
 * unused, and how to read track data, playing state and artwork from matching intents.
 */
package net.norteza.ilocker.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;

public abstract class MusicPlayerProfile
{
	public abstract String[] getMetaChangedActions();
	public abstract String[] getPlayStateActions();
	
	public abstract String[] getArtworkActions();
	
	public abstract TrackInfo parseTrack(Intent intent);
	public abstract boolean isPlaying(AudioManager audioManager, Intent intent);
	public abstract Uri getArtUri(Intent intent);
	public abstract Bitmap getArtBitmap(Intent intent);
}
