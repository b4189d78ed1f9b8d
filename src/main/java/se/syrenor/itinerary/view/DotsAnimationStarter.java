/*
 * Runnable that the loader view posts to itself, so the dots frame animation starts when the
 * queued task runs rather than during construction.
 */
package se.syrenor.itinerary.view;

import android.graphics.drawable.AnimationDrawable;

final class DotsAnimationStarter implements Runnable {

    final ApolloLoaderView loaderView;
    final AnimationDrawable animation;

    DotsAnimationStarter(ApolloLoaderView loaderView, AnimationDrawable animation) {
        this.loaderView = loaderView;
        this.animation = animation;
    }

    @Override
    public final void run() {
        animation.start();
    }
}
