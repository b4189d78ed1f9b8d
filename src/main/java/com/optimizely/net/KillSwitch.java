package com.optimizely.net;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import com.optimizely.Optimizely;
import com.optimizely.events.PendingResult;

/**
 * Simple class to check for the existence of a kill switch
 */
public final class KillSwitch {

    /**
     * Proxy for a blocking check whether a kill switch is set.
     * @param context Optimizely instance.
     * @return {@code true} when a kill switch is discovered, {@code false} otherwise.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isActive(Optimizely context) {

        boolean result = false;

        // Without a project id or the INTERNET permission, no request is made and the switch
        // counts as off.
        if (!context.getProjectId().isEmpty() && context.context.checkCallingOrSelfPermission(
                android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
            final PendingResult<Boolean> completion = new PendingResult<Boolean>();
            NetworkManager manager = context.networkManager;
            KillSwitchCallback callback = new KillSwitchCallback(context, completion);
            // Stored as the manager's current task. FetchTask clears it in onPostExecute.
            manager.currentTask = new FetchTask(manager, callback);
            manager.executeTask(manager.currentTask,
                    String.format("%s/json/android/kill_switch/%s.json", NetworkManager.host("https://cdn.example"),
                            manager.optimizely.getProjectId()), true);
            // Blocks the calling thread until the completion handed to the callback is set.
            result = completion.get();
        }

        return result;
    }
}
