/*
 * Provides the app's three typefaces (regular, bold and clock) from font files bundled in the
 * assets, through one process-wide instance. Callers get the instance with getInstance and then
 * ask for a typeface. Each getter returns what its soft reference still holds, or loads the face
 * from its asset file when the reference is empty or cleared.
 */
package net.norteza.ilocker;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.ref.SoftReference;

public class FontManager {
    private static FontManager instance;
    private Context context;

    private SoftReference regularRef;
    private SoftReference boldRef;
    private SoftReference clockRef;

    /**
     * Only the first call's context is used, and later calls return the existing instance. Storing
     * the application context keeps the static field from holding on to a short-lived activity.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context.getApplicationContext());
        }
        return instance;
    }

    private FontManager(Context context) {
        this.context = context;
    }

    public Typeface getRegularTypeface()
    {
        Typeface typeface = regularRef == null ? null : (Typeface) regularRef.get();
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "HelveticaNeueMin.ttf");
        }
        return typeface;
    }

    public Typeface getBoldTypeface()
    {
        Typeface typeface = boldRef == null ? null : (Typeface) boldRef.get();
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "HelveticaNeueBoldMin.ttf");
        }
        return typeface;
    }

    public Typeface getClockTypeface()
    {
        Typeface typeface = clockRef == null ? null : (Typeface) clockRef.get();
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "LockClock.ttf");
        }
        return typeface;
    }
}
