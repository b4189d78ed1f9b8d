package se.syrenor.dto.image;

/**
 * <p>Restricted range of image types used</p>
 */
public enum ImageType {
    /**
     * Five constants, one per URL field of Image. ImageProvider methods take one to choose the
     * image size.
     */
    LIST, MINI, SMALL, WIDE, GALLERY
}
