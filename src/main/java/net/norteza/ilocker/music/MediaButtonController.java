/*
 * Links music players and a MusicListener in both directions. registerReceivers gathers each
 * profile's metadata, play-state and artwork actions into one filter per kind. It registers a
 * kind's receiver only if that filter got an action. Those receivers read players, listener,
 * audioManager and playing from this object. The send methods broadcast media-button presses, and
 * unregisterReceivers swallows failures for receivers never registered.
 */
package net.norteza.ilocker.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

public class MediaButtonController
{
	boolean playing;
	AudioManager audioManager;
	/**
	 * Set through setListener; while null, all three receivers drop their broadcasts.
	 */
	MusicListener listener;
	
	/**
	 * Each receiver stops at the first profile listing an action, so an action shared by two
	 * entries would go to the earlier one.
	 */
	final MusicPlayerProfile[] players = new MusicPlayerProfile[] {
		new AndroidMusicPlayer(), new PowerAmpPlayer(), new SamsungMusicPlayer(), new HtcMusicPlayer(), new PlayerProPlayer(), new LastFmPlayer(), new AmazonPlayer()
	};
	private BroadcastReceiver metaReceiver = new MetaChangedReceiver(this);
	private BroadcastReceiver playStateReceiver = new PlayStateReceiver(this);
	private BroadcastReceiver artworkReceiver = new ArtworkReceiver(this);
	
	private Context context;
	
	public MediaButtonController(Context context)
	{
		this.context = context.getApplicationContext();
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void registerReceivers()
	{
		// none stays true unless some profile lists an action, so an empty filter is never
		// registered.
		boolean none = true;
		IntentFilter filter = new IntentFilter();
		for( MusicPlayerProfile player : players )
		{
			final String[] actions = player.getMetaChangedActions();
			if( actions != null )
			{
				for( String act : actions )
				{
					none = false;
					filter.addAction(act);
				}
			}
		}
		if( ! none )
			context.registerReceiver(metaReceiver, filter);

		none = true;
		filter = new IntentFilter();
		for( MusicPlayerProfile player : players )
		{
			final String[] actions = player.getPlayStateActions();
			if( actions != null )
			{
				for( String act : actions )
				{
					none = false;
					filter.addAction(act);
				}
			}
		}
		if( ! none )
			context.registerReceiver(playStateReceiver, filter);
		
		none = true;
		// Only PowerAmpPlayer returns artwork actions among these profiles, so this filter holds
		// just its action.
		filter = new IntentFilter();
		for( MusicPlayerProfile player : players )
		{
			final String[] actions = player.getArtworkActions();
			if( actions != null )
			{
				for( String act : actions )
				{
					none = false;
					filter.addAction(act);
				}
			}
		}
		if( ! none )
			context.registerReceiver(artworkReceiver, filter);
	}
	
	public void unregisterReceivers()
	{
		unregisterQuietly(metaReceiver);
		unregisterQuietly(playStateReceiver);
		unregisterQuietly(artworkReceiver);
	}
	
	/**
	 * Swallows the exception raised for a receiver that was skipped because its filter was empty,
	 * or that was already unregistered.
	 */
	private void unregisterQuietly(BroadcastReceiver receiver)
	{
		try
		{
			context.unregisterReceiver(receiver);
		}
		catch( Exception e ) { }
	}
	
	
	public void sendPlayPause()
	{
		// A full press is a down event followed by an up event, each sent as its own ordered
		// ACTION_MEDIA_BUTTON broadcast with no receiver permission.
		Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		context.sendOrderedBroadcast(i, null);
		
		i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		context.sendOrderedBroadcast(i, null);
	}
	
	public void sendPrevious()
	{
		Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		context.sendOrderedBroadcast(i, null);
		
		i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		context.sendOrderedBroadcast(i, null);
	}
	
	public void sendNext()
	{
		Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		context.sendOrderedBroadcast(i, null);
		
		i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
		context.sendOrderedBroadcast(i, null);
	}
	
	/**
	 * A null list, as PowerAmpPlayer returns for metadata and play-state, never matches.
	 */
	static boolean containsAction(String intentName, String[] actions)
	{
		if( actions != null )
		{
			for( String action : actions )
			{
				if( action.equals(intentName) )
					return true;
			}
		}
		
		return false;
	}

	public void setListener(MusicListener listener)
	{
		this.listener = listener;
	}
}
