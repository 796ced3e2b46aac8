/*
 * Click handler that just finishes the PasscodeInputActivity it was given.
 */
package net.norteza.ilocker;

import android.view.View;

class CancelClickListener implements View.OnClickListener  {
	final PasscodeInputActivity activity;
	
	CancelClickListener(PasscodeInputActivity activity) {
		this.activity=activity;
	}
	
	@Override public void onClick(View v) {
		activity.finish();
	}
}
