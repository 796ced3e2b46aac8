/*
 * Supplies the gravity applied to a row's main text.
 */
package iOS.widget.adapter.item;

public interface GravityProvider {
    public int getGravity();
}
