/*
 * On/off switch view whose thumb position thumbX runs from 0 for off to getMaxThumbX for on.
 * Touches are passed to a gesture detector, but onTouchEvent itself tells a tap from a drag and
 * asks the listener's onBeforeSwitch before either one changes the state. Animations run on
 * AnimationBuilder and are stepped by SwitcherFrame posts on a main-thread handler, each post
 * reading the animator's current value. When the motion ends, report posts a SwitcherNotifier only
 * if on differs from reportedOn, so each change reaches the listener once.
 */
package iOS.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import iOS.animation.AnimationBuilder;
import net.norteza.res.DrawableIds;

/**
 * On/off switch. A tap toggles it, a drag moves the thumb and lands on the nearer side. The switch
 * listener may veto a change before it happens and hears of it once the thumb has arrived.
 */
public class Switcher extends View implements SwitchCondition {

    /**
     * Selects thumbPressed for drawing and, during a move, stops the parent from intercepting;
     * settle and a vetoed tap clear it.
     */
    boolean pressed;
    boolean on;
    /**
     * Left edge of the thumb in pixels, between 0 and getMaxThumbX.
     */
    int thumbX;
    /**
     * Thumb position and finger x at ACTION_DOWN, the base that a drag is measured from.
     */
    int startThumbX;
    float downX;
    long lastTapTime;
    AnimationBuilder animator = new AnimationBuilder();
    SwitchListener switchListener;
    View.OnClickListener clickListener;

    /**
     * Shared by every Switcher and created on first use by getInterpolator.
     */
    private static Interpolator interpolator;
    /**
     * The state the switch listener last heard of.
     */
    private boolean reportedOn;
    /**
     * True until the finger moves more than touchSlop from where it went down.
     */
    private boolean inTapRegion;
    private float downY;
    private int touchSlop;
    private int alpha = 255;
    private GestureDetector detector;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable is reused for every frame, so removeCallbacks can cancel a pending frame.
     */
    private Runnable frame = new SwitcherFrame(this);
    private Drawable onImage, offImage, thumb, thumbPressed, mask, shadow;

