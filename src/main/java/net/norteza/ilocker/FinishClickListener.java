/*
 * Dialog button handler that closes the launcher activity whichever button was pressed, since the
 * button index is ignored.
 */
package net.norteza.ilocker;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final LauncherActivity activity;
	
	FinishClickListener(LauncherActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
