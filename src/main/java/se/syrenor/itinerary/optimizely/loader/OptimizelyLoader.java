/*
 * Reads optimizely.properties from the app's assets into a Properties object, and returns an empty
 * one if the file cannot be opened or read.
 */
package se.syrenor.itinerary.optimizely.loader;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import se.syrenor.itinerary.MainActivity;

public final class OptimizelyLoader {

    private static final String OPTIMIZELY_PROPERTIES = "optimizely.properties";

    public MainActivity activity;

    public OptimizelyLoader(MainActivity activity) {
        this.activity = activity;
    }

    public final Properties loadProperties() {
        Properties properties = new Properties();

        try {
            AssetManager assetManager = activity.getApplicationContext().getAssets();
            // The asset is opened through the application context on every call; nothing is cached
            // between calls.
            InputStream inputStream = assetManager.open(OPTIMIZELY_PROPERTIES);
            properties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            // Entries from a partly read file are discarded, so callers get either the whole file
            // or an empty set.
            properties = new Properties();
        }

        return properties;
    }
}
