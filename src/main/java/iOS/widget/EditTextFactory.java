/*
 * Inflates the dialog edit-text layout with no parent and returns its root cast to EditText, so
 * that root must be an EditText.
 */
package iOS.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import net.norteza.res.LayoutIds;

public class EditTextFactory {

    public static EditText inflateEditText(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (EditText) layoutInflater.inflate(LayoutIds.dialog_edit_text, null);
    }

}
