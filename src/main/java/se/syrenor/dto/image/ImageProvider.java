package se.syrenor.dto.image;

import java.util.List;

/**
 * <p>Interface for model objects providing images</p>
 */
public interface ImageProvider {

    /**
     * Obtain a list of URLs to all images present in this model object
     * @return List of URLs as Strings
     */
    List<String> getAllImageUrlsOfType(final ImageType imageType);

    /**
     * Get URL to most relevant image for this model object
     *
     * @return The relevant image
     */
    String getTopImageUrl(final ImageType imageType);

    /**
     * Get all Images present in this object
     *
     * @return List of Images
     */
    List<Image> getImages();

}
