/*
 * Hosts the main preference list built from R.xml.pref and attaches a listener object to each
 * interactive preference. onActivityCreated must look the preferences up before the listeners
 * attach. onResume matches the activation switch to the service, refreshes the passcode summary
 * and watches shared preferences until onPause. Result 1 goes to the WallpaperController, while
 * results 2 and 3 store the chosen date and time format strings.
 */
package net.norteza.ilocker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import iOS.preference.OnSwitchChangeListener;
import iOS.preference.CheckBoxPreference;
import iOS.preference.Preference;
import iOS.preference.PreferenceCategory;
import iOS.preference.OnPreferenceClickListener;
import iOS.preference.PreferenceListFragment;
import iOS.preference.PreferenceScreenManager;

import net.norteza.ilocker.activity.ActivityHelper;

/**
 * Main settings list. Each preference forwards to a listener that holds this fragment, and
 * activity results come back through onActivityResult().
 */
public class SettingsFragment extends PreferenceListFragment implements ToggleListener {
	/**
	 * Package-private, so classes in this package, such as the listeners given this fragment, can
	 * reach them.
	 */
	WallpaperController wallpaperPicker;
	SettingsStore settings;
	PreferenceCategory category;
	Preference clearLauncherPreference;
	/**
	 * A single instance, so onPause unregisters the same listener that onResume registered.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener=new SettingsChangeListener(this);
	private OnPreferenceClickListener clearLauncherClickListener=new ClearDefaultLauncherListener(this);
	private OnPreferenceClickListener changeWallpaperClickListener=new WallpaperPickClickListener(this);
	private OnSwitchChangeListener activatedBeforeCheckListener=new LauncherCheckPreferenceListener(this);
	private OnSwitchChangeListener lockscreenWallpaperBeforeCheck=new WallpaperCheckPreferenceListener(this);
	private OnPreferenceClickListener dateFormatClickListener=new DateFormatClickListener(this);
	private OnPreferenceClickListener timeFormatClickListener=new TimeFormatClickListener(this);
	private OnPreferenceClickListener passcodeMenuClickListener=new PasscodeClickListener(this);
	private OnPreferenceClickListener soundEffectsClickListener=new SoundSettingsClickListener(this);
	private CheckBoxPreference activatedPreference;
	private CheckBoxPreference useLockscreenWallpaperPreference;
	private Preference changeWallpaperPreference;
	private Preference dateFormatPreference;
	private Preference timeFormatPreference;
	private Preference passcodeMenuPreference;
	private Preference soundEffectsPreference;
	
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before rebuildScreen looks the preferences up by key.
		setPreferenceResource(R.xml.pref);
		wallpaperPicker=new WallpaperController(getActivity(), this);
		settings=SettingsStore.getInstance(getActivity());
		rebuildScreen();
		setupListeners();
	}
	
	/**
	 * The keys must exist in R.xml.pref, and activated and useLockscreenWallpaper must be checkbox
	 * preferences for the casts to hold.
	 */
	private void rebuildScreen() {
		PreferenceScreenManager pm=getPreferenceManager();
		category=(PreferenceCategory)pm.findPreference("category1");
		activatedPreference=(CheckBoxPreference)pm.findPreference("activated");
		useLockscreenWallpaperPreference=(CheckBoxPreference)pm.findPreference("useLockscreenWallpaper");
		changeWallpaperPreference=pm.findPreference("changeLockscreenWallpaper");
		dateFormatPreference=pm.findPreference("dateFormat");
		timeFormatPreference=pm.findPreference("timeFormat");
		passcodeMenuPreference=pm.findPreference("passcodeLockMenu");
		soundEffectsPreference=pm.findPreference("soundEffects");
	}
	
	private void setupListeners() {
		activatedPreference.setOnBeforeCheckListener(activatedBeforeCheckListener);
		useLockscreenWallpaperPreference.setOnBeforeCheckListener(lockscreenWallpaperBeforeCheck);
		changeWallpaperPreference.setOnPreferenceClickListener(changeWallpaperClickListener);
		dateFormatPreference.setOnPreferenceClickListener(dateFormatClickListener);
		timeFormatPreference.setOnPreferenceClickListener(timeFormatClickListener);
		passcodeMenuPreference.setOnPreferenceClickListener(passcodeMenuClickListener);
		soundEffectsPreference.setOnPreferenceClickListener(soundEffectsClickListener);
		updatePasscodeSummary();
	}
	
	@Override public void onResume() {
		super.onResume();
		Application app=(Application)getActivity().getApplication();
		boolean activated=app.hasLockerService();
		// A running service is stopped when this app is not the default home, and the switch then
		// shows off.
		if (activated && !ActivityHelper.isDefaultHome(app)) {
			app.stopLockerService();
			activated=false;
		}
		activatedPreference.setSwitch(activated);
		updatePasscodeSummary();
		// Registered here and unregistered in onPause(), so preference changes are watched only between
		// those two calls.
		settings.getPreferences().registerOnSharedPreferenceChangeListener(prefListener);
		ensureClearLauncherPreference();
	}
	
	private void ensureClearLauncherPreference() {
		// onResume() may call this many times, but the preference is added at most once, and only after a
		// default launcher name is stored.
		if (clearLauncherPreference==null) {
			if (settings.getDefaultLauncherName()!=null) {
				clearLauncherPreference=new Preference(getActivity());
				clearLauncherPreference.setTitle(getString(R.string.clear_default_launcher));
				clearLauncherPreference.setOnPreferenceClickListener(clearLauncherClickListener);
				category.addPreference(clearLauncherPreference);
			}
		}
	}
	
	@Override public void onPause() {
		super.onPause();
		settings.getPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
	}
	
	final void updatePasscodeSummary() {
		// Shows on or off depending on whether any passcode is stored.
		int value=settings.getPasscode()==null ? R.string.off : R.string.on;
		passcodeMenuPreference.setText(getString(value));
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1: {
				// A cancelled pick or missing data leaves everything unchanged.
				if (resultCode==Activity.RESULT_OK && data!=null) {
					wallpaperPicker.applyPickedImage(this, data);
				}
			} break;
			case 2: {
				if (resultCode==Activity.RESULT_OK && data!=null) {
					// A missing format extra gives null, which putString treats as removing the
					// key.
					String format=data.getStringExtra("format");
					settings.getEditor().putString("dateFormat", format).commit();
				}
			} break;
			case 3: {
				if (resultCode==Activity.RESULT_OK && data!=null) {
					String format=data.getStringExtra("format");
					settings.getEditor().putString("timeFormat", format).commit();
				}
			} break;
		}
	}

	/**
	 * ToggleListener callback that copies the checked value onto the lockscreen wallpaper switch.
	 */
	@Override public void onValueChanged(boolean checked) {
		useLockscreenWallpaperPreference.setSwitch(checked);
	}
}
