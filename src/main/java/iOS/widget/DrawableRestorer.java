/*
 * Runnable that replaces an image view's transition drawable with the drawable queued for that
 * view in the host list's pending map.
 */
package iOS.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

class DrawableRestorer implements Runnable {

    final GroupedListView host;
    private final ImageView imageView;
    private final TransitionDrawable transition;

    DrawableRestorer(GroupedListView host, ImageView imageView, TransitionDrawable transition) {
        this.host = host;
        this.imageView = imageView;
        this.transition = transition;
    }

    @Override
    public void run() {
        // Removing the entry means a later run for the same view finds null and changes nothing.
        Drawable drawable = (Drawable) host.pendingDrawables.remove(imageView);
        if (drawable != null) {
            transition.setCallback(null);
            imageView.setImageDrawable(drawable);
        }
    }
}
