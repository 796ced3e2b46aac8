/*
 * Reuses all of the stock player profile's intent handling and differs from it only in the
 * metadata and play-state action names it registers.
 */
package net.norteza.ilocker.music;

public class PlayerProPlayer extends AndroidMusicPlayer
{
	private final String[] metaChangedActions = new String[] { "com.tbig.playerpro.metachanged" };

	private final String[] playStateActions = new String[] { "com.tbig.playerpro.playstatechanged" };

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
