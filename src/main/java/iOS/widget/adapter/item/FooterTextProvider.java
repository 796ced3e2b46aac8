/*
 * Supplies a row's footer text; null hides it.
 */
package iOS.widget.adapter.item;

public interface FooterTextProvider {
    public String getFooterText();
}
