/*
 * Turns the kill switch fetch into a PendingResult<Boolean>. A body yields its "killed" flag,
 * completed as a success. A request error logs the code and completes as a failure with false.
 */
package com.optimizely.net;

import com.optimizely.Optimizely;
import com.optimizely.events.PendingResult;

import org.json.JSONException;
import org.json.JSONObject;

/** Completes with whether the kill switch body reports the project killed; any error means not. */
final class KillSwitchCallback implements ResultCallback<String> {
    final Optimizely optimizely;
    final PendingResult<Boolean> result;

    KillSwitchCallback(Optimizely optimizely, PendingResult<Boolean> result) {
        this.optimizely = optimizely;
        this.result = result;
    }

    @Override
    public void onSuccess(String body) {
        boolean killed;
        try {
            // {"killed":true} gives true. "{}" or a body that is not JSON gives false.
            killed = new JSONObject(body).optBoolean("killed", false);
        } catch (JSONException e) {
            killed = false;
        }
        result.complete(true, killed);
    }

    @Override
    public void onError(int errorCode) {
        optimizely.logMessage("OptimizelyKillSwitch", "No kill switch, error %1$d", errorCode);
        result.complete(false, false);
    }
}
