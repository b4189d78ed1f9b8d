/*
 * Runs as the delayed splash step: it opens the guide activity, applies a fade transition to that
 * launch, and finishes the splash so that back does not return to it.
 */
package se.syrenor.itinerary;

final class SplashFinishRunnable implements Runnable {
    final SplashActivity activity;

    SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GuideActivity.launch(activity);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
