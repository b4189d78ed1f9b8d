/*
 * Builds a detail screen for one restaurant from its row id, then handles taps on its call, map,
 * favourite and voucher controls. newInstance stores the id in the arguments. onCreateView reads
 * that id, loads the PoiRow, queries the opening hours separately from the content provider, and
 * picks the voucher whose id onClick later opens. The host is set in onAttach and cleared in
 * onDetach, so map taps need an attached fragment. The favourite state lives in a field, is
 * written to the provider on each toggle, and is mirrored in the button image.
 */
package se.syrenor.itinerary.fragment.restaurant;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.VoucherActivity;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.itinerary.utils.phone.PhoneCaller;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.utils.RowModels.PoiRow;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;
import se.syrenor.view.storage.utils.helpers.VoucherQueries;

/**
 * One restaurant: name, image, description, address, opening hours, rating, call, favourite, map
 * and its first valid voucher. The hosting activity must implement RestaurantHost.
 */
public final class RestaurantInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach; only the map button uses it.
     */
    private RestaurantHost host;
    private long poiId;
    /**
     * Loaded in onCreateView and read by onClick and onResume, so both depend on onCreateView
     * having run first.
     */
    private PoiRow row;
    /**
     * In-memory copy of the favourite flag, flipped on each tap and then written to the provider.
     */
    private boolean favourite;
    /**
     * Assigned only when the count finds a voucher. Otherwise it stays 0, but then the voucher
     * view gets no click listener, so the value is never opened.
     */
    private long voucherId;

    /**
     * The row id goes through the arguments Bundle under POI_ID, so it is still there when the
     * system recreates the fragment.
     */
    public static RestaurantInfoFragment newInstance(long poiId) {
        RestaurantInfoFragment fragment = new RestaurantInfoFragment();
        Bundle args = new Bundle();
        args.putLong("POI_ID", poiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that lacks RestaurantHost fails here at attach time, with a message naming the
        // activity, rather than on the first map tap.
        try {
            host = (RestaurantHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RestaurantHost");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_restaurant_info, container, false);
        Context context = getActivity();
        poiId = getArguments().getLong("POI_ID");
        row = new PoiRow(context, poiId);

        ((TextView) v.findViewById(R.id.header_title_text1)).setText(row.name);
        ImageRequest.ofApplication(context).load(row.imageWide).placeholder(R.drawable.ic_pic_placeholder_big).error()
                .into((ImageView) v.findViewById(R.id.image));
        ((TextView) v.findViewById(R.id.text)).setText(R.string.restaurant_info_header);
        ((TextView) v.findViewById(R.id.description)).setText(row.description);
        ((TextView) v.findViewById(R.id.address)).setText(row.address);
        // Opening hours come from a one-column query on this place's item URI, not from PoiRow. An
        // empty cursor leaves the text null.
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(PoiContract.itemUri, String.valueOf(poiId)),
                new String[] { "openingHours" }, null, null, null);
        String hours = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        ((TextView) v.findViewById(R.id.opening_hours)).setText(hours);
        TextView rating = (TextView) v.findViewById(R.id.rating);
        // A null or empty rating clears the text; otherwise the rating is formatted into the
        // restaurant_rating string.
        rating.setText(TextUtils.isEmpty(row.fsqRating) ? null : getString(R.string.restaurant_rating, row.fsqRating));

        TextView callButton = (TextView) v.findViewById(R.id.call_button);
        boolean hasPhoneNumber = !TextUtils.isEmpty(row.phoneNumber);
        callButton.setEnabled(hasPhoneNumber);
        // With a number, the label is btn_call followed by the number in parentheses. Without one,
        // the button is disabled and shows no_phonenumber.
        callButton.setText(hasPhoneNumber ? getString(R.string.btn_call) + " (" + row.phoneNumber + ")" : getString(R.string.no_phonenumber));
        callButton.setOnClickListener(this);
        // As on a local tip, the map needs both coordinates.
        View mapButton = v.findViewById(R.id.map_button);
        // A coordinate of exactly 0.0 on either axis counts as missing, so a place on the equator
        // or the prime meridian cannot open the map.
        mapButton.setEnabled(row.latitude != 0.0 && row.longitude != 0.0);
        mapButton.setOnClickListener(this);
        ImageButton favouriteButton = (ImageButton) v.findViewById(R.id.favourite_button);
        favourite = row.isFavourite(context);
        favouriteButton.setImageResource(favourite ? R.drawable.ic_favourite_big_active : R.drawable.ic_favourite_big_inactive);
        favouriteButton.setOnClickListener(this);

        // The first valid, unconsumed voucher, as ExperienceFragment shows it.
        View voucherLayout = v.findViewById(R.id.voucher);
        // Current time as epoch millis. Choosing the UTC zone changes only the DateTime's zone,
        // not the millis value.
        long now = new DateTime(System.currentTimeMillis(), DateTimeZone.UTC).getMillis();
        VoucherRow voucherRow = null;
        // The voucher id and row are looked up only when at least one voucher counts for this
        // place at this moment.
        if (VoucherQueries.countVouchers(context, now, row.poiId) > 0) {
            voucherId = VoucherQueries.findVoucherId(context, now, row.poiId);
            voucherRow = VoucherQueries.createVoucherRow(context, voucherId);
        }
        // The section is hidden when no voucher was found or it is already consumed. Only a shown
        // voucher gets text and a click listener.
        if (voucherRow == null || voucherRow.consumed) {
            voucherLayout.setVisibility(View.GONE);
        } else {
            ((TextView) voucherLayout.findViewById(R.id.voucher_title)).setText(voucherRow.name);
            ((TextView) voucherLayout.findViewById(R.id.voucher_location)).setText(voucherRow.getPoiName());
            voucherLayout.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The voucher case matches because the listener is
        // set on the view with id voucher.
        switch (v.getId()) {
            case R.id.call_button:
                PhoneCaller.call(getActivity(), row.phoneNumber);
                break;
            case R.id.map_button:
                host.showMap(poiId);
                break;
            case R.id.favourite_button:
                // The flag is flipped first, so the value written (1 or 0) and the icon both show
                // the new state.
                favourite = !favourite;
                ContentValues values = new ContentValues();
                values.put("is_favourite", favourite ? 1 : 0);
                getActivity().getContentResolver().update(Uri.withAppendedPath(PoiContract.itemUri, String.valueOf(poiId)), values, null, null);
                ((ImageButton) v).setImageResource(favourite ? R.drawable.ic_favourite_big_active : R.drawable.ic_favourite_big_inactive);
                break;
            case R.id.voucher:
                startActivity(VoucherActivity.createVoucherIntent(getActivity(), voucherId));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.restaurant_title);
        // Builds the analytics path as destination name, then restaurant, then the restaurant's
        // name. appendPath encodes the name; appendEncodedPath adds restaurant as it is.
        Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
        builder.appendEncodedPath("restaurant");
        builder.appendPath(row.name);
        sendView(builder);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The fragment holds no reference to the activity after detach.
        host = null;
    }
}
