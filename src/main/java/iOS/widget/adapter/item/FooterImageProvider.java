/*
 * Supplies a row's footer image and whether to show it.
 */
package iOS.widget.adapter.item;

import android.graphics.drawable.Drawable;

public interface FooterImageProvider {
    public boolean isFooterImageVisible();
    public Drawable getFooterImage();
}
