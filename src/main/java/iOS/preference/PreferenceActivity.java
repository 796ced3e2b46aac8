/*
 * Activity that shows the preference_activity layout and swaps a given fragment into the
 * preference_scroll_view container through a committed support fragment transaction.
 */
package iOS.preference;

import android.os.Bundle;

import iOS.app.BaseActivity;
import iOS.app.BaseFragment;
import net.norteza.R;

public class PreferenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_activity);
    }

    protected void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_scroll_view, fragment).commit();
    }
}
