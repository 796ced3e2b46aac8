/*
 * Adapter that builds each row through an ordered set of item groups: a recycled row is reused
 * when some group matches it for the item, otherwise the first group that inflates for the item
 * makes a new row, and the chosen group then binds the item.
 */
package iOS.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import iOS.widget.adapter.item.ItemGroup;
import iOS.widget.adapter.item.SwitchablePreference;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ComplexListAdapter extends ArrayAdapter {

    /**
     * Order matters: the first group to match or inflate wins.
     */
    private List handlers;

    public ComplexListAdapter(Context context, ItemGroup... items) {
        this(context, new Vector(), items);
    }

    public ComplexListAdapter(Context context, List objects, ItemGroup... items) {
        super(context, 0, objects);
        // Arrays.asList keeps the given order and is fixed-size.
        this.handlers = Arrays.asList(items);
    }

    private ItemGroup findHandler(RelativeLayout root, Object forObject) {
        Iterator i = handlers.iterator();
        while(i.hasNext()) {
            ItemGroup handler = (ItemGroup) i.next();
            if(handler.matches(root, forObject))
                return handler;
        }
        return null;
    }

    /**
     * Returns {group, row} for the first group whose inflate is non-null, or null if every group
     * declines.
     */
    private Object[] inflateRootLayout(LayoutInflater inflater, Object forObject) {
        Object[] result = null;
        Iterator i = handlers.iterator();
        while(i.hasNext()) {
            ItemGroup g = (ItemGroup) i.next();
            RelativeLayout root = g.inflate(inflater, forObject);
            if(root != null) {
                result = new Object[] {
                    g, root
                };
                break;
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);

        ItemGroup itemHandler;
        RelativeLayout root;

        RelativeLayout convertRoot = null;
        // Convert views that are not RelativeLayouts are never reused.
        if((convertView != null) && (convertView instanceof RelativeLayout)) {
            convertRoot = (RelativeLayout) convertView;
            itemHandler = findHandler(convertRoot, item);
        } else
            itemHandler = null;

        if(itemHandler != null)
            root = convertRoot;
        else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no group able to inflate, getView throws rather than return no row.
            Object[] result = inflateRootLayout(inflater, item);
            if(result != null) {
                itemHandler = (ItemGroup) result[0];
                root = (RelativeLayout) result[1];
            } else
                throw new RuntimeException("inflateRootLayout() failed");
        }

        // Bind runs on reused rows too, so it sees whatever the previous item left in the row.
        itemHandler.bind(root, item);

        return root;
    }

    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        // Only SwitchablePreference items can report disabled; all other items are enabled.
        if(item instanceof SwitchablePreference) {
            return ((SwitchablePreference) item).isEnabled();
        } else
            return true;
    }
}
