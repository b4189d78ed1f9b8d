/*
 * Variant of the booking lookup form that keeps all of its behaviour but inflates the guide
 * layout, which must carry the same view ids.
 */
package se.syrenor.itinerary.fragment.booking.ref;

import android.view.LayoutInflater;
import android.view.View;

import no.apollo.itinerary.release.R;

public final class GuideBookingRefFragment extends BookingRefFragment {
    public static GuideBookingRefFragment newGuideInstance() {
        return new GuideBookingRefFragment();
    }

    @Override
    protected final View createLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_booking_ref_guide, null);
    }
}
