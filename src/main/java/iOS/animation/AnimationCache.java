/*
 * Loads view animations by resource id through AnimationUtils and keeps each one behind a
 * SoftReference in a lazily created SparseArray. A repeated id returns the same Animation object
 * until the garbage collector clears it, after which the animation is inflated again and
 * re-cached. One shared instance is created on first request and holds that caller's application
 * context.
 */
package iOS.animation;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.SoftReference;

public class AnimationCache {
    private SparseArray cache;
    private Context appContext;
    private Resources resources;

    private static AnimationCache instance;

    private AnimationCache(Context context) {
        appContext = context.getApplicationContext();
        resources = context.getResources();
    }

    /**
     * Synchronized so two threads cannot both see null and build separate instances; later calls
     * ignore their context argument.
     */
    public static synchronized AnimationCache getInstance(Context context) {
        if (instance == null) {
            instance = new AnimationCache(context);
        }

        return instance;
    }

    public Animation loadAnimation(int id) {
        SparseArray cache = getCache();
        SoftReference softReference = (SoftReference) cache.get(id);

        Animation animation = null;

        if (softReference != null) {
            animation = (Animation) softReference.get();
        }

        if (animation == null) {
            animation = AnimationUtils.loadAnimation(appContext, id);
            cache.put(id, new SoftReference(animation));
        }

        return animation;
    }

    private SparseArray getCache() {
        if (cache == null) {
            cache = new SparseArray();
        }

        return cache;

    }
}
