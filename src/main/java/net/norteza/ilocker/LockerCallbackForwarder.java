/*
 * Relays each of the four music callbacks unchanged to the matching Application setter. The
 * Application is looked up through the service on every call, so no reference to it is kept here.
 */
package net.norteza.ilocker;

import android.graphics.Bitmap;
import android.net.Uri;

import net.norteza.ilocker.music.MusicListener;
import net.norteza.ilocker.music.TrackInfo;

/**
 * Forwards music player callbacks to the Application. The playing state alone switches
 * setMusicPlaying.
 */
class LockerCallbackForwarder implements MusicListener {
	final LockerService service;
	
	LockerCallbackForwarder(LockerService service) {
		this.service=service;
	}
	
	@Override public void onPlayingChanged(boolean playing) {
	    ((Application)service.getApplication()).setMusicPlaying(playing);
	}
	
	@Override public void onTrackChanged(TrackInfo trackInfo) {
	    ((Application)service.getApplication()).setTrackInfo(trackInfo);
	}
	
	@Override public void onUriChanged(Uri uri) {
	    ((Application)service.getApplication()).setTrackArtUri(uri);
	}
	
	@Override public void onBitmapChanged(Bitmap bitmap) {
		((Application)service.getApplication()).setTrackArtBitmap(bitmap);
	}
}
