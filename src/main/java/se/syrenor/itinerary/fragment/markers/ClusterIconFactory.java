package se.syrenor.itinerary.fragment.markers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;

/**
 * Creates varies icons for markers
 */

final class ClusterIconFactory {

    /**
     * Creates a {@link Bitmap} for a map marker cluster with given weight
     *
     * @param bitmapInput  A base icon to fill with a text representing item count
     * @param count        Number of pins in the cluster
     * @param context      Application context
     */

    static Bitmap createClusterBitmap(final int bitmapInput, final String count, final Context context) {

        // Decoded resources are immutable and Canvas needs a mutable bitmap, hence the ARGB_8888
        // copy.
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapInput).copy(Bitmap.Config.ARGB_8888, true);

        final float POINT_SIZE = 11.0f;
        final Typeface TYPEFACE = Typeface.create("Helvetica", Typeface.BOLD);

        // Get the paint for text painting
        final Paint paint = new ShapeDrawable().getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(TYPEFACE);
        paint.setTextAlign(Paint.Align.CENTER);

        // Scale text size by screen density
        final int textSize = (int) (POINT_SIZE * context.getResources().getDisplayMetrics().density + 0.5f);
        // Rounded to the nearest pixel: density 2.0 gives 11 * 2 + 0.5 = 22.5, truncated to 22.
        paint.setTextSize(textSize);

        final Canvas canvas = new Canvas(bitmap);
        // The count is centred at 75% of the width, and its vertical middle sits at a quarter of
        // the height, 2 px lower. For example, height 40, ascent -16, descent 4: 10 + 6 + 2 = 18.
        canvas.drawText(count, (int) (canvas.getWidth() * 0.75), (int) (canvas.getHeight() / 4.0 - (paint.descent() + paint.ascent()) / 2 + 2),
                        paint);

        return bitmap;
    }

}
