/*
 * Click handler for the stepper's plus button. It raises the value by one only while it is below
 * maxValue, then refreshes the stepper's text and button alpha.
 */
package se.syrenor.itinerary.view;

import android.view.View;

final class PlusClickListener implements View.OnClickListener {

    final ApolloStepperView stepper;

    PlusClickListener(ApolloStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public final void onClick(View v) {
        if (stepper.value < stepper.maxValue) {
            stepper.value++;
            stepper.updateButtons();
        }
    }
}
