/*
 * Abstract preference screen that turns an inflated PreferenceScreen into views.
 * setPreferenceResource inflates the XML through the manager. Then, for each top-level
 * PreferenceCategory, it adds an optional title TextView and a GroupedListView fed by a
 * ComplexListAdapter. Each category keeps its adapter and list view, so later PreferenceGroup
 * edits update the visible rows. A shared-preferences listener is registered in onCreate and
 * removed in onDestroy.
 */
package iOS.preference;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import iOS.widget.GroupedListView;
import iOS.widget.ItemClickListener;
import iOS.widget.TextView;
import iOS.widget.adapter.ComplexListAdapter;
import iOS.widget.adapter.item.FooterImageItem;
import iOS.widget.adapter.item.FooterTextItem;
import iOS.widget.adapter.item.ItemGroup;
import iOS.widget.adapter.item.SwitcherItem;
import iOS.widget.adapter.item.TextItem;
import net.norteza.R;

import java.util.Vector;

public abstract class PreferenceListFragment extends PreferenceFragment {
    /**
     * One click listener is shared by all the category lists built below.
     */
    private ItemClickListener itemClickListener = new PreferenceClickListener(this);
    private ItemGroup decorators;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefsListener);

        // Decorator chain of text, switcher, footer image and footer text items, passed to every
        // category adapter.
        decorators = new TextItem()
                .addChild(new SwitcherItem())
                .addChild(new FooterImageItem())
                .addChild(new FooterTextItem());
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefsListener);

        super.onDestroy();
    }

    /**
     * Although declared after onCreate, this field is set when the instance is constructed, so it
     * exists before onCreate registers it. The same object is used to unregister it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    /**
     * Must run after onCreate, which creates the manager and the content layout. Calling it again
     * appends a second set of views, because rebuildScreen only adds to the layout.
     */
    public void setPreferenceResource(int resId) {
        getPreferenceManager().inflateFromResource(resId);
        rebuildScreen();
    }

    private void rebuildScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Spacing values are converted from dp to pixels and rounded; at a density of 2.0, dip7 is
        // 14 and dip10 is 20.
        int dip1 = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm));
        int dip7 = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, dm));
        int dip9 = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, dm));
        int dip10 = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, dm));

        PreferenceScreen screen = getPreferenceManager().getPreferenceScreen();
        LinearLayout layout = getContentLayout();

        int categoryCount = screen.getPreferenceCount();
        for (int ci = 0; ci < categoryCount; ci++) {

            Preference pref = screen.getPreference(ci);
            // Only top-level categories become lists; other direct children of the screen produce
            // no views.
            if (pref instanceof PreferenceCategory) {

                PreferenceCategory category = (PreferenceCategory) pref;
                String title = category.getTitle();

                if (title != null && title.length() != 0) {
                    TextView titleView = new TextView(getActivity());
                    titleView.setText(title);
                    titleView.setTextAppearance(getActivity(), R.style.PreferenceCategoryTitleTextAppearance);
                    titleView.setShadowLayer(1, 0, dip1, Color.WHITE);
                    // Titles are indented 9dp and sit 10dp below the previous section, with a
                    // white shadow offset 1dp downward.
                    titleView.setPadding(dip9, 0, 0, 0);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = dip10;
                    params.bottomMargin = 0;
                    layout.addView(titleView, params);
                }

                GroupedListView listView = new GroupedListView(getActivity());
                listView.setBorderStyle(2);
                listView.setBackgroundColor(0xFFF7F7F7);
                listView.setOnItemClickListener(itemClickListener);

                // The category's children are copied into a new Vector instead of the category's
                // own list being passed in.
                Vector children = new Vector();
                int count = category.getPreferenceCount();
                for (int i = 0; i < count; i++) {
                    children.add(category.getPreference(i));
                }

                ComplexListAdapter adapter = new ComplexListAdapter(getActivity(), children, decorators);
                listView.setAdapter(adapter);
                // Stored on the category so addPreference, removePreference and
                // removePreferenceWithAnimation can update this list in place.
                category.adapter = adapter;
                category.listView = listView;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A list under a title gets a 7dp gap from it; an untitled list gets the full 10dp
                // section gap.
                params.topMargin = title != null && title.length() != 0 ? dip7 : dip10;
                params.bottomMargin = dip10;
                layout.addView(listView, params);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // ResumeRunnable runs 50 ms later through this fragment's handler, not inside onResume
        // itself.
        handler.postDelayed(new ResumeRunnable(this), 50);
    }
}
