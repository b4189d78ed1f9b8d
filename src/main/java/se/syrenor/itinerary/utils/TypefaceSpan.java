/*
 * A text span that measures and draws its text with a typeface loaded from the app's assets. A
 * shared LruCache keeps up to 12 loaded typefaces, so spans that use the same name reuse one
 * Typeface.
 */
package se.syrenor.itinerary.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public final class TypefaceSpan extends MetricAffectingSpan {
	/** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<>(12);

	private Typeface mTypeface;

    /**
     * Load the {@link Typeface} and apply to a {@link android.text.Spannable}.
     */
    public TypefaceSpan( Context context, String typefaceName) {
    	mTypeface = sTypefaceCache.get(typefaceName);
    		
        // On a cache miss the typeface is created from the application context's assets and stored
        // under its name for later spans.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), typefaceName);

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    /**
     * The typeface is set in both the measure state and the draw state so text width matches what
     * is drawn, and the subpixel flag is OR-ed in so the paint's other flags stay as they were.
     */
    @Override
    public final void updateMeasureState( TextPaint p) {
        p.setTypeface(mTypeface);

        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public final void updateDrawState( TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
