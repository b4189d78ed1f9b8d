package com.optimizely.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.optimizely.Optimizely;
import com.optimizely.VersionInfo;
import com.optimizely.util.ConfigCache;
import com.optimizely.util.CrashCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Facts about the device and app that the SDK reports or checks. */
public final class DeviceInfo {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBundleIdentifier(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Whether the app was installed from the Play Store. */
    public static boolean isAppStore(Context context) {
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static String getSourceName() {
        return "android";
    }

    /** The id the editor knows this device by. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The factor from the screen's pixels to the editor's points (density-independent pixels). */
    public static float getScale(Context context) {
        return 1f / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Whether a stored config of this SDK version lists this device model under "blockedDevices".
     */
    public static boolean isBlocked(Context context) {
        String prefix = ConfigCache.cacheKey("", "");
        String suffix = "_" + VersionInfo.getVersion();
        Map<String, ?> stored = context.getSharedPreferences(PreferencesProvider.NAME, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getKey().endsWith(suffix)) {
                try {
                    JSONArray blocked = new JSONObject(String.valueOf(entry.getValue())).optJSONArray("blockedDevices");
                    for (int i = 0; blocked != null && i < blocked.length(); i++) {
                        if (Build.MODEL.equals(blocked.optString(i))) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    // a config that is not JSON blocks nothing
                }
            }
        }
        return false;
    }

    /**
     * Installs the crash hook and tells whether this SDK version crashed on this device before.
     */
    public static boolean checkCrashed(Optimizely optimizely, CrashCallback callback) {
        callback.install();
        return VersionInfo.getVersion().equals(
                PreferencesProvider.getPreferences(optimizely.context).getString(CrashCallback.CRASHED_VERSION, null));
    }

    /** An activity's name as goals and selectors give it: the class name without its package. */
    public static String normalize(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The id the editor knows a goal element by: the activity part normalized. */
    public static String toOptimizelyId(String id) {
        int at = id.indexOf('@');
        return at < 0 ? normalize(id) : normalize(id.substring(0, at)) + id.substring(at);
    }

    /** Goals skip their immediate flush while the device is offline; the events stay stored. */
    public static boolean shouldSkipDispatch(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }
}
