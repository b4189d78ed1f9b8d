/*
 * Row view built in code that inflates a passenger layout and, through setViewModel, shows one
 * passenger's full name. It keeps no reference to the passenger after binding.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.passenger.Passenger;

public final class PassengerItemView extends LinearLayout {

    private TextView nameView;

    public PassengerItemView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_passenger_item, this);

        nameView = (TextView)findViewById(R.id.passenger_text_view);
    }

    public final void setViewModel(Passenger passenger) {
        // A null passenger throws here.
        nameView.setText(passenger.getFullName());
    }
}
