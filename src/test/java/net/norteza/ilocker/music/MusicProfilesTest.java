/*
 * Registers MediaButtonController's broadcast receivers with this test as the listener, then sends
 * each player profile's meta-changed and play-state broadcasts and checks what the listener
 * received. The callbacks write the track, playing and art fields, which checkPlayer clears before
 * each player, so a value left over from the previous player cannot pass. playing is a Boolean, so
 * null means no play-state callback arrived.
 */
package net.norteza.ilocker.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each player profile's broadcasts, sent as the player sends them, become the track and play state. */
@RunWith(RobolectricTestRunner.class)
public class MusicProfilesTest implements MusicListener {
	private TrackInfo track;
	private Boolean playing;
	private Uri art;

	@Override public void onTrackChanged(TrackInfo info) { track = info; }
	@Override public void onPlayingChanged(boolean value) { playing = value; }
	@Override public void onUriChanged(Uri uri) { art = uri; }
	@Override public void onBitmapChanged(Bitmap bitmap) { }

	private static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// sendBroadcast only queues delivery on the main looper; idle runs the receivers before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void checkPlayer(String metaAction, String playAction, Intent playState, boolean expectPlaying) {
		// Cleared so each player's checks see only its own broadcasts.
		track = null;
		playing = null;
		send(new Intent(metaAction).putExtra("id", 7L).putExtra("artist", "Artist " + metaAction)
				.putExtra("album", "Album").putExtra("track", "Title"));
		assertEquals(metaAction, "Artist " + metaAction, track.getArtist());
		assertEquals(metaAction, "Album", track.getAlbum());
		assertEquals(metaAction, "Title", track.getTitle());
		// The id extra is put as a long, 7L, and expected unchanged in trackId.
		assertEquals(metaAction, 7L, track.trackId);
		// setAction reuses the caller's extras intent as the play-state broadcast.
		send(playState.setAction(playAction));
		assertEquals(playAction, expectPlaying, playing);
	}

	@Test
	public void eachProfileParsesItsPlayersBroadcasts() {
		MediaButtonController controller = new MediaButtonController(RuntimeEnvironment.getApplication());
		controller.setListener(this);
		controller.registerReceivers();

		for (String player : new String[] { "com.android.music", "com.htc.music", "com.tbig.playerpro", "com.amazon.mp3",
				"com.samsung.sec.android.MusicPlayer", "com.samsung.music", "com.samsung.sec", "com.samsung.sec.android",
				"com.samsung.MusicPlayer" }) {
			checkPlayer(player + ".metachanged", player + ".playstatechanged", new Intent().putExtra("playing", true), true);
			// Each player is run twice, with playing true and then false, so a profile that
			// ignored the extra would fail one of the two.
			checkPlayer(player + ".metachanged", player + ".playstatechanged", new Intent().putExtra("playing", false), false);
		}
		// This profile's pause action has no extras, and its action alone must give not-playing.
		checkPlayer("fm.last.android.metachanged", "fm.last.android.playbackpaused", new Intent(), false);

		// PowerAmp sends its album art path.
		send(new Intent("com.maxmpz.audioplayer.AA_CHANGED").putExtra("aaPath", "/sdcard/Music/cover.jpg"));
		// The art path extra arrives as a file URI built from that path.
		assertEquals(Uri.fromFile(new File("/sdcard/Music/cover.jpg")), art);
	}
}
