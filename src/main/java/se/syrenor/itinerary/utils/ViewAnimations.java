/*
 * Builds a 200 ms pop-in animation without starting it: the view scales on both axes together from
 * half size up to 120% and back to full size, with an overshoot interpolator applied on top.
 */
package se.syrenor.itinerary.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class ViewAnimations {
    public static AnimatorSet createBounceAnimation( View view ) {
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.2f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.2f, 1f);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether( sx, sy);
        animSet.setDuration(200);
        animSet.setInterpolator(new OvershootInterpolator());
        return animSet;
    }
}
