/*
 * Settings screen with a two-row list for turning the passcode on or off and for changing it. Rows
 * launch PasscodeInputActivity for a result and pass the stored passcode when there is one.
 * Results store a new passcode (requests 1 and 3) or remove it (request 2), then refresh the rows.
 * onResume reads the stored passcode again, so passcodeEnabled and the row labels follow the saved
 * setting.
 */
package net.norteza.ilocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import iOS.preference.PreferenceFragment;
import iOS.widget.GroupedListView;
import iOS.widget.ItemClickListener;
import iOS.widget.adapter.StateArrayAdapter;

public class PasscodeSettingsFragment extends PreferenceFragment {
	private ItemClickListener itemListener=new PasscodeItemClickListener(this);
	private GroupedListView list;
	private SettingsStore settings;
	/**
	 * Package-private so PasscodeItemClickListener can choose the row action; true while a
	 * passcode is stored.
	 */
	boolean passcodeEnabled; 
	private String[] options;
	private StateArrayAdapter adapter;
	
	/**
	 * Order matters: setupList creates list and adapter, loadSettings sets settings, and both
	 * setupListeners and onResume() use them.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
		loadSettings();
		setupListeners();
	}
	
	private void setupListeners() {
		list.setOnItemClickListener(itemListener);
	}
	
	private void loadSettings() {
		settings=SettingsStore.getInstance(getActivity());
	}
	
	private void setupList() {
		LinearLayout mainContent=getContentLayout();
		list=new GroupedListView(getActivity());
		list.setBorderStyle(2);
		mainContent.addView(list);
		
		// Row 0 is left blank here; updatePasscodeItem sets its text on resume and after each
		// result.
		options=new String[] {
				"",
				getString(R.string.change_passcode)
		};
		adapter=new StateArrayAdapter(getActivity(), R.layout.center_aligned_item, options);
		list.setAdapter(adapter);
	}
	
	@Override public void onResume() {
		super.onResume();
		list.clearSelection();
		updatePasscodeItem();
	}
	
	private void updatePasscodeItem() {
		passcodeEnabled=settings.getPasscode()!=null;
		if (!passcodeEnabled) {
			options[0]=getString(R.string.turn_passcode_on);
			// The change passcode row stays disabled while no passcode exists.
			adapter.setEnabled(1, false);
		} else {
			options[0]=getString(R.string.turn_passcode_off);
			adapter.setEnabled(1, true);
		}
		adapter.notifyDataSetInvalidated();
	}
	
	void startPasscodeInput(int requestCode, int inputType) {
		// Keeps the row highlighted until onResume() clears it.
		list.holdSelection();
		Intent intent=new Intent(getActivity(), PasscodeInputActivity.class);
		intent.putExtra("inputType", inputType);
		// The old passcode is sent only when one is stored.
		if (passcodeEnabled) {
			intent.putExtra("oldPassword", settings.getPasscode());
		}
		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.passcode_input_slide_in, R.anim.holder);
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave the stored passcode unchanged, but the slide-out
		// transition still plays.
		switch (requestCode) {
			case 1:
			case 3: {
				animateBack();
				if (resultCode==Activity.RESULT_OK) {
					String passcode=data.getStringExtra("newPassword");
					// commit() writes synchronously, so the new value is stored before
					// updatePasscodeItem reads it again.
					settings.getEditor().putString("passcode", passcode).commit();
					passcodeEnabled=true;
					updatePasscodeItem();
				}
			} break;
			case 2: {
				animateBack();
				if (resultCode==Activity.RESULT_OK) {
					settings.getEditor().remove("passcode").commit();
					passcodeEnabled=false;
					updatePasscodeItem();
				}
			} break;
		}
	}
	
	private void animateBack() {
		getActivity().overridePendingTransition(R.anim.holder, R.anim.passcode_input_slide_out);
	}
}
