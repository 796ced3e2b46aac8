/*
 * Custom view that keeps an integer value clamped to 0..maxValue and a thumb pixel position
 * derived from it. setValue and animateTo start from the value and recompute thumbPosition. A drag
 * works the other way: it moves thumbPosition first, derives the value from it, and snaps the
 * thumb back to the value's position on release. Every value change goes through changeValue,
 * which reports only real changes to the listener. Nothing can be drawn or dragged until the view
 * has a width, because thumbPosition stays -1 until then.
 */
package iOS.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import iOS.animation.AnimationBuilder;
import net.norteza.res.SliderIds;

/**
 * Horizontal slider from 0 to a maximum value. The thumb follows a horizontal drag, and the volume
 * keys move it a step at a time. Its drawables come from a theme XML (SliderIds), picked in a
 * layout with the unprefixed attribute sliderTheme="@xml/...".
 */
public class Slider extends View {

    /**
     * A move drags the thumb only while this is true, and up or cancel clears it.
     */
    boolean pressed;
    /**
     * Makes onDraw pick thumbPressed over thumb; a drag sets it and release clears it.
     */
    boolean highlighted;
    /**
     * Left edge of the thumb in pixels; -1 until the slider has a width.
     */
    int thumbPosition = -1;
    int value;
    SliderValueChangeListener valueChangeListener;

