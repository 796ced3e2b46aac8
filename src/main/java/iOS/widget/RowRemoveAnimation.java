/*
 * Animation callback that drives a row's layout height and alpha from the two animated values,
 * then restores both before running the removal callback.
 */
package iOS.widget;

import android.view.View;
import android.view.ViewGroup;

import iOS.animation.AnimationCallback;
import iOS.util.ViewUtil;

/**
 * Shrinks and fades a row (values: height, alpha). At the end the row gets its size and alpha
 * back before the removal runs, so a row that stays shows again.
 */
class RowRemoveAnimation extends AnimationCallback {

    private final View row;
    private final Runnable onRemoved;

    RowRemoveAnimation(View row, Runnable onRemoved) {
        this.row = row;
        this.onRemoved = onRemoved;
    }

    @Override
    public void setValues(Object target, float[] values) {
        // values[0] is the height in pixels, rounded to whole pixels, so 43.6 becomes 44.
        ViewUtil.setLayoutHeight(row, Math.round(values[0]));
        // Alpha is rounded to an integer on the same 0 to 255 scale that onEnd restores.
        ViewUtil.setViewAlpha(row, Math.round(values[1]));
    }

    @Override
    public void onEnd() {
        ViewUtil.setLayoutHeight(row, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtil.setViewAlpha(row, 255);
        onRemoved.run();
    }
}
