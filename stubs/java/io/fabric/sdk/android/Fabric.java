/* Stand-in for Fabric (io.fabric.sdk.android, not on Maven Central): records the kits it is started with. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
