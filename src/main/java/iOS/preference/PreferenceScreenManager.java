/*
 * Inflates a preference XML resource into a tree of Preference objects by reflection. The parser
 * walks the file once, keeping the currently open element. A start tag builds its class, adds it
 * to the open element and opens it; an end tag steps back out through parent. The root becomes the
 * PreferenceScreen that getPreferenceScreen and findPreference use, so both depend on
 * inflateFromResource having run first.
 */
package iOS.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the preference tree from a preference XML and finds preferences in it by key.
 */
public class PreferenceScreenManager {
    private final Context context;
    private PreferenceScreen preferenceScreen;

    public PreferenceScreenManager(Context context) {
        this.context = context;
    }

    public SharedPreferences getSharedPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A tag names the class: a bare name is taken from this package, a dotted one as is. The root
     * must be a PreferenceScreen; each element is added to the element that encloses it.
     */
    public void inflateFromResource(int resId) {
        // getXml gives a parser over the compiled XML, which also serves as the AttributeSet for
        // each constructor.
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            Preference open = null;
            // Only start and end tags matter; text and other events are skipped.
            for (int type; (type = parser.next()) != XmlPullParser.END_DOCUMENT;) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Example: the tag CheckBoxPreference loads iOS.preference.CheckBoxPreference,
                    // while com.example.MyPref is loaded as written. Each class needs a public
                    // constructor taking a Context and an AttributeSet.
                    Preference p = (Preference) Class.forName(name.indexOf('.') < 0 ? "iOS.preference." + name : name)
                            .getConstructor(Context.class, AttributeSet.class).newInstance(context, parser);
                    // The first element is the root and must be a PreferenceScreen; any later
                    // element's parent must be a PreferenceGroup, or the cast throws.
                    if (open == null) preferenceScreen = (PreferenceScreen) p;
                    else ((PreferenceGroup) open).addPreference(p);
                    // The new element stays open, so nested tags are added to it.
                    open = p;
                } else if (type == XmlPullParser.END_TAG) {
                    // Closing an element moves back to its parent; after the root closes, open is
                    // null again.
                    open = open.parent;
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown class or a failing constructor, is rethrown with the
            // resource id in hex.
            throw new RuntimeException("Cannot inflate preferences " + Integer.toHexString(resId), e);
        } finally {
            // The parser is closed on success and on failure alike.
            parser.close();
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public Preference findPreference(CharSequence key) {
        // Throws until inflateFromResource has set the screen.
        return preferenceScreen.findPreference(key);
    }
}
