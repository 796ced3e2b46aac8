/*
 * Shows the sound-effect preferences by loading their XML resource once the host activity has been
 * created.
 */
package net.norteza.ilocker;

import android.os.Bundle;

import iOS.preference.PreferenceListFragment;

public class SoundEffectsPreferenceFragment extends PreferenceListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPreferenceResource(R.xml.pref_sound_effects);
	}
}
