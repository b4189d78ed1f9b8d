package com.optimizely.fonts;

import com.optimizely.Optimizely;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Where the fonts manager finds the app's typefaces: the font files of the app's assets. */
public final class FontSource {
    final Optimizely optimizely;

    public FontSource(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** The .ttf and .otf files at the assets' root and in assets/fonts. */
    List<String> listFonts() {
        List<String> fonts = new ArrayList<>();
        for (String dir : new String[] {"", "fonts"}) {
            try {
                for (String name : optimizely.context.getAssets().list(dir)) {
                    if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                        fonts.add(dir.isEmpty() ? name : dir + "/" + name);
                    }
                }
            } catch (IOException e) {
                optimizely.logAt(true, "OptimizelyFonts", "Cannot list assets/%1$s", dir);
            }
        }
        return fonts;
    }
}
