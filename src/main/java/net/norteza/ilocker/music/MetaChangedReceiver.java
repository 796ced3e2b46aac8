/*
 * Turns a metadata broadcast into a TrackInfo for the controller's listener. The first profile
 * listing the intent's action parses it, and a null result is dropped without trying later
 * profiles. Broadcasts received while no listener is set are ignored.
 */
package net.norteza.ilocker.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MetaChangedReceiver extends BroadcastReceiver
{
	final MediaButtonController controller;
	
	MetaChangedReceiver(MediaButtonController controller)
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
			if( MediaButtonController.containsAction(intentName, player.getMetaChangedActions()) )
			{
				TrackInfo info = player.parseTrack(intent);
				if( info != null )
					controller.listener.onTrackChanged(info);
				
				return;
			}
		}
	}
}
