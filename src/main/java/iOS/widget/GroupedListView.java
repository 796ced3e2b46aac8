/*
 * A vertical LinearLayout that holds one child view per adapter item, rebuilt by refresh whenever
 * the adapter changes. All rows stay laid out, so it can sit inside a scroll view. Row clicks come
 * through onRowClick. That method marks the row selected, calls the item listener and then clears
 * the selection unless the listener called keepSelection or holdSelection. clearSelection
 * cross-fades row images from their selected look. The fades are tracked in pendingDrawables and
 * cut short by restorePending before any rebind or new click, so no fade outlives its row binding.
 * draw adds separator lines and, for style 2, a rounded clip and outline.
 */
package iOS.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import iOS.animation.AnimationBuilder;
import net.norteza.res.DrawableIds;

/**
 * Table of rows built from a ListAdapter, all laid out at once so it can sit in a scroll view.
 * Border style 1 separates the rows with lines, 2 also rounds and outlines the whole group. A
 * clicked row stays selected only while the click listener keeps or holds it.
 */
public class GroupedListView extends LinearLayout {

    /**
     * Image view -> the drawable it shows again once its fade from the selected look has ended.
     */
    Map pendingDrawables = new HashMap();

    /**
     * Registered with observer while set, so every data change calls refresh.
     */
    private ListAdapter adapter;
    private GroupedListObserver observer = new GroupedListObserver(this);
    private View.OnClickListener rowClickListener = new RowClickListener(this);
    private ItemClickListener itemClickListener;
    private int borderStyle;
    /**
     * The row shown as selected, or null; refresh drops it once the row is no longer a child.
     */
    private View selectedRow;
    /**
     * Set by keepSelection during the click callback and reset for every new click.
     */
    private boolean kept;
    /**
     * While true, onRowClick ignores every row until clearSelection.
     */
    private boolean held;
    /**
     * 8 dp in pixels, e.g. 16 px at density 2.
     */
    private float radius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clip = new Path();
    private RectF bounds = new RectF();

