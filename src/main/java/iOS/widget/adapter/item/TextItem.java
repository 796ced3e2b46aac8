/*
 * Row group whose main text shows the item's string, pinned to the parent's left with no left
 * margin and with optional gravity, before the children bind.
 */
package iOS.widget.adapter.item;

import android.widget.RelativeLayout;
import android.widget.TextView;

import net.norteza.res.LayoutIds;
import net.norteza.res.ViewIds;

public class TextItem extends ItemGroup {

    @Override
    protected int getLayoutId() {
        return LayoutIds.complex_list_item;
    }

    @Override
    public void bind(RelativeLayout root, Object item) {
        TextView textView = (TextView) findView(root, ViewIds.complex_list_item_text, TextView.class);
        textView.setText(item.toString());
        RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Reset on every bind so a recycled row starts from the same left placement.
        rlLayout.leftMargin = 0;
        rlLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(rlLayout);
        // Gravity is set only for GravityProvider items, so other items keep whatever gravity the
        // row already had.
        if(item instanceof GravityProvider)
            textView.setGravity(((GravityProvider) item).getGravity());
        super.bind(root, item);
    }

    @Override
    public boolean matches(RelativeLayout root, Object forObject) {
        if(findView(root, ViewIds.complex_list_item_text, TextView.class) == null)
            return false;
        return super.matches(root, forObject);
    }
}
