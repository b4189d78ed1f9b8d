package se.syrenor.itinerary.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {

    /**
     * Unbounded. Each asset name's Typeface is kept for the life of the process.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

	/**
	 * Lookup a Typeface
	 * 
	 * @param context Context used to reach the assets
	 * @param typefaceName This resource is relative to the assets ( i.e. /assets/[typefaceName] ), Use unqualified name
	 * 
     * @return Typeface resolved in the assets
     */
    public static synchronized Typeface getTypeface(Context context, String typefaceName) {
        // The method is synchronized, so two threads cannot both create the same typeface.
        if (!typefaceCache.containsKey(typefaceName)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
            typefaceCache.put(typefaceName, typeface);
        }

        return typefaceCache.get(typefaceName);
    }

}
