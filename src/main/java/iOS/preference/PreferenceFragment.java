/*
 * Base fragment that creates a PreferenceScreenManager and inflates the preference_content
 * LinearLayout once in onCreate. onCreateView then hands back that same layout, and subclasses add
 * views to it through getContentLayout.
 */
package iOS.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import iOS.app.BaseFragment;
import net.norteza.R;

public class PreferenceFragment extends BaseFragment {
    private PreferenceScreenManager preferenceManager;
    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceManager = new PreferenceScreenManager(getActivity());
        // Inflated without a parent so the fragment's container can attach it when it is returned
        // from onCreateView.
        contentLayout = (LinearLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.preference_content, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentLayout;
    }

    protected LinearLayout getContentLayout() {
        return contentLayout;
    }

    public PreferenceScreenManager getPreferenceManager() {
        return preferenceManager;
    }

}
