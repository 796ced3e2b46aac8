/*
 * Drives an AnimationBuilder chain by reposting itself every 16 ms on a main-looper Handler.
 * begin() makes a builder the current step, reads its base and sets its start time. Each frame
 * asks the step for its values, adds the base and passes them to the callback. When a step ends,
 * the runner moves to the next builder or reports to the head and calls onEnd.
 */
package iOS.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Steps a chain of AnimationBuilders frame by frame on the main looper, whether or not the target
 * is drawn.
 */
class AnimationRunner implements Runnable {

    private final AnimationBuilder head;
    private final View target;
    private final AnimationCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationBuilder step;
    private float[] base;
    private long stepStart;

    AnimationRunner(AnimationBuilder head, View target, AnimationCallback callback) {
        this.head = head;
        this.target = target;
        this.callback = callback;
        // The first step is set up before the first frame is posted, so run always has a step.
        begin(head);
        handler.post(this);
    }

    private void begin(AnimationBuilder step) {
        this.step = step;
        // Read afresh for every step, so a chained step continues from where the last one left
        // the target.
        base = callback.getValues(target);
        // Adding the offset pushes the start into the future, so elapsed stays negative while the
        // step waits.
        stepStart = SystemClock.uptimeMillis() + step.startOffset;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - stepStart;
        // Nothing is set during a step's start offset.
        if (elapsed >= 0) {
            float[] values = step.valuesAt(elapsed);
            if (base != null) {
                for (int i = 0; i < values.length; i++) values[i] += base[i];
            }
            callback.setValues(target, values);
            // valuesAt clamps t to 1, so the frame just set already holds the step's end values.
            if (elapsed >= step.duration) {
                // A relative step without fillAfter puts the target back on its base.
                if (base != null && !step.fillAfter) callback.setValues(target, base);
                if (step.next == null) {
                    head.finished(this);
                    callback.onEnd();
                    return;
                }
                begin(step.next);
            }
        }
        // Reposts about once every 16 ms until the chain ends.
        handler.postDelayed(this, 16);
    }

    void cancel() {
        // Removes any pending frame; the chain then stops where it was, and onEnd is never called.
        handler.removeCallbacks(this);
    }
}
