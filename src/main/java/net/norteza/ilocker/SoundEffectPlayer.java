/*
 * Plays short sound effects through one SoundPool on the system stream, shared by the whole
 * process. All four sounds are loaded at construction. If play returns 0 because a sample is not
 * ready yet, its id is queued in pendingSounds, and the load listener plays it once loading
 * finishes.
 */
package net.norteza.ilocker;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashSet;

public class SoundEffectPlayer {

	/**
	 * These values index SOUND_RESOURCES and soundIds, so they must follow that array's order:
	 * UNLOCK is 0 and LOCK is 1.
	 */
	public static int SOUND_LOCK = 1;
	public static int SOUND_UNLOCK = 0;
	public static int SOUND_TOCK = 2;
	public static int SOUND_BEEP = 3;

	/**
	 * The order of this array fixes the index each constant selects in soundIds.
	 */
	private static int[] SOUND_RESOURCES = new int[]{
		R.raw.unlock,
		R.raw.lock,
		R.raw.tock,
		R.raw.beep_beep
	};

	private static SoundEffectPlayer instance;

	public static synchronized SoundEffectPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundEffectPlayer(context);
		}
		return instance;
	}

	private SoundPool soundPool;
	private int[] soundIds;
	private HashSet pendingSounds;
	private SoundPool.OnLoadCompleteListener loadListener;

	private SoundEffectPlayer(Context context) {
		loadListener = new SoundLoadCompleteListener(this);
		// At most 5 streams can play at once; srcQuality 0 is the default.
		soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
		soundPool.setOnLoadCompleteListener(loadListener);
		// Preload all sounds
		soundIds = new int[SOUND_RESOURCES.length];
		for (int i = 0, n = SOUND_RESOURCES.length; i < n; i++) {
			soundIds[i] = soundPool.load(context, SOUND_RESOURCES[i], 1);
		}
	}

	public void playOrQueue(int sound) {
		// sound must be one of the constants 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException.
		int soundId = soundIds[sound];
		int result = playSound(soundId);
		// play returns 0 on failure, which is taken here to mean not loaded yet. The set keeps one
		// entry per sample, so several calls before loading lead to a single play.
		if (result == 0) {
			getPendingSounds().add(soundId);
		}
	}

	final int playSound(int soundId) {
		// Both channels at volume 0.7, priority 0, no loop and normal rate 1.0.
		return soundPool.play(soundId, 0.7f, 0.7f, 0, 0, 1.0f);
	}

	/**
	 * The set is created on first use and shared with the load listener.
	 */
	final HashSet getPendingSounds() {
		if (pendingSounds == null) {
			pendingSounds = new HashSet();
		}
		return pendingSounds;
	}
}
