/*
 * Called with the clicked item's map key, not its position.
 */
package iOS.dialog;

public interface OnItemClickListener {
    /**
     * Receives the key of the clicked item.
     */
    public void onItemClick(int which);
}
