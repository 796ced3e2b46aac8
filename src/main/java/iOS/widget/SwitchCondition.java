package iOS.widget;

public interface SwitchCondition {
    /**
     * Returns whether the view's animation is running.
     */
    public boolean isAnimating();
}
