/*
 * Row group for items that take text changes: it inflates only for such items, shows the item's
 * string in an edit field, and on each bind swaps the field's watcher so edits reach only the item
 * now bound. The current watcher lives in the field's tag so the next bind can remove it.
 */
package iOS.widget.adapter.item;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.norteza.res.LayoutIds;
import net.norteza.res.ViewIds;

public class EditTextItem extends ItemGroup {

    protected int getLayoutId() {
        return LayoutIds.complex_list_item_edittext;
    }

    @Override
    public RelativeLayout inflate(LayoutInflater inflater, Object o) {
        // Returning null lets the adapter try the next group for other items.
        return (o instanceof TextChangeListener) ? super.inflate(inflater, o) : null;
    }

    @Override
    public void bind(RelativeLayout root, Object item) {
        if(item instanceof TextChangeListener) {
            TextChangeListener textChangeListener = (TextChangeListener) item;
            TextWatcher textWatcher = (item instanceof TextWatcher) ? (TextWatcher) item : null;
            EditText editText = (EditText) findView(root, ViewIds.complex_list_item_edittext, EditText.class);

            Object oldWatcher = editText.getTag();
            if((oldWatcher != null) && oldWatcher instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
                editText.setTag(null);
            }
            // The text is set once the previous item's watcher is gone, so it does not reach that
            // item.
            String text = item.toString();
            if(!editText.getText().toString().equals(text))
                editText.setText(text);

            // The item also receives the raw watcher calls if it is itself a TextWatcher.
            EditTextWatcher newWatcher = new EditTextWatcher(this, textChangeListener, textWatcher);
            editText.addTextChangedListener(newWatcher);
            editText.setTag(newWatcher);
        }
        super.bind(root, item);
    }

    @Override
    public boolean matches(RelativeLayout root, Object forObject) {
        // A recycled row matches only for a text-change item, only if it holds the edit field, and
        // only if the children accept it.
        if(!(forObject instanceof TextChangeListener))
            return false;
        if(findView(root, ViewIds.complex_list_item_edittext, TextView.class) == null)
            return false;
        return super.matches(root, forObject);
    }
}
