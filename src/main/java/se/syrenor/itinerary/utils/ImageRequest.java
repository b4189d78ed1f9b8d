package se.syrenor.itinerary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import se.syrenor.itinerary.base.ApolloApplication;

/**
 *
 * Responsible for fetching images.
 *
 */
public final class ImageRequest {
    /**
     * Shared by all instances. At most 10 queued requests run at once, tracked by runningRequests.
     */
    private static ConcurrentLinkedQueue<ImageRequest> queue = new ConcurrentLinkedQueue<>();
    // Targets of fetches still in progress
    static Set<ImageTarget> pendingTargets = Collections.synchronizedSet(new HashSet<ImageTarget>());
    /**
     * Decremented by ImageTarget on failure and by CacheWriteTask after a write. Each decrement
     * starts the next queued request. Changed only while holding the ImageRequest class lock.
     */
    static int runningRequests = 0;

    String cacheKey;
    RequestCreator requestBuilder;
    ImageTarget target;
    String url;
    /**
     * True when load chose the local file, so ImageTarget does not write it back to disk.
     */
    boolean fromDisk = false;
    private Context context;
    private Picasso picasso;

    private ImageRequest( final Context aContext, final String aCacheKey ) {
        target = new ImageTarget(this);
        context = aContext;
        picasso = Picasso.with( aContext );

        cacheKey = aCacheKey;
    }

    /**
     * Loads an image from a Context.
     *
     * @param context Calling Activity or Application context
     *
     * @param cacheKey Unique cacheKey (use to tell what images belong to same trip)
     */
    public static ImageRequest of(final Context context, final String cacheKey) {

        return new ImageRequest(context, cacheKey);
    }

    /**
     * Loads an image from a Context.
     * <p>
     * Uses the uuid of the application's current trip as cache key, or no cache key if there is no trip.
     *
     * @param context Calling context
     */
    public static ImageRequest ofApplication (final Context context) {

        if( context != null ) {
            ApolloApplication app = ((ApolloApplication) context.getApplicationContext());
            if( app.tripModel != null ) {
                return ImageRequest.of(context, app.tripModel.uuid);
            }
        }

        return new ImageRequest(context, null);
    }

    /**
     * Deletes the cache directory of this cache key
     */
    public final boolean clearCache() {

        boolean success = false;

        // With no cache key nothing is deleted. Returns true only if the directory itself was
        // removed.
        if( cacheKey != null ) {
            File cacheDir = context.getDir(cacheKey, Context.MODE_PRIVATE);
            for( File f : cacheDir.listFiles() ) {
                f.delete();
            }

            success = cacheDir.delete();
        }

        return success;
    }

    /**
     * Loads from the cached file if it exists, otherwise from the url
     */
    public final ImageRequest load(final String aUrl) {
        url = aUrl;

        if( url != null && cacheKey != null) {
            //see if file exist locally
            File targetFile = getCacheFile();
            // A cached file wins over the network.
            if( targetFile.exists() ) {
                requestBuilder = picasso.load( Uri.fromFile( targetFile) );
                fromDisk = true;
            } else {
                requestBuilder = picasso.load(aUrl);
            }

        } else {
            requestBuilder = picasso.load(aUrl);
        }

        return this;
    }

    /**
     * Supply alternate url
     *
     * @param aUrl the image url
     */
    public final ImageRequest fromUrl( final String aUrl ) {
        // Unlike load, this always builds from the URL and never from the cache file.
        requestBuilder = picasso.load( aUrl );
        url = aUrl;

        return this;
    }

    /**
     * Supply placeholder resource
     *
     * @param placeholderResId the placeholder drawable resource
     */
    public final ImageRequest placeholder(final int placeholderResId) {
        // Resource id 0 is rejected.
        if( placeholderResId == 0 ) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        requestBuilder.placeholder(placeholderResId);

        return this;
    }

    /**
     * Supply error image resource
     */
    public final ImageRequest error() {
        // The error image is always the platform's ic_menu_report_image.
        requestBuilder.error(android.R.drawable.ic_menu_report_image);

        return this;
    }


    /**
     * Tells the builder to load the image into the supplied ImageView
     * @param iv the view to show the image in
     */
    public final void into( final ImageView iv ) {
        requestBuilder.into( iv, null );
    }


    /**
     * Simply fetches the image from backend and cache the bitmap. No lasting reference is kept to the target and no image is loaded into the Imageview etc.
     */
    public final void fetch() {
        // Needs a non-null url and cacheKey for getCacheFile. An existing cache file means nothing
        // is queued and the counter is untouched.
        if( !getCacheFile().exists() ) {
            pendingTargets.add(target);
            queue.add(this);
            processQueue();
        }
    }

    /**
     * Processes the list of queued ImageRequest objects, at most 10 at a time
     */
    static synchronized void processQueue() {
        // Each call starts at most one request. Every finished request calls back here to start
        // the next.
        if( runningRequests < 10 ) {
            if( queue.size() > 0 ) {
                runningRequests++;

                ImageRequest request = queue.poll();
                // Posted to the main looper, so the request runs on the main thread whatever
                // thread queued it.
                Handler mainHandler = new Handler(request.context.getMainLooper());
                mainHandler.post( new ImageRequestRunnable(request) );
            }
        }
    }

    /**
     * Returns the cache file for this request
     */
    final File getCacheFile() {
        String filename = url.replace("/", "");
        File directory = context.getDir(cacheKey, Context.MODE_PRIVATE);
        return new File(directory, filename);
    }
}
