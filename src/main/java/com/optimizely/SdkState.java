/*
 * SDK lifecycle states; isStarted excludes only NOT_STARTED and STOPPED.
 */
package com.optimizely;

public enum SdkState {
    NOT_STARTED,
    STARTING,
    STARTED,
    STOPPED,
    RESTARTING
}
