/*
 * Opens either the excursion list or one excursion's details for a destination, chosen by the
 * START_MODE extra, and acts for those fragments when the user books. Booking by id starts
 * ExcursionBookingActivity for a result, while booking a row opens the pickup map with the trip's
 * hotel. A result that comes back with data and RESULT_CANCELED takes the user back a step.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.excursion.ExcursionActionListener;
import se.syrenor.itinerary.fragment.excursion.ExcursionFragment;
import se.syrenor.itinerary.fragment.excursion.ExcursionListFragment;
import se.syrenor.itinerary.fragment.excursion.ExcursionListHost;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;

public class ExcursionActivity extends BaseActivity
 implements ExcursionActionListener, ExcursionListHost {
    /**
     * Kept from the intent because bookExcursionById needs its service number after onCreate.
     */
    private Destination destination;

    public static Intent listIntent(Context context, Destination dest) {
        Intent intent = new Intent(context, ExcursionActivity.class);
        intent.putExtra("START_MODE", 1);
        intent.putExtra("DESTINATION", dest);

        return intent;
    }

    public static Intent detailsIntent(Context context, Destination dest, long excursionRowId) {
        Intent intent = new Intent(context, ExcursionActivity.class);
        intent.putExtra("START_MODE", 0);
        intent.putExtra("DESTINATION", dest);
        intent.putExtra("EXCURSION_ROW_ID", excursionRowId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        destination = getIntent().getParcelableExtra("DESTINATION");
        // A missing START_MODE defaults to 1, so an intent without it opens the list.
        int startMode = getIntent().getIntExtra("START_MODE", 1);
        long excursionRowId = getIntent().getLongExtra("EXCURSION_ROW_ID", -1);

        if (savedInstanceState == null) {
            if (startMode == 1) {
                showFragment(ExcursionListFragment.newInstance(destination), ListSection.LIST.name(), false);
            } else if (startMode == 0) {
                showFragment(ExcursionFragment.newInstance(
                 String.valueOf(excursionRowId),
                 destination.getServiceNumber()), ListSection.DETAILS.name(), false);
            } else if (startMode == 2) {
                bookExcursionById(String.valueOf(excursionRowId));
            }
        }

        setResult(RESULT_CANCELED);
    }

    @Override
    public final void bookExcursionById(String id) {
        // Request code 0; the result arrives in onActivityResult below.
        startActivityForResult(ExcursionBookingActivity.newIntent(
         this,
         id,
         destination.getServiceNumber()), 0);
    }

    @Override
    public final void bookExcursion(ExcursionRow excursionRow) {
        startActivity(ApolloMapActivity.pickupIntent(
         this,
         excursionRow,
         ((ApolloApplication) getApplication()).tripModel.settings.hotel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored. ExcursionBookingWebViewActivity sets RESULT_CANCELED
        // with data after a completed booking, and ExcursionBookingActivity passes such a result
        // on, so it leads to onBackPressed here.
        if (data != null) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }
}
