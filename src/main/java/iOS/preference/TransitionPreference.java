/*
 * Preference row whose footer always shows the table_next_selector drawable and whose footer text
 * is its own getText() value. PreferenceClickListener keeps such rows selected when they are
 * clicked.
 */
package iOS.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import iOS.widget.adapter.item.FooterImageProvider;
import iOS.widget.adapter.item.FooterTextProvider;
import net.norteza.R;

public class TransitionPreference extends Preference implements FooterImageProvider, FooterTextProvider {
    public TransitionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getFooterImage() {
        // Fetched from resources on every call, with no caching.
        return getContext().getResources().getDrawable(R.drawable.table_next_selector);
    }

    @Override
    public boolean isFooterImageVisible() {
        return true;
    }

    @Override
    public String getFooterText() {
        return getText();
    }
    
}
