/*
 * Keeps the stock player's parsing and play-state logic under five alternative metadata and five
 * play-state action names. registerReceivers adds every one of them, so a broadcast under any of
 * these spellings reaches the receivers.
 */
package net.norteza.ilocker.music;

public class SamsungMusicPlayer extends AndroidMusicPlayer
{
	private final String[] metaChangedActions = new String[] {
		"com.samsung.sec.android.MusicPlayer.metachanged",
		"com.samsung.music.metachanged",
		"com.samsung.sec.metachanged",
		"com.samsung.sec.android.metachanged",
		"com.samsung.MusicPlayer.metachanged"
	};
	
	private final String[] playStateActions = new String[] {
		"com.samsung.sec.android.MusicPlayer.playstatechanged",
		"com.samsung.music.playstatechanged",
		"com.samsung.sec.playstatechanged",
		"com.samsung.sec.android.playstatechanged",
		"com.samsung.MusicPlayer.playstatechanged"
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
}
