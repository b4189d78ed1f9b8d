package com.optimizely.events;

/** Switch map indexed by SingleModeEnum mode - 1; 1 means the time is divided by 1000. */
public final class ModeSwitchMap {
    public static final int[] map = {1};
}
