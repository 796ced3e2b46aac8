/*
 * OK-button handler of the text preference dialog; it stores the EditText's current text under the
 * preference's key.
 */
package iOS.preference;

import android.content.DialogInterface;

/**
 * OK button of the EditTextPreference dialog: stores the entered text.
 */
class EditTextConfirmListener implements DialogInterface.OnClickListener {
    final EditTextPreference preference;

    EditTextConfirmListener(EditTextPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes at once, so change listeners fire before the dialog closes.
        preference.persistString(preference.getEditText().getText().toString());
    }
}
