/*
 * Applies two fixed text styles: a 16dp title with a white shadow one dp below the text, and a
 * 14dp bold white detail with a black shadow one dp above it.
 */
package iOS.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class TextStyles {

    public static void applyTitleStyle(Context context, TextView textView) {
        Resources res = context.getResources();
        // One dp is converted to pixels so the shadow offset keeps its physical size on any
        // density; e.g. 2 pixels at density 2.
        float pixelsOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(0xFF4C566C);
        textView.setShadowLayer(1, 0, pixelsOffset, 0xFFFFFFFF);
    }

    public static void applyDetailStyle(Context context, TextView textView) {
        Resources res = context.getResources();
        float pixelsOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTypeface(null, Typeface.BOLD);
        // A negative dy puts this shadow above the text, the reverse of the title's.
        textView.setShadowLayer(1, 0, -pixelsOffset, 0xFF000000);
    }

}
