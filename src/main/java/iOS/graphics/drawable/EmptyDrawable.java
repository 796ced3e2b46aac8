/*
 * Drawable that draws nothing, reports itself as transparent and ignores alpha and colour filters.
 */
package iOS.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws nothing; stands in where a drawable must exist but should not be seen.
 */
public class EmptyDrawable extends Drawable {
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Transparent, so views behind it are still drawn as normal.
        return PixelFormat.TRANSPARENT;
    }
}
