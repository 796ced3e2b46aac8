/*
 * Profile that takes part only through artwork broadcasts. Its metadata and play-state actions are
 * null, so neither of those receivers ever selects it, even though parseTrack and isPlaying read a
 * track bundle and status extras. Artwork arrives either as a file path in aaPath, which becomes a
 * file URI, or as a bitmap in aaBitmap.
 */
package net.norteza.ilocker.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.File;

public class PowerAmpPlayer extends MusicPlayerProfile
{
	private final String[] artworkActions = new String[] {
			"com.maxmpz.audioplayer.AA_CHANGED"
	};
	
	@Override
	public String[] getMetaChangedActions()
	{
		return null;
	}

	@Override
	public String[] getPlayStateActions()
	{
		return null;
	}
	
	@Override
	public TrackInfo parseTrack(Intent i)
	{
		TrackInfo track = new TrackInfo();

		Bundle bundle = i.getBundleExtra("track");
		
		track.trackId = bundle.getLong("realId");
		
		track.album = bundle.getString("album");
		track.artist = bundle.getString("artist");
		track.title = bundle.getString("title");
		
		return track;
	}

	@Override
	public boolean isPlaying(AudioManager audioManager, Intent i)
	{
		int status = i.getIntExtra("status", 0);
		boolean paused = i.getBooleanExtra("paused", true);

		// Playing needs status 1 and paused false; missing extras default to status 0 and paused
		// true, so they read as not playing.
		return status == 1 && ! paused;		
	}

	@Override
	public String[] getArtworkActions()
	{
		return artworkActions;
	}

	@Override
	public Uri getArtUri(Intent i)
	{
		String path = i.getStringExtra("aaPath");
		return path == null ? null : Uri.fromFile(new File(path));
	}

	@Override
	public Bitmap getArtBitmap(Intent intent)
	{
		Parcelable bitmap = intent.getParcelableExtra("aaBitmap");
		return bitmap != null && (bitmap instanceof Bitmap) ? (Bitmap)bitmap : null;
	}
}
