/*
 * A plain preference row, not an Android View. It reads its title and key from XML attributes and
 * stores values in the default SharedPreferences under that key. It holds a link to its parent
 * group, so setText can have the shown list bound again. Clicks arrive through performClick and go
 * to an optional listener. A Preference built without attributes has no key or title until they
 * are set.
 */
package iOS.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * One row of a preference screen. Values are persisted under the key in the default shared
 * preferences; rows show toString(), which is the title.
 */
public class Preference {
    /**
     * Null for a preference built without attributes.
     */
    String key;
    String title;
    String text;
    /**
     * The group holding this row; PreferenceScreenManager walks it back up at each end tag.
     */
    PreferenceGroup parent;
    private Context context;
    private OnPreferenceClickListener onPreferenceClickListener;

    public Preference(Context context) {
        this(context, null);
    }

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            // The attribute ids must be in ascending order: title before key.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.title, android.R.attr.key });
            // getString returns null for a missing attribute, so a row without a title shows null.
            title = a.getString(0);
            key = a.getString(1);
            a.recycle();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Rows read the text when bound, so a shown row is bound again.
        if (parent != null && parent.adapter != null) parent.adapter.notifyDataSetChanged();
    }

    public boolean isEnabled() {
        // Always true here, so every row takes clicks.
        return true;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener l) {
        onPreferenceClickListener = l;
    }

    void performClick() {
        // The listener's boolean result is dropped.
        if (onPreferenceClickListener != null) onPreferenceClickListener.onPreferenceClick(this);
    }

    SharedPreferences getSharedPreferences() {
        // Every preference of the same context shares this one default store.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    boolean getPersistedBoolean(boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    void persistBoolean(boolean value) {
        // Committing notifies registered change listeners, such as PreferenceChangeListener, which
        // rebinds the rows.
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    String getPersistedString(String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    void persistString(String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    @Override
    public String toString() {
        // A row without a title shows null.
        return title;
    }
}
