package com.optimizely;

final class PreviewLogTypeMap
{
    static final int[] logTypeOrdinals;

    static
    {
        // One slot per log type. Slots left at 0 fall to the adapter's default case.
        int[] types = new int[LogType.values().length];
        logTypeOrdinals = types;
    }

    // Maps log type constants to the cases used by the log adapter
    static
    {
        // A missing constant at run time is caught, leaving its slot at 0.
        try
        {
            logTypeOrdinals[LogType.ERROR.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            logTypeOrdinals[LogType.EVENT.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
