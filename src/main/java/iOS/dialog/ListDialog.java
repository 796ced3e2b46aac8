/*
 * Turns a Map into a column of buttons in a DialogBuilder alert, one per entry, in the map's
 * iteration order. Each button's ListItemClickListener holds the entry's key and asks the dialog
 * for its item listener at click time.
 */
package iOS.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.Map;

import iOS.app.DialogBuilder;
import net.norteza.res.LayoutIds;

/**
 * Alert whose items, a map from int key to label, become stacked buttons in the map's order. A
 * click hands the item's key to the listener and dismisses the dialog.
 */
public class ListDialog extends DialogBuilder {

    OnItemClickListener itemClickListener;

    public ListDialog(Context context) {
        super(context);
        // Set before any button is added, so addButton gives every item full width.
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
    }

    public ListDialog setItems(Map items) {
        for (Iterator i = items.entrySet().iterator(); i.hasNext();) {
            Map.Entry item = (Map.Entry) i.next();
            // Keys must be Integers; any other key, or null, makes this throw.
            int key = ((Integer) item.getKey()).intValue();
            // The button shows the value's toString; a null value makes this throw.
            addButton(item.getValue().toString(), LayoutIds.dialog_button)
                    .setOnClickListener(new ListItemClickListener(this, key));
        }
        return this;
    }

    public ListDialog setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }
}
