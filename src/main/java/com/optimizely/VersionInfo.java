package com.optimizely;

public final class VersionInfo {

    private static final String VERSION_TAG = "1";
    private static final String MAJOR_VERSION = "5";
    private static final String MINOR_VERSION = "0";

    /**
     * @return a string representing the version of the Optimizely SDK
     */
    public static String getVersion() {
        String extension = MINOR_VERSION;

        // Drop any suffix after a dash, such as "-alpha"
        int indexOfDash = MINOR_VERSION.indexOf("-");
        if (indexOfDash != -1) {
            extension = MINOR_VERSION.substring(0, indexOfDash);
        }

        // With the constants above this returns "1.5.0". A minor value of "0-alpha" would also
        // give "1.5.0".
        return String.format("%s.%s.%s", VERSION_TAG, MAJOR_VERSION, extension);
    }
}
