/*
 * Uses the stock player's track parsing but listens for its own metadata and paused actions, and
 * judges playing state by the extras alone.
 */
package net.norteza.ilocker.music;

import android.content.Intent;
import android.media.AudioManager;

public class LastFmPlayer extends AndroidMusicPlayer
{
	private final String[] metaChangedActions = new String[] {
		"fm.last.android.metachanged"
	};

	private final String[] playStateActions = new String[] {
		"fm.last.android.playbackpaused"
	};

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
	public boolean isPlaying(AudioManager audioManager, Intent i)
	{
		// Any intent carrying position counts as playing, whatever its value; the AudioManager is
		// not consulted.
		return i.hasExtra("position");
	}
}
