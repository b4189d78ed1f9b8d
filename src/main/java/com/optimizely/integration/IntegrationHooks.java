package com.optimizely.integration;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.optimizely.Optimizely;

import java.util.ArrayList;
import java.util.List;

/**
 * Integrations the app names in its manifest: each meta-data entry whose name starts with
 * "com.optimizely.integration." holds the class name of an IntegrationListener.
 */
public final class IntegrationHooks {
    static final String PREFIX = "com.optimizely.integration.";

    final Optimizely optimizely;
    final List<IntegrationListener> hooks = new ArrayList<>();
    boolean enabled;

    public IntegrationHooks(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** Instantiates the hooks of the manifest; a class that cannot be made is logged and skipped. */
    synchronized void load() {
        Bundle metaData;
        try {
            ApplicationInfo info = optimizely.context.getPackageManager()
                    .getApplicationInfo(optimizely.context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (metaData == null) {
            return;
        }
        for (String key : metaData.keySet()) {
            if (key.startsWith(PREFIX)) {
                try {
                    hooks.add((IntegrationListener) Class.forName(metaData.getString(key)).newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    optimizely.logAt(true, "OptimizelyIntegrations", "Unable to load integration %1$s", key);
                }
            }
        }
    }

    public synchronized boolean hasActiveHooks() {
        return enabled && !hooks.isEmpty();
    }

    /** Registers the hooks as listeners; after a start they hear of it at once. */
    public synchronized void start() {
        for (IntegrationListener hook : hooks) {
            Optimizely.addNotificationListener(hook);
        }
    }

    public synchronized void enableAll() {
        enabled = true;
    }
}
