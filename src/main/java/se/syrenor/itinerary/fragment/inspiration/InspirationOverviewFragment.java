/*
 * Starts five cursor loaders over the trip destination's content, one per listing, and feeds each
 * finished cursor to a shared ListingDataLoader. That loader calls back onDataLoaded with the
 * listing type it finished. The callback rebuilds the one pager that type belongs to from the
 * loader's item lists; for restaurants it also starts a task that reloads the voucher rows. While
 * resumed, a LoaderRefreshObserver is registered on the provider URI and is unregistered in
 * onPause. The numeric loader ids are shared by onActivityCreated, onCreateLoader and
 * onLoadFinished and must stay in step.
 */
package se.syrenor.itinerary.fragment.inspiration;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.utils.provider.DestinationLoaders;
import se.syrenor.itinerary.utils.provider.ExcursionLoaderFactory;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;

/**
 * The drawer's inspiration section: three card pagers built by the ListingDataLoader from the
 * destination's content, and the vouchers valid this week.
 */
public final class InspirationOverviewFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, OnDataLoadedListener {

    /** Every table of ApolloProvider; the observer reloads the cards on any change. */
    private static final Uri PROVIDER_URI = Uri.parse("content://com.kuoni.itinerary.provider");

    /**
     * Created once with the fragment and kept across view recreation. Its listener is reset to
     * this fragment in every onCreateView.
     */
    final ListingDataLoader dataLoader = new ListingDataLoader();

    private ViewPager recommendedPager;
    private ViewPager suggestionPager;
    private ViewPager randomPager;
    private LoaderRefreshObserver observer;
    private View voucherSection;
    private LinearLayout voucherList;

    public static InspirationOverviewFragment newInstance() {
        return new InspirationOverviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspiration_overview, container, false);
        // Set here, before onActivityCreated starts the loaders, so the first finished cursor
        // already has a listener to report to.
        dataLoader.listener = this;

        recommendedPager = (ViewPager) view.findViewById(R.id.recommended_pager);
        suggestionPager = (ViewPager) view.findViewById(R.id.suggestion_pager);
        randomPager = (ViewPager) view.findViewById(R.id.random_pager);

        voucherSection = view.findViewById(R.id.voucher_section);
        voucherList = (LinearLayout) view.findViewById(R.id.vouchers);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager loaderManager = getLoaderManager();
        // initLoader reuses an existing loader with the same id, so after recreation its last
        // cursor is delivered again rather than queried anew.
        loaderManager.initLoader(1001, null, this);
        loaderManager.initLoader(1002, null, this);
        loaderManager.initLoader(1003, null, this);
        loaderManager.initLoader(1007, null, this);
        loaderManager.initLoader(1008, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.menu_inspiration);
        observer = new LoaderRefreshObserver(this, new Handler());
        getActivity().getContentResolver().registerContentObserver(PROVIDER_URI, true, observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All five loaders are scoped to the current trip's destination id. An id not listed here
        // yields no loader.
        int destinationId = getTrip().settings.destination.getId();
        switch (id) {
        case 1001:
            return DestinationLoaders.restaurantLoader(getActivity(), destinationId);
        case 1002:
            return ExcursionLoaderFactory.createExcursionListLoader(getActivity(), destinationId);
        case 1003:
            return DestinationLoaders.eventLoader(getActivity(), destinationId);
        case 1007:
            return DestinationLoaders.createExperiencesLoader(getActivity(), destinationId);
        case 1008:
            return DestinationLoaders.createHotelActivityLoader(getActivity(), destinationId);
        default:
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A cursor the loader hands over again (after recreation) has already been read to its end.
        cursor.moveToPosition(-1);
        // Each id routes to the parse method for the loader that onCreateLoader built for it. An
        // unlisted id is ignored.
        switch (loader.getId()) {
        case 1001:
            dataLoader.loadRestaurants(cursor);
            break;
        case 1002:
            dataLoader.loadExcursions(cursor);
            break;
        case 1003:
            dataLoader.loadEvents(cursor);
            break;
        case 1007:
            dataLoader.loadLocalTips(cursor);
            break;
        case 1008:
            dataLoader.loadHotelActivities(cursor);
            break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Recommended cards: restaurants and the hotel's activities; suggestions: excursions; the third
     * pager: local tips and coming events in random order. A pager whose data changed gets a new
     * adapter, so every card is built again. Vouchers are reloaded with the POIs.
     */
    @Override
    public void onDataLoaded(ListingType tag) {
        switch (tag) {
        case RESTAURANTS:
            // The missing break lets a restaurant update start the voucher task and still rebuild
            // the recommended pager below.
            new LoadVouchersTask(this).execute();
            // fall through
        case HOTEL_ACTIVITIES:
            RecommendedPagerAdapter recommended = new RecommendedPagerAdapter(this, getChildFragmentManager());
            recommended.items.addAll(dataLoader.restaurantItems);
            recommended.items.addAll(dataLoader.hotelActivityItems);
            recommendedPager.setAdapter(recommended);
            break;
        case EXCURSIONS:
            SuggestionPagerAdapter suggestions = new SuggestionPagerAdapter(this, getChildFragmentManager());
            suggestions.items.addAll(dataLoader.excursionItems);
            suggestionPager.setAdapter(suggestions);
            break;
        default:
            RandomPagerAdapter random = new RandomPagerAdapter(this, getChildFragmentManager());
            random.destination = getTrip().settings.destination;
            // A new list is built so the shuffle reorders a copy and leaves
            // dataLoader.localTipItems in its loaded order.
            random.items = new ArrayList<Item>(dataLoader.localTipItems);
            random.items.addAll(dataLoader.eventItems);
            // The shuffle uses the adapter's own Random. For example, 3 tips and 2 events give 5
            // cards in an order drawn from it.
            Collections.shuffle(random.items, random.random);
            randomPager.setAdapter(random);
            break;
        }
    }

    /**
     * Shows the destination's valid vouchers.
     */
    void onVouchersLoaded(List<VoucherRow> vouchers) {
        // Rows from the previous load are removed first, so repeated loads replace the list
        // instead of stacking.
        voucherList.removeAllViews();
        for (VoucherRow voucher : vouchers) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.cell_voucherlist, voucherList, false);
            ((TextView) row.findViewById(R.id.title)).setText(voucher.name);
            ((TextView) row.findViewById(R.id.subtitle)).setText(voucher.getPoiName());
            voucherList.addView(row);
        }
        // With no vouchers the whole section is hidden. An empty list therefore leaves no rows and
        // no heading.
        voucherSection.setVisibility(vouchers.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
