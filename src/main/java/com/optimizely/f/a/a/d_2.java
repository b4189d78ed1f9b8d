package com.optimizely.f.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.VersionInfo;
import com.optimizely.data.DeviceInfo;
import com.optimizely.f.o;

import java.util.HashMap;
import java.util.Map;

/** getAll: the device, the app and the SDK. */
public final class d_2 implements CommandHandler {
    final Optimizely optimizely;
    final EditorBridge editor;

    public d_2(Optimizely optimizely, EditorBridge editor) {
        this.optimizely = optimizely;
        this.editor = editor;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        Context context = optimizely.context;
        Map<String, Object> info = new HashMap<>();
        info.put("action", "deviceInfo");
        info.put("deviceId", socket.c);
        info.put("device", DeviceInfo.getDeviceName());
        info.put("androidVersion", DeviceInfo.getAndroidVersion());
        info.put("appIdentifier", DeviceInfo.getBundleIdentifier(context));
        try {
            info.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            optimizely.logAt(true, "OptimizelyEditor", "No version of %1$s", context.getPackageName());
        }
        info.put("sdkVersion", VersionInfo.getVersion());
        info.put("projectId", optimizely.getProjectId());
        editor.sendMap(info);
    }
}
