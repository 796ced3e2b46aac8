/*
 * Row type that owns the root layout and an ordered list of child parts; inflating, binding and
 * matching each run over the children in the order they were added.
 */
package iOS.widget.adapter.item;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class ItemGroup extends ListItemBinder {

	private LinkedList children;

	public RelativeLayout inflate(LayoutInflater inflater, Object forObject) {
		// Inflated without a parent, so the root comes back detached for the adapter to return as
		// a row.
		RelativeLayout root = (RelativeLayout) inflater.inflate(getLayoutId(), null);
		if(children != null) {
			Iterator i = children.iterator();
			while (i.hasNext()) {
				ChildItem child = (ChildItem) i.next();
				child.inflateInto(inflater, root, forObject);
			}
		}
		return root;
	}

	public ItemGroup addChild(ChildItem child) {
		if(children == null)
			children = new LinkedList();
		children.add(child);
		// Returns itself so calls can be chained.
		return this;
	}

	public void bind(RelativeLayout root, Object item) {
		if(children != null){
			Iterator i = children.iterator();
			while (i.hasNext()) {
				ChildItem child = (ChildItem) i.next();
				child.bind(root, item);
			}
		}
	}

	public boolean matches(RelativeLayout root, Object forObject) {
		if(children != null){
			Iterator i = children.iterator();
			while (i.hasNext()) {
				ChildItem child = (ChildItem) i.next();
				// Any child rejecting the row makes the whole group reject it; with no children
				// every row matches.
				if(!child.matches(root, forObject))
					return false;
			}
		}
		return true;
	}

}
