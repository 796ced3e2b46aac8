/*
 * Updates the controller's playing flag from play-state broadcasts and passes it to the listener.
 * The first profile listing the action decides through isPlaying, which may consult the
 * AudioManager. Without a listener the broadcast is ignored and the flag is left unchanged.
 */
package net.norteza.ilocker.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayStateReceiver extends BroadcastReceiver
{
	final MediaButtonController controller;
	
	PlayStateReceiver(MediaButtonController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if( controller.listener == null )
			return;
		
		final String intentName = intent.getAction();
		for( MusicPlayerProfile player : controller.players )
		{
			if( MediaButtonController.containsAction(intentName, player.getPlayStateActions()) )
			{
				controller.playing = player.isPlaying(controller.audioManager, intent);
				controller.listener.onPlayingChanged(controller.playing);
				
				return;
			}
		}
	}
}
