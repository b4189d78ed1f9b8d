package com.optimizely.integration;

/** An experiment as listeners see it: ids, names and whether this user is in it. */
public final class IntegrationEvent {
    public String experimentId;
    public String experimentDescription;
    public String variationId;
    public String variationDescription;
    public boolean enabled;
    public String dataState;
}
