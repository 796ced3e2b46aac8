/*
 * Static view helpers: a recursive search for running switch animations, plus alpha, layout
 * height, layer and typeface settings. The alpha and layer helpers use the View API on Honeycomb
 * and later. Older releases fall back to per-widget alpha setters, a visibility toggle, or the
 * drawing cache.
 */
package iOS.util;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import iOS.widget.Slider;
import iOS.widget.Switcher;
import iOS.widget.SwitchCondition;
import iOS.widget.TextView;

public class ViewUtil
{
    /**
     * True if this view or any descendant is a SwitchCondition whose isAnimating() returns true.
     * The search is depth-first and stops at the first hit.
     */
    public static boolean isAnimating(View view)
    {
        if (view instanceof SwitchCondition)
        {
            if (((SwitchCondition) view).isAnimating())
                return true;
        }
        
        if (view instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; ++i)
            {
                if (isAnimating(vg.getChildAt(i)))
                    return true;
            }
        }
        
        return false;
    }
    
    @SuppressLint("NewApi")
    public static void setViewAlpha(View view, int alpha)
    {
        // Alpha uses the 0 to 255 range. On Honeycomb and later it becomes View alpha from 0 to 1,
        // so 128 gives about 0.502. Before that, widgets with no alpha setter of their own are
        // hidden for any value below 255.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setAlpha(alpha / 255.0f);
        else if (view instanceof ViewGroup)
        {
            // Before Honeycomb, View has no setAlpha, so the value is pushed down to each
            // descendant and the group's own background is left unchanged.
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++)
                setViewAlpha(vg.getChildAt(i), alpha);
        }
        else if (view instanceof ImageView)
        {
            ((ImageView) view).setAlpha(alpha);
        }
        else if (view instanceof TextView)
        {
            ((TextView) view).setTextAlpha(alpha);
        }
        else if (view instanceof Switcher)
        {
            ((Switcher) view).setSwitcherAlpha(alpha);
        }
        else if (view instanceof Slider)
        {
            ((Slider) view).setSliderAlpha(alpha);
        }
        else
            view.setVisibility(alpha < 255 ? View.INVISIBLE : View.VISIBLE);
    }
    
    public static void setLayoutHeight(View view, int height)
    {
        // Does nothing when the view has no layout params yet, as with a view not yet added to a
        // parent. Setting them again makes the view request a new layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null)
        {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
    
    @SuppressLint("NewApi")
    public static void setHardwareLayer(View view, boolean enabled)
    {
        // A hardware layer is used only when the view is hardware accelerated on Honeycomb or
        // later; otherwise the drawing cache is toggled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view.isHardwareAccelerated())
            view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        else
            view.setDrawingCacheEnabled(enabled);
    }
    
    @SuppressLint("NewApi")
    public static void setLayerType(View view, boolean enabled)
    {
        // Unlike setHardwareLayer, this skips the acceleration check. Jelly Bean and later get a
        // hardware layer, Honeycomb up to Jelly Bean a software layer, and older releases the
        // drawing cache. Passing false clears the layer or the cache in each case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setLayerType(enabled ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_NONE, null);
        else
            view.setDrawingCacheEnabled(enabled);
    }
    
    public static void setTypefaceSubpixel(android.widget.TextView view, Typeface typeface)
    {
        view.setTypeface(typeface);
        // Adds the subpixel flag to the paint flags already set instead of replacing them.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
