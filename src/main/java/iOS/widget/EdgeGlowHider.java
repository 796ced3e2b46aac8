/*
 * Hides a view's top and bottom edge glow by using reflection to replace each glow object's edge
 * and glow drawables with one shared empty drawable.
 */
package iOS.widget;

import android.view.View;

import iOS.graphics.drawable.EmptyDrawable;
import iOS.util.ReflectionUtil;

public class EdgeGlowHider {
    public static void hideEdgeGlow(View v) {
        // Any failure, such as a missing field, is swallowed, so the glow may be left partly or
        // wholly unchanged.
        try {
            EmptyDrawable empty = new EmptyDrawable();
            Object glow = ReflectionUtil.getField(v, "mEdgeGlowTop");
            ReflectionUtil.setField(glow, "mEdge", empty);
            ReflectionUtil.setField(glow, "mGlow", empty);
            glow = ReflectionUtil.getField(v, "mEdgeGlowBottom");
            ReflectionUtil.setField(glow, "mEdge", empty);
            ReflectionUtil.setField(glow, "mGlow", empty);
        } catch(Throwable th) {
            // we can't do nothing more..
        }
    }
}
