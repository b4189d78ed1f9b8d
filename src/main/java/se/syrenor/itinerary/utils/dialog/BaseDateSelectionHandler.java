package se.syrenor.itinerary.utils.dialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Collects the events of a date picker dialog and reports one result when it closes: the picked
 * date, or null when it was cancelled.
 */
public abstract class BaseDateSelectionHandler {
    private Date picked;
    private boolean cancelled;
    private boolean reported;

    public abstract void onDateChosen(Date date);

    final void onDatePicked(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        picked = calendar.getTime();
    }

    final void onCancelled() {
        cancelled = true;
    }

    final void onDismissed() {
        if (!reported) {
            reported = true;
            onDateChosen(cancelled ? null : picked);
        }
    }
}
