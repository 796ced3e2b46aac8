/*
 * Extends the stock player profile, inheriting how it reads track extras and playing state, and
 * only swaps in a different pair of broadcast action names.
 */
package net.norteza.ilocker.music;

public class HtcMusicPlayer extends AndroidMusicPlayer
{
	private final String[] metaChangedActions = new String[] {
		"com.htc.music.metachanged"
	};
	private final String[] playStateActions = new String[] {
		"com.htc.music.playstatechanged"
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
