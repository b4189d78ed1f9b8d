/*
 * Click handler for the stepper's minus button. It lowers the value by one, never below zero, and
 * then refreshes the stepper's display.
 */
package se.syrenor.itinerary.view;

import android.view.View;

final class MinusClickListener implements View.OnClickListener {

    final ApolloStepperView stepper;

    MinusClickListener(ApolloStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public final void onClick(View v) {
        if (stepper.value > 0) {
            stepper.value--;
            stepper.updateButtons();
        }
    }
}
