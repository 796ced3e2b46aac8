/*
 * Profile for players that broadcast the stock music app's intents. Track fields come from the id,
 * artist, album and track extras, and the playing state comes from the playing extra. It lists no
 * artwork actions and yields no art, so ArtworkReceiver never matches it. Several profiles extend
 * it and replace only the action names.
 */
package net.norteza.ilocker.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;

public class AndroidMusicPlayer extends MusicPlayerProfile
{
	private final String[] metaChangedActions = new String[] { "com.android.music.metachanged" };
	private final String[] playStateActions = new String[] { "com.android.music.playstatechanged" };

	@Override
	public String[] getMetaChangedActions()
	{
		return metaChangedActions;
	}

	@Override
	public String[] getPlayStateActions()
	{
		return playStateActions;
	}

	@Override
	public String[] getArtworkActions()
	{
		return null;
	}

	@Override
	public TrackInfo parseTrack(Intent i)
	{
		TrackInfo track = new TrackInfo();
		// A missing id yields -1, which openArtDescriptor in TrackInfo treats as no track, so it
		// skips the media store lookups.
		track.trackId = i.getLongExtra("id", -1L);
		track.artist = i.getStringExtra("artist");
		track.album = i.getStringExtra("album");
		track.title = i.getStringExtra("track");
		return track;
	}

	@Override
	public Uri getArtUri(Intent i)
	{
		return null;
	}

	@Override
	public boolean isPlaying(AudioManager audioManager, Intent i)
	{
		// The playing extra wins when present. Without it, an intent sent while any music stream
		// is active yields true.
		return i.hasExtra("playing") ? i.getBooleanExtra("playing", false) : audioManager.isMusicActive();
	}

	@Override
	public Bitmap getArtBitmap(Intent intent)
	{
		return null;
	}

}
