package com.optimizely.JSON;

/** The project settings of the data file. */
public final class OptimizelyConfig {
    private boolean ipAnonymization;

    public boolean isIpAnonymization() {
        return ipAnonymization;
    }
}
