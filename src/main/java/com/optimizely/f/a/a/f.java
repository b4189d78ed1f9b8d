package com.optimizely.f.a.a;

import com.google.gson.JsonObject;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.f.o;

/** getAll: the fonts the app has. */
public final class f implements CommandHandler {
    final OptimizelyViewModule viewModule;

    public f(OptimizelyViewModule viewModule) {
        this.viewModule = viewModule;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        viewModule.getFontsManager().sendFonts();
    }
}
