/*
 * Click handler for a DialogBuilder button: passes the dialog and the button code to the caller's
 * listener, then dismisses the alert.
 */
package iOS.app;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonListener implements View.OnClickListener {

    final DialogBuilder builder;
    private final DialogInterface.OnClickListener listener;
    private final int which;

    DialogButtonListener(DialogBuilder builder, DialogInterface.OnClickListener listener, int which) {
        this.builder = builder;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        // A null listener just closes the alert.
        if (listener != null) listener.onClick(builder.dialog, which);
        // Dismissal comes after the listener, so the listener still sees the dialog showing.
        builder.dismiss();
    }
}
