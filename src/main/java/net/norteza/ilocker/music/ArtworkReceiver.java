/*
 * Receives artwork broadcasts for the controller and forwards them to its listener. The first
 * profile whose artwork actions contain the intent's action decides the result. A URI from
 * getArtUri is preferred, and otherwise that profile's bitmap, possibly null, is passed on.
 * Broadcasts that arrive while no listener is set are ignored.
 */
package net.norteza.ilocker.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

class ArtworkReceiver extends BroadcastReceiver
{
	final MediaButtonController controller;
	
	ArtworkReceiver(MediaButtonController controller)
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
			if( MediaButtonController.containsAction(intentName, player.getArtworkActions()) )
			{
				Uri uri = player.getArtUri(intent);
				if( uri != null )
					controller.listener.onUriChanged(uri);
				else
				{
					Bitmap bitmap = player.getArtBitmap(intent);
					controller.listener.onBitmapChanged(bitmap);
				}
				
				return;
			}
		}
	}
	
}
