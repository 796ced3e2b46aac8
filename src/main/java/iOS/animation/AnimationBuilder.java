/*
 * Interpolates a set of floats from one array to another over a duration, with an optional
 * interpolator and start delay, and can chain further builders after it. Used one way, start()
 * records a start time and the owner polls currentValues() while drawing; each poll computes the
 * values and clears the running flag once the time is up. Used the other way, start(View,
 * AnimationCallback) hands the whole chain to an AnimationRunner that steps it on the main looper
 * and reports back through finished(). Both ways go through valuesAt, and stop() ends either mode
 * by cancelling the runner.
 */
package iOS.animation;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Animates one or more float values from/to over a duration. Draw-driven owners call start() and
 * poll currentValue(s) while drawing; start(View, AnimationCallback) instead runs the whole then()
 * chain on the main thread and hands every frame to the callback.
 */
public class AnimationBuilder {
    /**
     * Free slot for the owner, which calls it itself (e.g. a TransitionListener).
     */
    public Object listener;

    /**
     * from sets how many values there are; to must have at least as many entries.
     */
    private float[] from = { 0f };
    private float[] to = { 0f };
    /**
     * duration, startOffset, fillAfter and next stay package-visible because AnimationRunner reads
     * them for every step.
     */
    int duration;
    long startOffset;
    boolean fillAfter;
    AnimationBuilder next;
    private Interpolator interpolator;
    /**
     * Used only by the draw-driven mode; the runner keeps its own per-step start time.
     */
    private long startTime;
    private boolean running;
    private AnimationRunner runner;

    public AnimationBuilder from(float value) {
        return from(new float[] { value });
    }

    public AnimationBuilder from(float[] values) {
        from = values;
        return this;
    }

    public AnimationBuilder to(float value) {
        return to(new float[] { value });
    }

    public AnimationBuilder to(float[] values) {
        to = values;
        return this;
    }

    public AnimationBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Null means linear.
     */
    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder startOffset(long startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    /**
     * With fillAfter a relative step (see AnimationCallback.getValues) keeps its offset when it
     * ends; without it the target goes back to where the step began. Absolute steps always end on
     * their to values.
     */
    public AnimationBuilder fillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    /**
     * Appends next to the end of the chain and returns this, so a.then(b).then(c) runs a, b, c.
     */
    public AnimationBuilder then(AnimationBuilder next) {
        // Walks to the last builder first, so next lands after everything already chained, not
        // directly after this one.
        AnimationBuilder last = this;
        while (last.next != null) last = last.next;
        last.next = next;
        return this;
    }

    public AnimationBuilder start() {
        // Stopping first cancels any frame runner, so a builder never drives both modes at once.
        stop();
        startTime = SystemClock.uptimeMillis();
        running = true;
        return this;
    }

    public void start(View target, AnimationCallback callback) {
        // Cancels any earlier runner; the new runner posts its own first frame.
        stop();
        running = true;
        runner = new AnimationRunner(this, target, callback);
    }

    /**
     * A draw-driven animation stays running until a poll sees its end, so the owner always draws
     * the final values once.
     */
    public boolean isRunning() {
        return running;
    }

    public int currentValue() {
        return currentValues()[0];
    }

    public int[] currentValues() {
        // Example: started at 1000 with startOffset 100 and duration 300, a poll at 1250 gives
        // elapsed 150, t 0.5 and values halfway between from and to.
        long elapsed = SystemClock.uptimeMillis() - startTime - startOffset;
        // Cleared on the poll that reaches the end, which still returns the final values.
        if (elapsed >= duration) running = false;
        float[] values = valuesAt(elapsed);
        int[] result = new int[values.length];
        // Values are rounded to the nearest int, so 2.5 becomes 3.
        for (int i = 0; i < values.length; i++) result[i] = Math.round(values[i]);
        return result;
    }

    /**
     * The to values read as A, R, G, B.
     */
    public int getEndColor() {
        // Needs to to hold four values; each is rounded before being packed.
        return Color.argb(Math.round(to[0]), Math.round(to[1]), Math.round(to[2]), Math.round(to[3]));
    }

    public void stop() {
        running = false;
        if (runner != null) {
            runner.cancel();
            runner = null;
        }
    }

    // Values elapsed ms into this step; before the step starts they stay at from.
    float[] valuesAt(long elapsed) {
        // A duration of 0 jumps straight to the end, and negative elapsed time clamps t to 0.
        float t = duration > 0 ? Math.max(0f, Math.min(1f, elapsed / (float) duration)) : 1f;
        if (interpolator != null) t = interpolator.getInterpolation(t);
        float[] values = new float[from.length];
        // Each value moves linearly from its from to its to by the interpolated fraction t.
        for (int i = 0; i < values.length; i++) values[i] = from[i] + (to[i] - from[i]) * t;
        return values;
    }

    /**
     * Only the current runner may clear the state, so a runner replaced by a newer start() cannot
     * mark the newer one finished.
     */
    void finished(AnimationRunner r) {
        if (runner == r) {
            runner = null;
            running = false;
        }
    }
}
