/*
 * Keeps the stock player's extra parsing and play-state logic, but answers to its own metadata and
 * play-state action names instead of the stock ones.
 */
package net.norteza.ilocker.music;

public class AmazonPlayer extends AndroidMusicPlayer
{
	private final String[] metaChangedActions = new String[] {
		"com.amazon.mp3.metachanged"
	};
	private final String[] playStateActions = new String[] {
		"com.amazon.mp3.playstatechanged"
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
