/*
 * Optional image at a row's right, inflated only for footer image providers. Binding shows the
 * provider's image when it says visible and re-anchors the first right-aligned view to sit left of
 * the image; otherwise it clears and hides the image and moves any view anchored left of it back
 * to the parent's right edge.
 */
package iOS.widget.adapter.item;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.norteza.res.LayoutIds;
import net.norteza.res.ViewIds;

public class FooterImageItem extends ChildItem {

    protected int getLayoutId() {
        return LayoutIds.complex_list_item_footer_image;
    }

    @Override
    public void bind(RelativeLayout root, Object item) {
        ImageView imageView = (ImageView) findView(root, ViewIds.complex_list_item_footer_image, ImageView.class);
        if(imageView != null) {
            if(item instanceof FooterImageProvider) {
                FooterImageProvider provider = (FooterImageProvider) item;
                Drawable image = provider.getFooterImage();
                if(provider.isFooterImageVisible()) {
                    imageView.setImageDrawable(image);
                    imageView.setVisibility(View.VISIBLE);

                    // Finds the first child pinned to the right edge and re-anchors it left of the
                    // image.
                    View primaryText = findViewByRule(root, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    // The image itself may be the first right-aligned child, in which case nothing
                    // is moved.
                    if((primaryText != null) && (primaryText != imageView)) {
                        RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) primaryText.getLayoutParams();
                        // Rule value 0 removes the parent-right anchor before the view is anchored
                        // to the image.
                        rlLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        rlLayout.addRule(RelativeLayout.LEFT_OF, ViewIds.complex_list_item_footer_image);
                        primaryText.setLayoutParams(rlLayout);
                    }
                    return;
                }
            }
            // Reached for items that are not providers and for providers whose image is not
            // visible.
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);

            // The view anchored left of the image goes back to the parent's right edge; the
            // one-argument addRule sets that rule to true.
            View primaryText = findViewByRule(root, RelativeLayout.LEFT_OF, ViewIds.complex_list_item_footer_image);
            if(primaryText != null) {
                RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) primaryText.getLayoutParams();
                rlLayout.addRule(RelativeLayout.LEFT_OF, 0);
                rlLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                primaryText.setLayoutParams(rlLayout);
            }
        }
    }

    @Override
    public boolean matches(RelativeLayout root, Object forObject) {
        if(forObject instanceof FooterImageProvider) {
            if(findView(root, ViewIds.complex_list_item_footer_image, ImageView.class) == null)
                return false;
        }
        return true;
    }

    @Override
    public void inflateInto(LayoutInflater inflater, RelativeLayout into, Object forObject) {
        if(forObject instanceof FooterImageProvider)
            super.inflateInto(inflater, into, forObject);
    }
}
