package se.syrenor.itinerary.utils.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Hands the date set in a date picker to its handler.
 */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final BaseDateSelectionHandler handler;

    public DatePickedListener(BaseDateSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        handler.onDatePicked(year, monthOfYear, dayOfMonth);
    }
}
