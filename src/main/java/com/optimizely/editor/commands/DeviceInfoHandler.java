/*
 * Answers getAll with one "deviceInfo" map sent through the editor bridge: the socket's device id,
 * the device name and Android version, the app's package identifier and version name, the SDK
 * version and the project id.
 */
package com.optimizely.editor.commands;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.VersionInfo;
import com.optimizely.data.DeviceInfo;
import com.optimizely.editor.EditorSocket;

import java.util.HashMap;
import java.util.Map;

/** getAll: the device, the app and the SDK. */
public final class DeviceInfoHandler implements CommandHandler {
    final Optimizely optimizely;
    final EditorBridge editor;

    public DeviceInfoHandler(Optimizely optimizely, EditorBridge editor) {
        this.optimizely = optimizely;
        this.editor = editor;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        Context context = optimizely.context;
        Map<String, Object> info = new HashMap<>();
        info.put("action", "deviceInfo");
        // Taken from the socket that delivered the command, the same id it connects with.
        info.put("deviceId", socket.deviceId);
        info.put("device", DeviceInfo.getDeviceName());
        info.put("androidVersion", DeviceInfo.getAndroidVersion());
        info.put("appIdentifier", DeviceInfo.getBundleIdentifier(context));
        try {
            // Flag 0 asks the package manager for the plain package info; versionName is the only
            // field read from it.
            info.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the message still goes out, only without an
            // "appVersion" key.
            optimizely.logAt(true, "OptimizelyEditor", "No version of %1$s", context.getPackageName());
        }
        info.put("sdkVersion", VersionInfo.getVersion());
        info.put("projectId", optimizely.getProjectId());
        editor.sendMap(info);
    }
}
