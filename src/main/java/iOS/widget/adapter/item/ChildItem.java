/*
 * Row part that inflates its layout into an existing row root rather than making its own root.
 */
package iOS.widget.adapter.item;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class ChildItem extends ListItemBinder {
	public void inflateInto(LayoutInflater inflater, RelativeLayout into, Object forObject) {
		inflater.inflate(getLayoutId(), into);
	}
}
