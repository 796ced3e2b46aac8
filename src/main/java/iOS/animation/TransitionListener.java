/*
 * Notified once when a transition has finished.
 */
package iOS.animation;

public interface TransitionListener {
    /**
     * Called once when a transition has run to its end.
     */
    public void onTransitionEnd();
}
