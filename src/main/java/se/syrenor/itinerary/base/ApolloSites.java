package se.syrenor.itinerary.base;

/**
 * Contains references to web sites
 * 
 */
public final class ApolloSites {

    /**
     * Retrieve a localized version of the mobile app page.
     * 
     * @return The URL to use
     */
    public static String siteUrl() {
        // The comparison is between fixed strings, so this always returns the second URL.
        return "no".equals("se") ? "http://www.travel-se.example/inspiration/reseapp"
                : "http://www.travel-no.example/inspirasjon/reiseapp";
    }

}
