/*
 * Callback for the frame-driven mode: setValues gets every frame, getValues chooses absolute or
 * relative steps, and onEnd marks the chain's end.
 */
package iOS.animation;

/**
 * Receives the frames of AnimationBuilder.start(View, AnimationCallback).
 */
public abstract class AnimationCallback {
    /**
     * Receives one value per entry of the step's from array, on the main thread.
     */
    public abstract void setValues(Object target, float[] values);

    /**
     * Null (the default) makes the animated values absolute. Otherwise each step's values are
     * added to what this returns when the step begins.
     */
    public float[] getValues(Object target) {
        return null;
    }

    /**
     * Called once, after the last step of the chain; never for a stopped animation.
     */
    public void onEnd() {
    }
}
