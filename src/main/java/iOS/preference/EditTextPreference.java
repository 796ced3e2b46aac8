/*
 * Preference whose string value is edited in a dialog. A click detaches the single, lazily
 * inflated EditText from any earlier parent and fills it with the persisted text, with the cursor
 * at the end. It then shows the field in a dialog whose OK and dismiss handlers receive this
 * preference. The default text comes from android:defaultValue when attributes are given.
 */
package iOS.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import iOS.app.DialogBuilder;
import iOS.widget.EditTextFactory;

public class EditTextPreference extends Preference {
    private String defValue;
    private EditText editText;

    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.defaultValue });
            defValue = a.getString(0);
            a.recycle();
        }
    }

    @Override
    public String getText() {
        return getPersistedString(defValue);
    }

    public EditText getEditText() {
        if (editText == null) {
            editText = EditTextFactory.inflateEditText(getContext());
        }

        return editText;
    }

    /**
     * The same EditText is reused for every dialog, and an Android view can have only one parent,
     * so it is removed from the previous dialog before being placed in a new one.
     */
    final void detachEditText() {
        EditText et = getEditText();
        ViewParent oldParent = et.getParent();
        if (oldParent != null && oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(et);
        }
    }

    // Click
    @Override
    void performClick() {

        detachEditText();
        String text = getText();
        EditText et = getEditText();
        et.setText(text);
        // Skipped when no text is stored and no default exists.
        if (text != null) et.setSelection(text.length());

        DialogBuilder dialog = new DialogBuilder(getContext());
        dialog.setView(et);
        dialog.setTitle(title);
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.setPositiveButton(android.R.string.ok, new EditTextConfirmListener(this));
        dialog.setOnDismissListener(new EditTextDismissListener(this));
        dialog.show();
    }
}
