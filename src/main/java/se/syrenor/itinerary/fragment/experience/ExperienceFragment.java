/*
 * Shows one experience looked up by its row id: header image and title, description, a map button
 * and, when a current voucher exists, a voucher panel. newInstance stores the id in the arguments,
 * onCreate reads it back, and onAttach keeps the host activity as the ExperienceListener.
 * onCreateView then loads the row and fills the layout. The map and voucher click listeners read
 * the fragment's listener, rowId and voucher id, and onResume reports a tracking view whose path
 * ends in the title set during onCreateView.
 */
package se.syrenor.itinerary.fragment.experience;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.view.storage.utils.RowModels.PoiRow;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;
import se.syrenor.view.storage.utils.helpers.VoucherQueries;

/**
 * UI fragment displaying information about an experience.
 */
public final class ExperienceFragment extends BaseFragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; MapClickListener calls it through
     * this package-visible field.
     */
    ExperienceListener listener;
    /**
     * Row id as a decimal string from the arguments; onCreateView parses it as a long, while
     * MapClickListener passes it on unchanged.
     */
    String rowId;
    private PoiRow experienceRow;
    private String title;

    /**
     * @param experienceId the row id of the experience
     * @return new instance of this
     */
    public static ExperienceFragment newInstance(String experienceId) {
        // The id goes into the arguments under EXPERIENCE_ROW_ID, the key that onCreate reads
        // back from the arguments.
        ExperienceFragment f = new ExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXPERIENCE_ROW_ID", experienceId);
        f.setArguments(bundle);
        return f;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides BaseFragment
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        rowId = getArguments().getString("EXPERIENCE_ROW_ID");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ExperienceListener; otherwise the cast fails and a
        // ClassCastException naming the activity is thrown, stopping the attach.
        try {
            listener = (ExperienceListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IExperience");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_experience, null);
        
        // Long.parseLong throws NumberFormatException if the id in the arguments is not a decimal
        // number.
        long rowIdLong = Long.parseLong(rowId);
        experienceRow = new PoiRow(v.getContext(), rowIdLong);
        
        if (experienceRow != null) {
            title = experienceRow.name ; 
            String imageUrl = experienceRow.imageWide;
            String description = experienceRow.description;
            Context context = getActivity();
            TextView currentTitle;
            ImageView imageView;

            View view  = v.findViewById(R.id.header);
            currentTitle = (TextView) view.findViewById(R.id.header_title_text1);
            imageView = (ImageView) view.findViewById(R.id.image);
            ImageRequest.ofApplication(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_pic_placeholder_big)
                .error()
                .into(imageView);
            currentTitle.setText(title);
            View infoHeader = v.findViewById(R.id.infoheader);
            TextView infoheader = (TextView) infoHeader.findViewById(R.id.text);
            infoheader.setText(getString(R.string.experience_info_title));
            TextView descriptionView = (TextView) v.findViewById(R.id.description);
            descriptionView.setText(description);
            
            boolean hasCoordinates = false;
            // Both coordinates must be non-zero: a row at latitude 59.3, longitude 0.0 counts as
            // having none, and the map button then gets no click listener.
            if (experienceRow.latitude != 0.0 && experienceRow.longitude != 0.0) {
                hasCoordinates = true;
            }
    
            if (hasCoordinates) {
                Button showOnMapButton = (Button) v.findViewById(R.id.map_button);
                showOnMapButton.setOnClickListener(new MapClickListener(this));
            }
            
            final FrameLayout voucherLayout = (FrameLayout) v.findViewById(R.id.voucher);
            long currentDate = new DateTime(System.currentTimeMillis(), DateTimeZone.UTC).getMillis();
            // Vouchers are counted at the current instant for this experience's poi id. A count of
            // zero leaves the panel gone and disabled, so it takes no room and ignores taps.
            int numberOfVouchers = VoucherQueries.countVouchers(context, currentDate, experienceRow.poiId);
            voucherLayout.setEnabled(numberOfVouchers > 0);
            voucherLayout.setVisibility(numberOfVouchers > 0 ? View.VISIBLE : View.GONE);
    
            if (numberOfVouchers > 0) {
                // One voucher id is looked up even when the count is above one, and that voucher's
                // row decides the panel. If it is consumed the panel is hidden again; otherwise it
                // shows the voucher name and place, and tapping it opens that voucher.
                long voucherId = VoucherQueries.findVoucherId(context, currentDate, experienceRow.poiId);
    
                VoucherRow voucherRow = VoucherQueries.createVoucherRow(context, voucherId);
                if (voucherRow.consumed) {
                    voucherLayout.setVisibility(View.GONE);
                } else {
                    voucherLayout.setOnClickListener(new VoucherClickListener(this, voucherId));
                    
                    TextView name = (TextView) voucherLayout.findViewById(R.id.voucher_title);
                    TextView location = (TextView) voucherLayout.findViewById(R.id.voucher_location);
                    name.setText(voucherRow.name);
                    location.setText(voucherRow.getPoiName());
                }
                
            }
        }
        return v;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides BaseFragment
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.local_tip_title);
        
        // The tracked path is the trip destination's name, then local-tip, then the experience
        // title.
        Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
        builder.appendEncodedPath("local-tip");
        // appendPath encodes title as one segment. title is set only when the view is
        // built from the loaded row.
        builder.appendPath(title);
        sendView(builder);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the hosting activity that onAttach stored.
        listener = null;
    }
}
