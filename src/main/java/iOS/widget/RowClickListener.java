/*
 * Forwards a click on a row view to the grouped list's onRowClick, passing the clicked row itself.
 */
package iOS.widget;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final GroupedListView list;

    RowClickListener(GroupedListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View row) {
        list.onRowClick(row);
    }
}
