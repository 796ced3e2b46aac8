/*
 * Text watcher that passes each change to an item's text-change listener as a string and forwards
 * all three watcher calls to an optional extra watcher.
 */
package iOS.widget.adapter.item;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {

    final EditTextItem owner;
    private final TextChangeListener listener;
    private final TextWatcher watcher;

    EditTextWatcher(EditTextItem owner, TextChangeListener listener, TextWatcher watcher) {
        this.owner = owner;
        this.listener = listener;
        this.watcher = watcher;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The listener hears the change before the extra watcher's onTextChanged.
        listener.onTextChange(text.toString());
        // With no extra watcher, only onTextChanged has any effect.
        if(watcher != null)
            watcher.onTextChanged(text, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if(watcher != null)
            watcher.beforeTextChanged(text, start, count, after);
    }

    @Override
    public void afterTextChanged(Editable text) {
        if(watcher != null)
            watcher.afterTextChanged(text);
    }
}
