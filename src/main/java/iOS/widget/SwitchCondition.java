package iOS.widget;

public interface SwitchCondition {
    /**
     * Returns whether the condition currently holds.
     */
    public boolean check();
}
