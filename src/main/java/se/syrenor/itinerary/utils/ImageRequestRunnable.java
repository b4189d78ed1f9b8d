/*
 * Runs on the main looper after ImageRequest.processQueue posts it, and starts the request's
 * Picasso load into its ImageTarget.
 */
package se.syrenor.itinerary.utils;

final class ImageRequestRunnable implements Runnable {
    final ImageRequest request;

    ImageRequestRunnable(ImageRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        request.requestBuilder.into(request.target);
    }
}
