/*
 * Adapter observer that rebuilds the GroupedListView on any change or invalidation.
 */
package iOS.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds the list's rows whenever its adapter's data changes.
 */
class GroupedListObserver extends DataSetObserver {

    /**
     * The list whose refresh runs on every notification.
     */
    final GroupedListView list;

    GroupedListObserver(GroupedListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.refresh();
    }

    @Override
    public void onInvalidated() {
        list.refresh();
    }
}
