/*
 * Callback told a view's position changed, with the new position.
 */
package iOS.widget;

import android.view.View;

public interface ViewPositionListener {
    public void onPositionChanged(View v, int position);
}
