/*
 * Wraps every content view in a vertical LinearLayout under the title bar. The bar's text and left
 * button are found once the bar is built. Later title changes update the text, and subclasses add
 * buttons through setupNavigationBar and the left-button setters, which work only after
 * setContentView.
 */
package iOS.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.norteza.res.DrawableIds;
import net.norteza.res.LayoutIds;
import net.norteza.res.ViewIds;

/**
 * Activity with the iPhone title bar above its content. The bar shows the activity's title and,
 * while hasBackButton() is true, a back button that finishes the activity.
 */
public class BaseActivity extends FragmentActivity {

    private TextView titleText;
    private Button leftButton;

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent drops the layout root's own layout params; the view then
        // fills the space under the bar.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar is inflated straight into the root, so it comes first and the content goes
        // below it.
        getLayoutInflater().inflate(LayoutIds.titlebar, root);
        // Height 0 with weight 1 gives the content all height the bar leaves.
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);

        // Both lookups need the title bar layout to hold these ids.
        titleText = (TextView) root.findViewById(ViewIds.titlebar_text);
        leftButton = (Button) root.findViewById(ViewIds.navigation_back_button);
        // A title set before setContentView is shown here, as titleText was still null then.
        titleText.setText(getTitle());
        // With no back button the left button keeps whatever visibility the title bar layout gives
        // it.
        if (hasBackButton()) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new BackClickListener(this));
        }
        setupNavigationBar();
    }

    /**
     * setTitle(int) and setTitle(CharSequence) both end here.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Before setContentView there is no bar yet, so the title is only picked up later.
        if (titleText != null) titleText.setText(title);
    }

    public boolean hasBackButton() {
        return true;
    }

    /**
     * Hook for subclasses that put their own buttons in the title bar; runs once the bar exists.
     */
    protected void setupNavigationBar() {
    }

    /**
     * Turns the back button into a plain left button with this text.
     */
    public void setLeftButtonText(CharSequence text) {
        // Needs setContentView to have run; otherwise leftButton is null. A back listener set
        // earlier stays until setLeftButtonListener replaces it.
        leftButton.setBackgroundResource(DrawableIds.navigation_button_selector);
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }
}
