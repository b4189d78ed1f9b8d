package com.optimizely.events;

/**
 * {@code SingleModeEnum} has a method that can get the enumerated values
 * for this enumerated type.
 */
public final class SingleModeEnum {
    public static final int DEFAULT_MODE = 1;
    private static final int[] modeValues = {
        DEFAULT_MODE
    };

    /**
     * Get the {@code int[]} values of the {@link SingleModeEnum}.
     * @return the values being the corresponding {@code enum int[]}
     */
    public static int[] getValues() {
        // Returns a copy so callers cannot change the shared array; DEFAULT_MODE is its only
        // entry.
        return modeValues.clone();
    }

    protected SingleModeEnum() {}
}
