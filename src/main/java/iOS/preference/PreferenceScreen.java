/*
 * Root group of a preference tree; notifyChanged rebinds the rows of each shown top-level
 * category.
 */
package iOS.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root of an inflated preference tree.
 */
public class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds every shown category's rows again, since rows read their values when bound.
     */
    void notifyChanged(boolean clearSelection) {
        for (int i = 0; i < getPreferenceCount(); i++) {
            Preference p = getPreference(i);
            // Rows that are not groups, and groups with no adapter yet, have no list to rebind.
            if (!(p instanceof PreferenceGroup) || ((PreferenceGroup) p).adapter == null) continue;
            // Clearing also drops a kept or held selection, so the rows take clicks again.
            if (clearSelection) ((PreferenceGroup) p).listView.clearSelection();
            ((PreferenceGroup) p).adapter.notifyDataSetChanged();
        }
    }
}
