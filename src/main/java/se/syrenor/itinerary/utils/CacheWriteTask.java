package se.syrenor.itinerary.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one fetched bitmap to the request's cache file off the main thread.
 */
public final class CacheWriteTask extends AsyncTask<Bitmap, Void, Void> {
    final ImageRequest request;

    /*
     * Usage: new CacheWriteTask(request).execute(bitmap);
     */
    public CacheWriteTask( final ImageRequest aRequest ) {
        request = aRequest;
    }

    @Override
    protected final Void doInBackground(final Bitmap... bitmaps) {
        try{
            //write the bitmap to file (in background)

            Bitmap bitmap = bitmaps[0];

            //check if file already exists
            File targetFile = request.getCacheFile();
            // Skips the write if the file already exists, such as when another request for the
            // same URL finished first.
            if( ! targetFile.exists() ) {
                //write it
                FileOutputStream out = new FileOutputStream(targetFile);
                // JPEG at quality 100. Any transparency in the bitmap is lost.
                bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out);

                out.close();
            }

        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // Frees the slot taken in processQueue and starts the next queued request, also when
            // the write failed.
            synchronized (ImageRequest.class) {
                ImageRequest.runningRequests--;
                ImageRequest.processQueue();
            }
        }
        return null;
    }
}
