package se.syrenor.itinerary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.a.bg;

@SuppressWarnings("deprecation")
public final class ImageTarget implements bg {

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
    public final void a(final Bitmap bitmap) {
        if( imageView != null ) {
            imageView.setImageBitmap(bitmap);
        }

        //write bitmap to disk
        if( request.cacheKey != null && request.url != null && ! request.fromDisk ) {
            new CacheWriteTask(request).execute(bitmap);
        }

        ImageRequest.pendingTargets.remove( this );
    }

    @Override
    public final void a(final Drawable drawable) {
       if( imageView != null ) {
            imageView.setImageDrawable(drawable);
       }

        ImageRequest.runningRequests--;
        ImageRequest.processQueue();

        ImageRequest.pendingTargets.remove( this );
    }

    @Override
    public final void b(final Drawable drawable) {
        if( imageView != null ) {
            imageView.setImageDrawable(drawable);
        }
    }
}
