package se.syrenor.itinerary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.a.ae;
import com.squareup.a.ap;
import com.squareup.a.aw;
import com.squareup.a.ay;
import com.squareup.a.bg;
import com.squareup.a.bh;
import com.squareup.a.bl;

/**
 * Runs on the main thread after processQueue posts it. It drives the request builder directly,
 * with an ImageTarget as the target.
 */
final class ImageRequestRunnable implements Runnable {
    final ImageRequest request;

    ImageRequestRunnable(ImageRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        Drawable drawable = null;

        ay requestCreator = request.requestBuilder;
        bg target = request.target;

        final long started = System.nanoTime();
        bl.a();

        // ImageRequest always creates its target in the constructor.
        if( target == null ) {
            throw new IllegalArgumentException( "Target must not be null." );
        }

        if (requestCreator.c) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }

        if( ! requestCreator.b.a() ) {
            requestCreator.a.a( target );
            target.b( requestCreator.d ? requestCreator.a() : drawable );

        } else {
            aw request = requestCreator.a(started);

            final String requestKey = bl.a(request);

            // On a memory hit the bitmap goes straight to the target, which may still write it to
            // disk.
            if (ae.a(requestCreator.g)) {
                Bitmap bitmap = requestCreator.a.b(requestKey);
                if (bitmap != null) {
                    requestCreator.a.a( target );
                    ap loadedFrom = ap.MEMORY;
                    target.a(bitmap);
                    return;
                }
            }

            // The placeholder is shown before the load is queued.
            target.b( requestCreator.d ? requestCreator.a() : drawable );

            bh action = new bh(requestCreator.a, target, request, requestCreator.g, requestCreator.h,
                    requestCreator.j, requestKey, requestCreator.k, requestCreator.f);
            requestCreator.a.a(action);
        }
    }
}