    private int maxValue = 100;
    /**
     * Clamped end value of the running animation. increase and decrease step from it, so repeated
     * steps during one animation add up: with value 10 animating to 11, a second increase aims at
     * 12, not 11.
     */
    private int target;
    private float downX;
    private int startThumbPosition;
    private int alpha = 255;
    private Drawable fill, track, thumb, thumbPressed;
    private GestureDetector detector;
    private AnimationBuilder animator = new AnimationBuilder();

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        int theme = SliderIds.slider_theme_default;
        // A missing attribute keeps the default theme id.
        if (attrs != null) theme = attrs.getAttributeResourceValue(null, "sliderTheme", theme);
        loadTheme(theme);
        detector = new GestureDetector(context, new SliderGestureListener(this));
        detector.setIsLongpressEnabled(false);
    }

    // The theme is one element whose fill, track, thumb and thumbPressed attributes name drawables.
    private void loadTheme(int id) {
        Resources res = getResources();
        XmlResourceParser parser = res.getXml(id);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeName(i);
                // mutate gives this slider its own drawable state, so the setAlpha and setBounds
                // calls here don't change other users of the same resource.
                Drawable d = res.getDrawable(parser.getAttributeResourceValue(i, 0)).mutate();
                if ("fill".equals(name)) fill = d;
                else if ("track".equals(name)) track = d;
                else if ("thumb".equals(name)) thumb = d;
                else if ("thumbPressed".equals(name)) thumbPressed = d;
            }
        } catch (Exception e) {
            // Any parse or resource failure ends construction with an unchecked exception.
            throw new RuntimeException(e);
        } finally {
            parser.close();
        }
        // A theme without thumbPressed reuses thumb, so highlighting draws the normal thumb.
        if (thumbPressed == null) thumbPressed = thumb;
    }

    public void setMaxValue(int maxValue) {
        // Negative maxima become 0. Setting the value again clamps it into the new range: value 80
        // with a new maximum of 50 becomes 50 and is reported.
        this.maxValue = Math.max(maxValue, 0);
        setValue(value);
    }

    /**
     * Every change is reported to the listener, so the steps of an animation are reported too.
     */
    public void setValue(int value) {
        changeValue(Math.max(0, Math.min(value, maxValue)));
        // Recomputed even when the value is unchanged, so a new maxValue still moves the thumb.
        thumbPosition = positionOf(this.value);
        invalidate();
    }

    public void increase() {
        animateTo((animator.isRunning() ? target : value) + 1);
    }

    public void decrease() {
        animateTo((animator.isRunning() ? target : value) - 1);
    }

    public void setOnValueChangeListener(SliderValueChangeListener listener) {
        valueChangeListener = listener;
    }

    public void setSliderAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    private void animateTo(int newValue) {
        // Clamping here means an increase at maxValue animates from maxValue to itself.
        target = Math.max(0, Math.min(newValue, maxValue));
        animator.from(value).to(target).duration(150).start(this, new SliderPositionAnimation(this, target));
    }

    private void changeValue(int newValue) {
        int oldValue = value;
        value = newValue;
        // Equal old and new values are not reported, so clamped repeats and drags that round to
        // the same value stay silent.
        if (valueChangeListener != null && oldValue != newValue)
            valueChangeListener.onValueChanged(this, oldValue, newValue);
    }

    private int getThumbWidth() {
        int w = thumb.getIntrinsicWidth();
        // A thumb without an intrinsic width is treated as square, as wide as the view is high.
        return w > 0 ? w : getHeight();
    }

    private int getThumbRange() {
        // Distance in pixels that the thumb's left edge can travel; it is 0 when the thumb is
        // wider than the view.
        return Math.max(getWidth() - getThumbWidth(), 0);
    }

    private int positionOf(int value) {
        if (getWidth() == 0) return -1;
        // Example: width 300 and thumb 40 give a range of 260, so max 100 and value 50 give
        // 260*50/100 = 130. Integer division truncates, and max 0 puts the thumb at the left.
        return maxValue > 0 ? getThumbRange() * value / maxValue : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the taller of thumb and track, and the width takes whatever the parent
        // offers.
        int h = Math.max(thumb.getIntrinsicHeight(), track.getIntrinsicHeight());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(h, 0), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first size gives thumbPosition its first real value; before that it is -1.
        thumbPosition = positionOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running step animation, so the drag starts from where the
            // thumb is now.
            animator.stop();
            downX = event.getX();
            // The drag is measured from this start, so the thumb keeps its offset from the finger.
            startThumbPosition = thumbPosition;
        }
        detector.onTouchEvent(event);
        if (pressed && action == MotionEvent.ACTION_MOVE && thumbPosition >= 0) {
            // Keeps a parent scroll view from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            int range = getThumbRange();
            highlighted = true;
            thumbPosition = Math.max(0, Math.min(startThumbPosition + Math.round(event.getX() - downX), range));
            // Reverse of positionOf, rounded: with range 260 and max 100, position 131 gives
            // round(50.38) = 50.
            changeValue(range > 0 ? Math.round((float) thumbPosition * maxValue / range) : 0);
            invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The thumb follows the finger freely and settles on the value's position on release.
            pressed = highlighted = false;
            thumbPosition = positionOf(value);
            invalidate();
        }
        // Every enabled touch is consumed, so the slider keeps the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the slider has a width.
        if (thumbPosition < 0) return;
        int w = getWidth(), h = getHeight(), tw = getThumbWidth();
        // A track without an intrinsic height is drawn a third of the view's height, centred
        // vertically.
        int th = track.getIntrinsicHeight() > 0 ? track.getIntrinsicHeight() : h / 3;
        int top = (h - th) / 2, centre = thumbPosition + tw / 2;
        // Filled part left of the thumb's centre, empty track right of it.
        fill.setBounds(0, top, centre, top + th);
        track.setBounds(centre, top, w, top + th);
        Drawable t = highlighted ? thumbPressed : thumb;
        // A thumb without an intrinsic height fills the view's height.
        int thh = t.getIntrinsicHeight() > 0 ? t.getIntrinsicHeight() : h;
        t.setBounds(thumbPosition, (h - thh) / 2, thumbPosition + tw, (h + thh) / 2);
        Drawable[] layers = { fill, track, t };
        for (int i = 0; i < layers.length; i++) {
            // Alpha is applied again on every draw, since setSliderAlpha only stores it.
            layers[i].setAlpha(alpha);
            layers[i].draw(canvas);
        }
    }
}
