package net.norteza.ilocker;

import android.graphics.Bitmap;
import android.net.Uri;

import net.norteza.ilocker.music.MusicListener;
import net.norteza.ilocker.music.TrackInfo;

/**
 * Forwards music player callbacks to the Application. The playing state alone switches
 * setLockScreenEnabled.
 */
class LockerCallbackForwarder implements MusicListener {
	final LockerService service;
	
	LockerCallbackForwarder(LockerService service) {
		this.service=service;
	}
	
	@Override public void onPlayingChanged(boolean playing) {
	    ((Application)service.getApplication()).setLockScreenEnabled(playing);
	}
	
	@Override public void onTrackChanged(TrackInfo trackInfo) {
	    ((Application)service.getApplication()).setLockInfo(trackInfo);
	}
	
	@Override public void onUriChanged(Uri uri) {
	    ((Application)service.getApplication()).setLockUri(uri);
	}
	
	@Override public void onBitmapChanged(Bitmap bitmap) {
		((Application)service.getApplication()).setLockBitmap(bitmap);
	}
}
