/*
 * Runs up to three optional loading steps on a background thread, in this order: the view module,
 * the editor module, then the manifest integration hooks. Each step runs only if its public flag
 * was set before execute. Each module is found by class name, and its static
 * sharedInstance(Optimizely) is called through reflection.
 */
package com.optimizely.integration;

import android.os.AsyncTask;

import com.optimizely.Optimizely;

import java.lang.reflect.Method;

/**
 * Loads the SDK's optional parts in the background: the view module and the editor module (each
 * sets itself on the core in its sharedInstance), and the integration hooks.
 */
public final class IntegrationLoadTask extends AsyncTask<Void, Void, Void> {
    final Optimizely optimizely;
    public boolean loadViewModule;
    public boolean loadEditorModule;
    public boolean loadHooks;

    public IntegrationLoadTask(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (loadViewModule) {
            loadModule("com.optimizely.OptimizelyViewModule");
        }
        if (loadEditorModule) {
            loadModule("com.optimizely.OptimizelyEditorModule");
        }
        if (loadHooks) {
            optimizely.integrationHooks.load();
        }
        return null;
    }

    private void loadModule(String className) {
        try {
            // getDeclaredMethod also finds a non-public sharedInstance, and setAccessible allows
            // calling it. The null target works because the method is static.
            Method sharedInstance = Class.forName(className).getDeclaredMethod("sharedInstance", Optimizely.class);
            sharedInstance.setAccessible(true);
            sharedInstance.invoke(null, optimizely);
        } catch (ClassNotFoundException e) {
            // A missing class only means the module is not packaged with the app, so it gets a
            // plain log line. Any other reflective failure is logged through logAt with the
            // exception.
            optimizely.logMessage("OptimizelyIntegrations", "%1$s is not part of this app", className);
        } catch (ReflectiveOperationException e) {
            optimizely.logAt(true, "OptimizelyIntegrations", "Unable to load %1$s: %2$s", className, e);
        }
    }
}
