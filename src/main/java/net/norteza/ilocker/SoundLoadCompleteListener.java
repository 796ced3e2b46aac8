/*
 * When a sample finishes loading, plays it if playOrQueue queued it earlier and removes it from
 * the queue, so each queued sample is played once.
 */
package net.norteza.ilocker;

import android.media.SoundPool;

import java.util.HashSet;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

	final SoundEffectPlayer player;

	SoundLoadCompleteListener(SoundEffectPlayer player) {
		this.player = player;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		HashSet pendingSounds = player.getPendingSounds();
		if (pendingSounds.contains(sampleId)) {
			pendingSounds.remove(sampleId);
			player.playSound(sampleId);
		}
	}
}
