/*
 * Android scroll view whose two constructors each call EdgeGlowHider.hideEdgeGlow after the
 * superclass has set up, so views built in code and views inflated from XML both lose the glow.
 */
package iOS.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scroll view without Android's edge glow, which iOS doesn't have.
 */
public class ScrollView extends android.widget.ScrollView {

    public ScrollView(Context context) {
        super(context);
        EdgeGlowHider.hideEdgeGlow(this);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EdgeGlowHider.hideEdgeGlow(this);
    }
}
