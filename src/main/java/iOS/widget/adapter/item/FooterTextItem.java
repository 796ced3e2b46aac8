/*
 * Optional footer text in a row, inflated only for footer text providers. Binding shows non-null
 * provider text and anchors it left of the footer image when the row has one, otherwise at the
 * parent's right edge; an item that is not a provider, or null text, hides it.
 */
package iOS.widget.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.norteza.res.LayoutIds;
import net.norteza.res.ViewIds;

public class FooterTextItem extends ChildItem {

    @Override
    protected int getLayoutId() {
        return LayoutIds.complex_list_item_footer_text;
    }

    @Override
    public void bind(RelativeLayout root, Object item) {
        TextView textView = (TextView) findView(root, ViewIds.complex_list_item_footer_text, TextView.class);
        if(textView != null) {
            if(item instanceof FooterTextProvider) {
                String text = ((FooterTextProvider) item).getFooterText();
                if(text != null) {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) textView.getLayoutParams();

                    // The image view is found whether shown or not, so the text sits left of the
                    // image slot whenever the row holds one.
                    View imageView = findView(root, ViewIds.complex_list_item_footer_image, View.class);
                    if(imageView != null) {
                        rlLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        rlLayout.addRule(RelativeLayout.LEFT_OF, imageView.getId());
                    } else {
                        rlLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        rlLayout.addRule(RelativeLayout.LEFT_OF, 0);
                    }

                    textView.setLayoutParams(rlLayout);
                    return;
                }
            }
            // Hidden with GONE, so it takes no space; its old text is left in place.
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean matches(RelativeLayout root, Object forObject) {
        // Rows lacking the text view are rejected only for providers.
        if(forObject instanceof FooterTextProvider) {
            if(findView(root, ViewIds.complex_list_item_footer_text, TextView.class) == null)
                return false;
        }
        return true;
    }

    @Override
    public void inflateInto(LayoutInflater inflater, RelativeLayout into, Object forObject) {
        if(forObject instanceof FooterTextProvider)
            super.inflateInto(inflater, into, forObject);
    }
}