    public GroupedListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // LinearLayout would otherwise skip draw, and the borders drawn there would never appear.
        setWillNotDraw(false);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFABABAB);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop notifying this list before a new one takes its place.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // Builds the rows at once, or removes them all for a null adapter.
        refresh();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
        // Borders are painted in draw, so a redraw shows the new style.
        invalidate();
    }

    /**
     * Called from the click listener: the clicked row stays selected until clearSelection.
     */
    public void keepSelection() {
        kept = true;
    }

    /**
     * Like keepSelection, and no row takes a click until clearSelection, so a second tap can't
     * start a second screen.
     */
    public void holdSelection() {
        held = true;
    }

    public void clearSelection() {
        // Also ends any hold, so rows take clicks again.
        kept = held = false;
        View row = selectedRow;
        selectedRow = null;
        if (row == null) return;

        List images = new ArrayList();
        findImages(row, images);
        Drawable[] selected = new Drawable[images.size()];
        // getCurrent gives the drawable for the current state, captured before the row leaves the
        // selected state.
        for (int i = 0; i < selected.length; i++)
            selected[i] = ((ImageView) images.get(i)).getDrawable().getCurrent();
        row.setSelected(false);
        // Images whose look depends on the selection fade back instead of switching at once.
        for (int i = 0; i < selected.length; i++) {
            ImageView image = (ImageView) images.get(i);
            Drawable drawable = image.getDrawable();
            // Images that look the same when not selected need no fade.
            if (drawable.getCurrent() == selected[i]) continue;
            // Fades from the selected look to the normal one over 300 ms.
            TransitionDrawable transition = new TransitionDrawable(new Drawable[] { selected[i], drawable.getCurrent() });
            // The original drawable is kept so it can be put back when the fade ends or is cut
            // short.
            pendingDrawables.put(image, drawable);
            image.setImageDrawable(transition);
            transition.startTransition(300);
            // Runs once the 300 ms fade is over.
            postDelayed(new DrawableRestorer(this, image, transition), 300);
        }
    }

    /**
     * Collapses the item's row, then runs onRemoved, which should take the item out of the
     * adapter. False when the item has no row.
     */
    public boolean removeItemAnimated(Object item, Runnable onRemoved) {
        // Limited by both counts, so position i always has a row view.
        int count = Math.min(adapter == null ? 0 : adapter.getCount(), getChildCount());
        for (int i = 0; i < count; i++) {
            // Items are matched by identity, not equals.
            if (adapter.getItem(i) == item) {
                View row = getChildAt(i);
                // The row takes no clicks while it collapses.
                row.setOnClickListener(null);
                row.setClickable(false);
                // Animates two values, the row's current height and 255, down to 0 over 300 ms,
                // frame by frame through RowRemoveAnimation, which is also given onRemoved.
                new AnimationBuilder().from(new float[] { row.getHeight(), 255 }).to(new float[] { 0, 0 })
                        .duration(300).start(row, new RowRemoveAnimation(row, onRemoved));
                return true;
            }
        }
        return false;
    }

    private static void findImages(View view, List images) {
        // Searches every descendant depth first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) findImages(group.getChildAt(i), images);
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            images.add(view);
        }
    }

    // Fades still running end now, so no DrawableRestorer acts on a row bound again.
    private void restorePending() {
        for (Iterator i = pendingDrawables.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            ((ImageView) entry.getKey()).setImageDrawable((Drawable) entry.getValue());
        }
        // Emptied so no entry is restored twice.
        pendingDrawables.clear();
    }

    // Rebinds every row, reusing the row views in place.
    void refresh() {
        // Fades are cut short first, so adapters see each image's real drawable when reusing a
        // row.
        restorePending();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // The existing row is offered for reuse; the adapter may bind it again or return a new
            // view.
            View row = adapter.getView(i, old, this);
            if (row != old) {
                // A new view replaces the old one at the same position.
                if (old != null) removeViewAt(i);
                // Only newly added rows get the selector background; reused rows keep theirs.
                row.setBackgroundResource(DrawableIds.list_selector);
                addView(row, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Disabled rows take no clicks and are never selected.
            boolean enabled = adapter.isEnabled(i);
            row.setEnabled(enabled);
            row.setOnClickListener(enabled ? rowClickListener : null);
            row.setClickable(enabled);
        }
        // Example: five rows and an adapter now holding three remove the two views from position 3
        // on.
        if (getChildCount() > count) removeViews(count, getChildCount() - count);
        // A selected row that was replaced or removed is forgotten.
        if (selectedRow != null && selectedRow.getParent() != this) selectedRow = null;
    }

    void onRowClick(View row) {
        // -1 for a row no longer in the list, e.g. one still collapsing after its item was
        // removed.
        int position = indexOfChild(row);
        if (held || position < 0 || adapter == null) return;
        // Clicking another row first fades the old selection back.
        if (selectedRow != row) clearSelection();
        // Cuts short fades still running on a row about to be selected again.
        restorePending();
        // The listener must call keepSelection on every click for the row to stay selected.
        kept = false;
        selectedRow = row;
        row.setSelected(true);
        if (itemClickListener != null)
            itemClickListener.onItemClick(this, row, position, adapter.getItemId(position));
        // The listener may have cleared or moved the selection itself; only a still-selected,
        // unkept row is cleared here.
        if (!kept && !held && selectedRow == row) clearSelection();
    }

    @Override
    public void draw(Canvas canvas) {
        // Style 0 draws no borders.
        if (borderStyle == 0) {
            super.draw(canvas);
            return;
        }
        // Insetting by half a pixel puts a one-pixel stroke on whole pixels.
        bounds.set(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f);
        int save = canvas.save();
        if (borderStyle == 2) {
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // Clipping rounds the corners of the rows' own backgrounds as well.
            canvas.clipPath(clip);
        }
        super.draw(canvas);
        // One line under every row but the last; the last row's edge is the group's outline or
        // none.
        for (int i = 0; i < getChildCount() - 1; i++) {
            // Half a pixel up keeps the line inside the row above.
            float y = getChildAt(i).getBottom() - 0.5f;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        // The clip is removed before the outline, so the outline is not cut off at the rounded
        // edge.
        canvas.restoreToCount(save);
        // Style 1 draws only the separator lines.
        if (borderStyle == 2) canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
