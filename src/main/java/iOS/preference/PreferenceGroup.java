/*
 * Preference node holding an ordered list of child preferences, some of which may be groups, so
 * the tree is searched and edited recursively. When a group is on screen, its adapter and list
 * view fields are set from outside. Adds and removes then also update that adapter, and animated
 * removal goes through the list view.
 */
package iOS.preference;

import android.content.Context;
import android.util.AttributeSet;

import iOS.widget.GroupedListView;
import iOS.widget.adapter.ComplexListAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PreferenceGroup extends Preference {
    List children = new Vector();
    ComplexListAdapter adapter;
    GroupedListView listView;

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPreference(Preference preference) {
        children.add(preference);
        // Sets the child's back-link to this group; removePreference clears it again.
        preference.parent = this;

        if (adapter != null) {
            adapter.add(preference);
            adapter.notifyDataSetChanged();
        }
    }

    public int getPreferenceCount() {
        return children.size();
    }

    public Preference getPreference(int index) {
        return (Preference) children.get(index);
    }

    public Preference findPreference(CharSequence key) {
        // A group whose own key matches is returned before its children are searched. Matching
        // calls key.equals, so the argument must not be null.
        if (key.equals(this.key)) {
            return this;
        }

        Preference preference;
        for (Iterator i = children.iterator(); i.hasNext();) {
            preference = (Preference) i.next();

            // Nested groups are searched by recursion, and a nested group with a matching key is
            // found by its own first check.
            if (preference instanceof PreferenceGroup) {
                preference = ((PreferenceGroup) preference).findPreference(key);
                if (preference != null) {
                    return preference;
                }
            } else if (key.equals(preference.key)) {
                return preference;
            }
        }
        return null;
    }

    public boolean removePreference(Preference preference) {
        // When the preference is not a direct child, each nested group is tried in order and the
        // first successful removal ends the search. The adapter update and the parent reset then
        // happen inside that nested group.
        if (!children.remove(preference)) {
            for (Iterator i = children.iterator(); i.hasNext();) {
                Preference child = (Preference) i.next();

                if (!(child instanceof PreferenceGroup)) continue;
                if (((PreferenceGroup) child).removePreference(preference)) return true;
            }
            return false;
        }

        if (adapter != null) {
            adapter.remove(preference);
            adapter.notifyDataSetChanged();
        }
        preference.parent = null;
        return true;
    }

    public boolean removePreferenceWithAnimation(final Preference preference) {
        if (!children.contains(preference)) {
            for (Iterator i = children.iterator(); i.hasNext();) {
                Preference child = (Preference) i.next();

                if (!(child instanceof PreferenceGroup)) continue;
                if (((PreferenceGroup) child).removePreferenceWithAnimation(preference)) return true;
            }
            return false;
        }

        return listView.removeItemAnimated(preference, new RemovePreferenceCallback(this, preference));
    }
}
