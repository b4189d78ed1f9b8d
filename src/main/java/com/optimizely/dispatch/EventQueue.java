package com.optimizely.dispatch;

import com.optimizely.Optimizely;
import com.optimizely.data.Preferences;
import com.optimizely.data.PreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The user context every event payload carries: the session attributes the app set. */
public final class EventQueue {
    final Optimizely optimizely;
    final Preferences preferences;
    final PreferencesFactory preferencesFactory;

    public EventQueue(Optimizely optimizely, Preferences preferences, PreferencesFactory preferencesFactory) {
        this.optimizely = optimizely;
        this.preferences = preferences;
        this.preferencesFactory = preferencesFactory;
    }

    /** Adds each session attribute as "s_<key>". */
    public void appendTo(JSONObject payload) throws JSONException {
        for (Map.Entry<String, String> attribute : optimizely.projectManager.sessionAttributes.entrySet()) {
            payload.put("s_" + attribute.getKey(), attribute.getValue());
        }
    }
}
