/*
 * Shows one hotel's details in a list and lets the user choose it or share it. newInstance stores
 * the hotel in the arguments under "HOTEL", and onCreateView reads it back. onCreateView then adds
 * a header with the hotel's name and image and hands the hotel to a HotelAdapter. That adapter's
 * select click goes through HotelSelectClickListener to the host activity's HotelFragmentListener.
 * The options menu has a share action whose intent is built from the same hotel field, so its text
 * holds hotel details only once onCreateView has run; onPrepareOptionsMenu rebuilds it and
 * attaches ShareTargetListener for tracking.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.image.ImageType;
import se.syrenor.itinerary.base.ApolloSites;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.ImageRequest;

public final class HotelInfoFragment extends BaseFragment {
    private ListView listView;
    /**
     * Package-private, like listener, so HotelSelectClickListener can read it; null until
     * onCreateView loads it from the arguments.
     */
    Hotel hotel;
    HotelFragmentListener listener;
    private HotelAdapter adapter;
    private ShareActionProvider shareProvider;

    /**
     * <p>Constructs and returns a new instance of this class.</p>
     *
     * @param hotel The hotel to display the information for, cannot be {@code null}
     * @return A new instance of {@code HotelInfoFragment}
     * @throws IllegalArgumentException if {@code hotel} is {@code null}
     */
    public static HotelInfoFragment newInstance(final Hotel hotel) {
        // Rejected up front because onCreateView and addListHeader use the hotel without null
        // checks.
        if (hotel == null) {
            throw new IllegalArgumentException("Hotel cannot be null");
        }

        final HotelInfoFragment fragment = new HotelInfoFragment();
        final Bundle args = new Bundle();
        args.putParcelable("HOTEL", hotel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hotel, menu);
        final MenuItem item = menu.findItem(R.id.menu_item_share);
        // The provider is kept in a field so onPrepareOptionsMenu can refresh its intent later;
        // when the item has no provider, sharing is not set up at all.
        shareProvider = (ShareActionProvider) item.getActionProvider();

        if (shareProvider != null) {
            shareProvider.setShareIntent(createShareIntent());
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Rebuilt on each prepare so the text picks up the hotel if it was still null when the
        // menu was first created.
        final Intent shareIntent = createShareIntent();

        if (shareProvider != null) {
            shareProvider.setShareIntent(shareIntent);
            shareProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
        }
    }

    /**
     * <p>Returns a share intent for this fragment.</p>
     *
     * @return the intent.
     */
    private Intent createShareIntent() {
        final StringBuilder builder = new StringBuilder();
        // Without a hotel the body is empty, though the subject is still set. With one, the body
        // reads: subject line, blank line, hotel name, address, blank line, footer line, then the
        // site URL.
        if (hotel != null) {
            builder.append(getString(R.string.hotel_share_subject));
            builder.append("\n");
            builder.append("\n"); // Empty line
            builder.append(hotel.getName());
            builder.append("\n");
            builder.append(hotel.getAddress());
            builder.append("\n");
            builder.append("\n"); // Empty line
            builder.append(getString(R.string.hotel_share_footer));
            builder.append("\n");
            builder.append(ApolloSites.siteUrl());
        }

        final Intent intent = new Intent();
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.hotel_share_subject));
        return intent;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            // The cast doubles as the check that the host implements HotelFragmentListener; a
            // failure is rethrown with a message naming the activity.
            listener = (HotelFragmentListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IHotelFragment");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_hotel, null);
        hotel = getArguments().getParcelable("HOTEL");

        adapter = new HotelAdapter(getActivity(), hotel, new HotelSelectClickListener(this), getTracker());
        listView = (ListView) view.findViewById(R.id.listView);

        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set.
        addListHeader(listView, getActivity(), hotel);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * <p>Adds a non-selectable header showing the hotel's name and image to the list.</p>
     */
    private void addListHeader(final ListView listView, final FragmentActivity activity, final Hotel hotel) {
        final View header = View.inflate(activity, R.layout.header_hotel, null);
        final TextView titleText = (TextView) header.findViewById(R.id.header_title_text1);
        final ImageView imageView = (ImageView) header.findViewById(R.id.image);
        titleText.setText(hotel.getName());
        ImageRequest.ofApplication(getActivity()).load(hotel.getTopImageUrl(ImageType.WIDE))
                .placeholder(R.drawable.ic_pic_placeholder_big).error().into(imageView);
        // Passing false for isSelectable keeps taps on the header from acting as list item clicks.
        listView.addHeaderView(header, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.hotel_info_title);

        final Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
        // The tracking path is the trip destination name followed by "hotel-info".
        builder.appendEncodedPath("hotel-info");
        sendView(builder);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it was attached to.
        listener = null;
    }
}
