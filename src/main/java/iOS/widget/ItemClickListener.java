/*
 * Callback for a click on an item of a grouped list view.
 */
package iOS.widget;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(GroupedListView v, View itemView, int position, long id);
}
