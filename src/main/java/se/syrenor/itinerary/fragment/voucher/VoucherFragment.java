/*
 * Shows one voucher's details. newInstance stores the row id in the arguments. onCreateView loads
 * the row through VoucherQueries, fills in the text, image and date range, and wires the call and
 * consume buttons to listeners that read the shared row and consumeButton fields. onResume sets
 * the title and sends a tracking path, so it depends on onCreateView having set row first.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.itinerary.utils.date.DateFormats;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;
import se.syrenor.view.storage.utils.helpers.VoucherQueries;

public final class VoucherFragment extends BaseFragment {

    /**
     * ConsumeDialogListener enables or disables this button after a consume attempt.
     */
    TextView consumeButton;

    /**
     * Shared with the click listeners. It is set in onCreateView, and ConsumeDialogListener
     * updates its consumed flag in place.
     */
    VoucherRow row;

    public VoucherFragment() {
    }

    /**
     * The row id is stored under "VOUCHER_ROW_ID", and onCreateView reads it back with the same key, so the
     * two keys must match.
     */
    public static VoucherFragment newInstance(long voucherRowId) {
        VoucherFragment fragment = new VoucherFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("VOUCHER_ROW_ID", voucherRowId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher, null);
        long rowId = getArguments().getLong("VOUCHER_ROW_ID");
        // Reloaded each time the view is created rather than kept across recreation.
        this.row = VoucherQueries.createVoucherRow(getActivity(), rowId);
        Button callButton = (Button) view.findViewById(R.id.call_button);
        TextView voucherTitle = (TextView) view.findViewById(R.id.voucherTitle);
        TextView voucherSubTitle = (TextView) view.findViewById(R.id.voucherSubTitle);
        TextView voucherSubSubTitle = (TextView) view.findViewById(R.id.voucherSubSubTitle);
        TextView voucherOwnerAdress = (TextView) view.findViewById(R.id.voucherOwnerAdress);
        TextView voucherOwner = (TextView) view.findViewById(R.id.voucherOwner);
        ImageView voucherImage = (ImageView) view.findViewById(R.id.voucherImage);

        consumeButton = (TextView) view.findViewById(R.id.consumeButton);

        voucherOwner.setText(row.getPoiName());
        voucherOwnerAdress.setText(row.poi != null ? row.poi.address : null);
        // The test is on imageList while the value taken is imageWide. When imageList is null and
        // a POI exists, the POI's wide image is used; otherwise the voucher's own imageWide is
        // used.
        String imageUrl = row.imageList == null && row.poi != null ? row.poi.imageWide : row.imageWide;
        ImageRequest.ofApplication(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.ic_pic_placeholder_big)
                .into(voucherImage);
        voucherTitle.setText(row.name);
        voucherSubTitle.setText(row.description);
        DateFormats fmtr = DateFormats.getInstance();
        org.joda.time.DateTime startDate = fmtr.fromMillis(row.startDate);
        org.joda.time.DateTime endDate = fmtr.fromMillis(row.endDate);
        // Both dates are millisecond values from the row, shown as "start - end" in the
        // DateFormats format.
        voucherSubSubTitle.setText(fmtr.format(startDate) + " - " + fmtr.format(endDate));
        // The button is enabled only when a phone number is present. In that case the number is
        // appended to its label in parentheses; otherwise the label becomes the no-number text.
        callButton.setEnabled(!TextUtils.isEmpty(row.getPhoneNumber()));
        if (callButton.isEnabled()) {
            callButton.setText(callButton.getText() + "(" + row.getPhoneNumber() + ")");
        } else {
            callButton.setText(getString(R.string.no_phonenumber));
        }
        callButton.setOnClickListener(new CallClickListener(this));

        consumeButton.setOnClickListener(new ConsumeClickListener(this));
        // A consumed voucher gets a disabled button, the same state ConsumeDialogListener sets
        // after a successful consume.
        consumeButton.setEnabled(row.consumed ? false : true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.ins_weekly_voucher);
        // The path ends in voucher/<POI name>, or in voucher/<voucher name> when the POI name is
        // empty. appendPath encodes the name as one segment. This relies on row having
        // been set in onCreateView().
        Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
        builder.appendEncodedPath("voucher");
        if (TextUtils.isEmpty(row.getPoiName())) {
            builder.appendPath(row.name);
        } else {
            builder.appendPath(row.getPoiName());
        }
        sendView(builder);
    }

}
