/*
 * Dismiss handler of the text preference dialog; it lets the preference take its reused EditText
 * out of the closing layout.
 */
package iOS.preference;

import android.content.DialogInterface;

/**
 * The EditText outlives its dialog; taken out of the dismissed dialog's layout, it no longer keeps
 * that layout alive.
 */
class EditTextDismissListener implements DialogInterface.OnDismissListener {
    final EditTextPreference preference;

    EditTextDismissListener(EditTextPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        preference.detachEditText();
    }
}
