/*
 * Caches typefaces created from asset fonts, so each asset name is loaded once while its typeface
 * stays in use. It is reached through one shared instance.
 */
package vn.nordevik.ttvtranslate.component;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Map;
import java.util.WeakHashMap;

import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.LogWrapper;

public class FontManager
{
    /**
     * Keys are weak, so an entry vanishes once nothing else holds its typeface, and a later
     * request for that name recreates it.
     */
    private final WeakHashMap<Typeface, String> typefaceNames = new WeakHashMap<>();

    public static FontManager getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     * Lazy-load singleton pattern
     */
    static class SingletonHolder
    {
        private static volatile FontManager instance = new FontManager();
    }

    private FontManager()
    {

    }

    public static enum TextStyle
    {
        Normal, Bold, Italic
    }

    public Typeface loadTypeface(final Resources resources, final String assetName)
    {
        // The search is linear by name because the map is keyed by typeface.
        for (final Map.Entry<Typeface, String> entry : typefaceNames.entrySet())
        {
            final Typeface typeface = entry.getKey();
            if (typeface != null)
            {
                if (AppUtils.isEqual(entry.getValue(), assetName))
                {
                    return typeface;
                }
            }
        }

        Typeface tf = null;
        // Returns null for a name rejected by AppUtils.isNotEmpty, for null resources, or when
        // creation throws; a failure is logged and not cached.
        if (AppUtils.isNotEmpty(assetName) && resources != null)
        {
            try
            {
                tf = Typeface.createFromAsset(resources.getAssets(), assetName);

                typefaceNames.put(tf, assetName);

            }
            catch (Exception e)
            {
                LogWrapper.error(FontManager.class.getSimpleName(), LogWrapper.getStackTraceString(e));
            }
        }

        return tf;
    }
}
