/*
 * Click handler for grouped preference lists. It looks up the clicked item in the list's
 * ComplexListAdapter, keeps the row selected if it is a TransitionPreference, and passes the click
 * to that preference's performClick.
 */
package iOS.preference;

import android.view.View;

import iOS.widget.GroupedListView;
import iOS.widget.ItemClickListener;
import iOS.widget.adapter.ComplexListAdapter;

class PreferenceClickListener implements ItemClickListener {
    final PreferenceListFragment fragment;

    PreferenceClickListener(PreferenceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(GroupedListView parent, View view, int position, long id) {
        ComplexListAdapter adapter = (ComplexListAdapter) parent.getAdapter();
        if (adapter.getItem(position) instanceof TransitionPreference)
            parent.keepSelection();

        ((Preference) adapter.getItem(position)).performClick();
    }

}
