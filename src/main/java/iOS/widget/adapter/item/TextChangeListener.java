/*
 * Receives the full text of an edit row after each change.
 */
package iOS.widget.adapter.item;

public interface TextChangeListener {
    public void onTextChange(String text);
}
