/*
 * A titled group of preferences built from XML; each top-level category becomes its own grouped
 * list.
 */
package iOS.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A titled group; each top-level category becomes one grouped list.
 */
public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
