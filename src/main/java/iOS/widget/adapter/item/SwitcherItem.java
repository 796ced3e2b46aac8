/*
 * Optional switcher at a row's right, inflated only for switch providers. Binding sets the
 * switcher from the provider, stores the item in its tag and registers this object as listener, so
 * switch events go first to the item if it is a SwitchListener and then to the item listener, if
 * set, with the switcher's on state.
 */
package iOS.widget.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iOS.widget.SwitchListener;
import iOS.widget.Switcher;

import net.norteza.res.LayoutIds;
import net.norteza.res.ViewIds;

public class SwitcherItem extends ChildItem implements SwitchListener {

    private SwitchItemListener listener;

    @Override
    protected int getLayoutId() {
        return LayoutIds.complex_list_item_switcher;
    }

    @Override
    public void bind(RelativeLayout root, Object item) {
        TextView textView = (TextView) findView(root, ViewIds.complex_list_item_text, TextView.class);
        // Rows lacking the text view or the switcher are left untouched.
        if(textView == null)
            return;

        Switcher switcher = (Switcher) findView(root, ViewIds.complex_list_item_switcher, Switcher.class);
        if(switcher == null)
            return;

        if(item instanceof SwitchProvider) {
            SwitchProvider provider = (SwitchProvider) item;
            switcher.setVisibility(View.VISIBLE);
            switcher.setOn(provider.isSwitchOn());
            switcher.setOrange(provider instanceof OrangeSwitchable);
            switcher.setEnabled(provider.isSwitchEnabled());
            // The tag carries the item to the switch callbacks, since one SwitcherItem serves
            // every row.
            switcher.setTag(item);
            switcher.setSwitchListener(this);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // The text is anchored left of the switcher only while it shows; otherwise the rule is
            // cleared and the switcher is INVISIBLE, still taking its space.
            params.addRule(RelativeLayout.LEFT_OF, ViewIds.complex_list_item_switcher);
            textView.setLayoutParams(params);
        } else {
            switcher.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, 0);
            textView.setLayoutParams(params);
        }
    }

    @Override
    public boolean onBeforeSwitch(Switcher v) {
        Object o = v.getTag();
        if(o instanceof SwitchListener) {
            // An item that refuses stops the switch before the item listener is asked.
            if(!((SwitchListener) o).onBeforeSwitch(v))
                return false;
        }
        if(listener != null)
            return listener.onBeforeSwitch((SwitchProvider) o, v.isOn());
        else
            return true;
    }

    public void onSwitch(Switcher v) {
        Object tag = v.getTag();
        if(tag instanceof SwitchListener) {
            ((SwitchListener) tag).onSwitch(v);
        }
        if(listener != null)
            listener.onSwitch((SwitchProvider) v.getTag(), v.isOn());
    }

    @Override
    public boolean matches(RelativeLayout root, Object forObject) {
        // Only switch providers need a row with a switcher.
        if(forObject instanceof SwitchProvider) {
            if(findView(root, ViewIds.complex_list_item_switcher, Switcher.class) == null)
                return false;
        }
        return true;
    }

    @Override
    public void inflateInto(LayoutInflater inflater, RelativeLayout into, Object forObject) {
        if(forObject instanceof SwitchProvider)
            super.inflateInto(inflater, into, forObject);
    }
}
