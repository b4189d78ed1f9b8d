package se.syrenor.dto.position;

public interface Positionable {

    /**
     * @return Latitude on Earth as an angular measurement
     */
    double getLat();

    /**
     * @return Longitude on Earth as an angular measurement
     */
    double getLon();

    /**
     * @return type of element
     */
    PositionType getPositionType();

    /**
     * @return line of information
     */
    String getTitle();

    /**
     * @return line of information
     */
    String getSnippet();

    /**
     * Lets callers tell whether getLat and getLon hold a usable position.
     */
    boolean isPositionValid();
}
