/*
 * Receives Picasso's callbacks for one queued ImageRequest fetch, shows the result in an optional
 * ImageView, and hands freshly downloaded bitmaps to CacheWriteTask for the disk cache. It also
 * keeps ImageRequest's shared running count and pending set up to date.
 */
package se.syrenor.itinerary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

@SuppressWarnings("deprecation")
public final class ImageTarget implements Target {

    final ImageRequest request;
    private ImageView imageView;

    public ImageTarget( final ImageRequest aRequest  ) {
        request = aRequest;
        imageView = null;
    }

    /*
     * Callbacks from Picasso
     */
    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        if( imageView != null ) {
            imageView.setImageBitmap(bitmap);
        }

        //write bitmap to disk
        if( request.cacheKey != null && request.url != null && ! request.fromDisk ) {
            // Only network results that have a cache key and url are written. In that case
            // CacheWriteTask frees the slot taken in processQueue after the write, so it is not
            // freed here.
            new CacheWriteTask(request).execute(bitmap);
        }

        // Drops the reference held in pendingTargets since fetch, so the target can be collected.
        ImageRequest.pendingTargets.remove( this );
    }

    @Override
    public final void onBitmapFailed(final Drawable drawable) {
       if( imageView != null ) {
            imageView.setImageDrawable(drawable);
       }

        // A failure frees the slot here, under the same class lock that processQueue uses, and
        // starts the next queued request.
        synchronized (ImageRequest.class) {
            ImageRequest.runningRequests--;
            ImageRequest.processQueue();
        }

        ImageRequest.pendingTargets.remove( this );
    }

    @Override
    public final void onPrepareLoad(final Drawable drawable) {
        if( imageView != null ) {
            imageView.setImageDrawable(drawable);
        }
    }
}
