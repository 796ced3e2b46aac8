/*
 * Array adapter that can disable single items, holding a state object only for disabled items in a
 * weak map so entries vanish once their item is collected.
 */
package iOS.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.WeakHashMap;

public class StateArrayAdapter extends ArrayAdapter {

    /**
     * Created lazily; an item with no entry counts as enabled.
     */
    private WeakHashMap enabledStates;

    public StateArrayAdapter(Context context, int resource, Object[] arr) {
        super(context, resource, arr);
    }

    private WeakHashMap getStates() {
        if(enabledStates == null)
            enabledStates = new WeakHashMap();
        return enabledStates;
    }

    private ItemState getState(Object item, boolean create) {
        WeakHashMap table = getStates();
        ItemState state = (ItemState) table.get(item);
        if((state == null) && create) {
            state = new ItemState();
            table.put(item, state);
        }
        return state;
    }

    public void setEnabled(Object item, boolean enabled) {
        // A state is created only when disabling; enabling an item with no state does nothing,
        // since absence already means enabled.
        ItemState state = getState(item, !enabled);
        if(state != null) {
            state.enabled = enabled;
            // An enabled state is dropped at once, so the map holds only disabled items; the list
            // is then invalidated.
            if(state.isEnabled())
                getStates().remove(item);
            notifyDataSetInvalidated();
        }
    }

    public void setEnabled(int position, boolean enabled) {
        Object item = getItem(position);
        if(item != null)
            setEnabled(item, enabled);
    }

    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        // A null item at the position reports disabled.
        if(item != null) {
            ItemState state = getState(item, false);
            return (state == null) || state.isEnabled();
        } else
            return false;
    }

    @Override
    public void remove(Object object) {
        super.remove(object);
        getStates().remove(object);
    }
}
