/*
 * Stores the project's data file, and reads it back, as a UTF-8 file named after the project id in
 * the app's files directory. save is static, so the fetch path can write without a loader
 * instance, while read feeds DataFileLoadTask. Failures on either side are logged and not thrown.
 */
package com.optimizely.data;

import com.optimizely.Optimizely;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** Keeps the last downloaded data file of the project in the app's files. */
public final class DataFileLoader {
    public static final String TAG = "OptimizelyDataFileLoader";

    public final Optimizely optimizely;
    public DataFileLoadTask loadTask;

    public DataFileLoader(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    static File cacheFile(Optimizely optimizely) {
        // One file per project, e.g. project id 123 gives optimizely_123.json.
        return new File(optimizely.context.getFilesDir(), "optimizely_" + optimizely.getProjectId() + ".json");
    }

    static void save(Optimizely optimizely, String json) {
        // Opening the stream discards the earlier content before the new bytes go in.
        try (FileOutputStream out = new FileOutputStream(cacheFile(optimizely))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            optimizely.logAt(true, TAG, "Unable to cache the data file: %1$s", e.getMessage());
        }
    }

    /** The cached data file, or null when there is none. */
    String read() {
        File file = cacheFile(optimizely);
        // A missing file reads as null, just like a failed read, and LoadCallback reports both as
        // no cached data file.
        if (!file.exists()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The length is cast to int, and the whole file is read into a single array.
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            optimizely.logAt(true, TAG, "Unable to read the cached data file: %1$s", e.getMessage());
            return null;
        }
    }
}
