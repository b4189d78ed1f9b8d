package com.optimizely.fonts;

import com.optimizely.Optimizely;

/** Where the fonts manager finds the app's typefaces. */
public final class FontSource {
    final Optimizely optimizely;

    public FontSource(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