    public Switcher(Context context) {
        this(context, null);
    }

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        onImage = load(DrawableIds.switch_on);
        offImage = load(DrawableIds.switch_off);
        thumb = load(DrawableIds.switch_thumb);
        thumbPressed = load(DrawableIds.switch_thumb_pressed);
        mask = load(DrawableIds.switch_mask);
        shadow = load(DrawableIds.switch_shadow);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new SwitcherGestureListener(this));
        // A long press would swallow the tap that the veto was asked about.
        detector.setIsLongpressEnabled(false);
    }

    private Drawable load(int id) {
        // mutate gives this switch its own drawable state, so alpha and colour filters set here
        // don't affect other users of the resource.
        return getResources().getDrawable(id).mutate();
    }

    static Interpolator getInterpolator() {
        if (interpolator == null) interpolator = new DecelerateInterpolator();
        return interpolator;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Moves the thumb at once and tells no listener.
     */
    public void setOn(boolean on) {
        animator.stop();
        // reportedOn is updated too, so a later report sees no change and stays silent.
        this.on = reportedOn = on;
        // Before layout, getMaxThumbX measures from the off image's width.
        thumbX = on ? getMaxThumbX() : 0;
        invalidate();
    }

    public void setOrange(boolean orange) {
        // MULTIPLY tints the on image with the given colour, and false removes the tint.
        if (orange) onImage.setColorFilter(0xFFFF8C00, PorterDuff.Mode.MULTIPLY);
        else onImage.clearColorFilter();
        invalidate();
    }

    public void setSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // super is not called, so View keeps no click listener of its own.
        clickListener = listener;
    }

    public void setSwitcherAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    public boolean isAnimating() {
        return animator.isRunning();
    }

    int getMaxThumbX() {
        int w = getWidth() > 0 ? getWidth() : offImage.getIntrinsicWidth();
        // Example: a switch 100 px wide with a 40 px thumb gives 60; a thumb wider than the switch
        // gives 0.
        return Math.max(w - thumb.getIntrinsicWidth(), 0);
    }

    private boolean canSwitch() {
        // With no listener every change is allowed.
        return switchListener == null || switchListener.onBeforeSwitch(this);
    }

    private void report() {
        if (on != reportedOn) {
            reportedOn = on;
            // The notice is posted rather than called, so the listener runs after the current
            // touch or frame has finished.
            handler.post(new SwitcherNotifier(this));
        }
    }

    private void startFrames() {
        // Removing first keeps at most one frame pending, so a restart doesn't double the frame
        // rate.
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    // Polls the animator every frame, drawn or not, and reports the new state at its end.
    void onFrame() {
        if (!animator.isRunning()) return;
        thumbX = animator.currentValue();
        invalidate();
        // While running, the next step comes in about 16 ms; once the animator stops, no further
        // frame is posted and the new state is reported.
        if (animator.isRunning()) handler.postDelayed(frame, 16);
        else report();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A change still sliding into place is reported before the next touch acts.
            if (animator.isRunning()) {
                animator.stop();
                report();
            }
            downX = event.getX();
            downY = event.getY();
            startThumbX = thumbX;
            inTapRegion = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // The same test the gesture detector uses to tell a drag from a tap.
            int dx = (int) (event.getX() - downX), dy = (int) (event.getY() - downY);
            // Squared distances avoid a square root: a slop of 8 allows a squared distance of up
            // to 64.
            if (dx * dx + dy * dy > touchSlop * touchSlop) inTapRegion = false;
            detector.onTouchEvent(event);
            // Keeps a parent scroll view from taking over a claimed drag.
            if (pressed) getParent().requestDisallowInterceptTouchEvent(true);
            // Moves return early, so the shared detector call at the end doesn't see them twice.
            return true;
        case MotionEvent.ACTION_UP:
            if (inTapRegion) {
                // The gesture listener toggles on a tap, so the veto is asked first.
                if (!canSwitch()) {
                    // A cancelled copy ends the detector's gesture without a tap, and the original
                    // event is left untouched.
                    event = MotionEvent.obtain(event);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    detector.onTouchEvent(event);
                    event.recycle();
                    pressed = false;
                    invalidate();
                    return true;
                }
                detector.onTouchEvent(event);
                // Without an animation the gesture listener has told the switch listener itself.
                if (animator.isRunning()) startFrames();
                else reportedOn = on;
                return true;
            }
            detector.onTouchEvent(event);
            // A drag lands on the side the thumb is nearer, unless the listener vetoes it.
            int maxX = getMaxThumbX();
            // Past the midpoint counts as on: with maxX 60, thumbX 31 gives 62 > 60 and is on,
            // while 30 gives 60 and is off.
            boolean nearer = thumbX * 2 > maxX;
            // The veto is asked only when the state would change; a veto keeps the old state, and
            // settle slides the thumb back.
            if (nearer != on && canSwitch()) on = nearer;
            settle();
            return true;
        case MotionEvent.ACTION_CANCEL:
            detector.onTouchEvent(event);
            // Cancel keeps the current state and slides the thumb back to its end.
            settle();
            return true;
        }
        // Other actions, such as extra pointers, only reach the detector.
        detector.onTouchEvent(event);
        return true;
    }

    // Slides the thumb to the end that matches the state.
    private void settle() {
        pressed = false;
        int end = on ? getMaxThumbX() : 0;
        if (thumbX != end) {
            // Runs for 200 ms with no interpolator, starting from wherever the drag left the
            // thumb.
            animator.from(thumbX).to(end).duration(200).interpolator(null).start();
            startFrames();
        } else report();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size follows the off image, and a missing intrinsic size gives 0.
        setMeasuredDimension(resolveSize(Math.max(offImage.getIntrinsicWidth(), 0), widthMeasureSpec),
                resolveSize(Math.max(offImage.getIntrinsicHeight(), 0), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // During an animation the frames own thumbX, so a resize only snaps a thumb that is at
        // rest.
        if (!animator.isRunning()) thumbX = on ? getMaxThumbX() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), tw = thumb.getIntrinsicWidth();
        int centre = thumbX + tw / 2;
        // The on image shows left of the thumb's centre and the off image right of it.
        canvas.save();
        // Clipping splits one full-width image pair at the thumb's centre, so the on colour grows
        // as the thumb moves right.
        canvas.clipRect(0, 0, centre, h);
        drawLayer(canvas, onImage, 0, w);
        canvas.restore();
        canvas.save();
        canvas.clipRect(centre, 0, w, h);
        drawLayer(canvas, offImage, 0, w);
        canvas.restore();
        drawLayer(canvas, pressed ? thumbPressed : thumb, thumbX, thumbX + tw);
        // Mask and shadow cover the whole switch and are drawn over the thumb.
        drawLayer(canvas, mask, 0, w);
        drawLayer(canvas, shadow, 0, w);
    }

    private void drawLayer(Canvas canvas, Drawable d, int left, int right) {
        // Every layer spans the full height; only the horizontal bounds differ.
        d.setBounds(left, 0, right, getHeight());
        d.setAlpha(alpha);
        d.draw(canvas);
    }
}
