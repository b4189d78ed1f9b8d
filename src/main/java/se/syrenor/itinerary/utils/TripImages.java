package se.syrenor.itinerary.utils;

import android.content.Context;

import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.image.Image;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.model.TripModel;

/**
 * This class is responsible for loading the images (to disk) that are presented in the UI.
 * 
 */
public final class TripImages {

    /**
     * Loads all kind (xs, s, xl wide) <em>Hotel</em> as well as <em>Destination</em> images for the given trip from the unique urls.
     *
     * @param context Context
     * @param trip  TripModel to fetch images for
     */
    public static void loadTripImages(final Context context, final TripModel trip) {
        // A null trip or null settings loads nothing.
        if (trip != null && trip.settings != null) {

            if (trip.settings.hotel != null && trip.settings.hotel.getImages() != null && trip.settings.hotel.getImages().size() > 0) {
                // Only the first hotel image and the first destination image are fetched. Both are
                // cached under the trip's uuid.
                loadImage(context, trip.uuid, trip.settings.hotel.getImages().get(0));
            }

            if (trip.settings.destination != null && trip.settings.destination.getImages() != null && trip.settings.destination.getImages().size() > 0) {
                loadImage(context, trip.uuid, trip.settings.destination.getImages().get(0));
            }
        }
    }


    /**
     * Loads a single image for the given trip from the unique urls.
     * @param context Context
     * @param tripUuid The trip uuid to use as cache key for this image
     * @param image Image meta-data dto
     */
    private static void loadImage(Context context, final String tripUuid, final Image image) {
        // Without a uuid there is no cache directory to write to, so nothing is fetched.
        if (tripUuid == null || image == null) {
            return;
        }

        // Each non-null size variant is its own request with its own cache file.
        if (image.mGalleryImage != null) {
            ImageRequest.of(context, tripUuid).fromUrl(image.mGalleryImage) .fetch();
        }
        if (image.mListImage != null) {
            ImageRequest.of(context, tripUuid).fromUrl(image.mListImage).fetch();
        }
        if (image.mMiniImage != null) {
            ImageRequest.of(context, tripUuid).fromUrl(image.mMiniImage).fetch();
        }
        if (image.mSmallImage != null) {
            ImageRequest.of(context, tripUuid).fromUrl(image.mSmallImage).fetch();
        }
        if (image.mWideImage != null) {
            ImageRequest.of(context, tripUuid).fromUrl(image.mWideImage).fetch();
        }
    }

    public static void loadAppImage( Context context, final Image image ) {
        // Requires the application to be an ApolloApplication with a non-null tripModel.
        TripModel tripModel = ((ApolloApplication) context.getApplicationContext()).tripModel;

        loadImage( context, tripModel.uuid, image );
    }

}
