/*
 * Base for row parts, with lookups that cache child views in the root's keyed tags and find a
 * child by a RelativeLayout rule.
 */
package iOS.widget.adapter.item;

import android.view.View;
import android.widget.RelativeLayout;

public abstract class ListItemBinder {
    protected static View findView(RelativeLayout root, int id, Class requiredClass) {
        View result;

        // The view id doubles as the tag key, so later lookups skip findViewById; a cached view of
        // the wrong class yields null.
        Object tag = root.getTag(id);
        if(tag == null) {
            View view = root.findViewById(id);
            // A missing or wrong-class view is not cached, so it is searched for again next time.
            if((view != null) && requiredClass.isAssignableFrom(view.getClass())) {
                root.setTag(id, view);
                result = view;
            } else
                result = null;
        } else if(!requiredClass.isAssignableFrom(tag.getClass()))
            result = null;
        else
            result = (View) tag;

        return result;
    }

    protected static View findViewByRule(RelativeLayout root, int ruleIndex, int anchorViewId) {
        View result = null;
        int childCount = root.getChildCount();
        for(int j = 0; j < childCount; j++) {
            View child = root.getChildAt(j);
            int[] rules = ((RelativeLayout.LayoutParams) child.getLayoutParams()).getRules();
            // Returns the first child, in child order, whose rule at that index equals the anchor;
            // e.g. ALIGN_PARENT_RIGHT with TRUE finds the first right-aligned child.
            if(rules[ruleIndex] == anchorViewId) {
                result = child;
                break;
            }
        }
        return result;
    }

    protected abstract int getLayoutId();
    public abstract void bind(RelativeLayout root, Object item);
    public abstract boolean matches(RelativeLayout root, Object forObject);
}
