package se.syrenor.itinerary.optimizely.loader;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class OptimizelyLoader {

    private static final String OPTIMIZELY_PROPERTIES = "optimizely.properties";

    public Activity activity;

    public OptimizelyLoader(Activity activity) {
        this.activity = activity;
    }

    public final Properties loadProperties() {
        Properties properties = new Properties();

        try {
            AssetManager assetManager = activity.getApplicationContext().getAssets();
            InputStream inputStream = assetManager.open(OPTIMIZELY_PROPERTIES);
            properties.load(inputStream);
        } catch (IOException e) {
            properties = new Properties();
        }

        return properties;
    }
}
