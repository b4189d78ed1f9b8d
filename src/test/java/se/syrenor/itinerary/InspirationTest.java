/*
 * Drives the Inspiration section of MainActivity under Robolectric, against a trip fetched through
 * the application's synchronous service. openInspiration builds the activity, picks the drawer
 * entry, and blocks until the synced hotel activities are stored and the three ViewPagers hold
 * their expected page counts. It also waits until the pagers have stopped being given new
 * adapters, and every test starts from it. cards and clickCard step through a pager one page at a
 * time, idling the main looper so pages get laid out, and shows searches a view tree for a text.
 * The tests check the cards per pager, that cards open their screens, and that provider updates
 * refresh the vouchers and the recommended cards.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import se.syrenor.dto.trip.Trip;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.fragment.menu.MenuFragment;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.view.storage.contract.HotelActivityContract;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.contract.VoucherContract;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the card images
public class InspirationTest extends AppRun {

    /**
     * The Robolectric application; openInspiration casts it to ApolloApplication to reach the
     * service, and the tests use it for every content resolver query and update.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The backend's trip to Chania, synced, on the drawer's Inspiration section. */
    private MainActivity openInspiration() {
        // getData unwraps the service response into the Trip that the TripSettings and then the
        // TripModel are built from.
        Trip trip = ((ApolloApplication) context).getApolloServiceSync()
                .getTripForBooking("123456-7890-12", "Basic OnN1bjEyMw==").getData();
        TripSettings settings = new TripSettings(trip);
        settings.addedFromBackend = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(context, new TripModel(settings))).setup().get();
        // The drawer is the fragment tagged menu_fragment, and its list is clicked by the visible
        // label rather than by position.
        click(((MenuFragment) main.getSupportFragmentManager().findFragmentByTag("menu_fragment")).listView, "Inspiration");
        // the sync writes the hotel's activities last, and its rows rebuild the pagers: wait for both
        waitFor(() -> {
            // Polls the hotel activity table; the cursor is closed on every poll, so repeated
            // polling leaves no cursors open.
            android.database.Cursor rows = context.getContentResolver().query(HotelActivityContract.contentUri, null, null,
                    null, null);
            // Two rows means the sync's last write has landed; fewer means the pagers may still be
            // rebuilt from partial data.
            int count = rows.getCount();
            rows.close();
            return count == 2;
        });
        // A lambda cannot reassign captured locals, so this array carries state between polls:
        // slot 0 holds the last seen adapter triple, slot 1 the wall-clock time it last changed.
        Object[] last = { null, 0L };
        waitFor(() -> {
            // adapter returns the string "none" for a pager that is missing or has no adapter, so
            // the list stays comparable before the pagers exist.
            List<Object> adapters = List.of(adapter(main, R.id.recommended_pager), adapter(main, R.id.suggestion_pager),
                    adapter(main, R.id.random_pager));
            // Any change of adapter in any pager restarts the quiet period.
            if (!adapters.equals(last[0])) {
                last[0] = adapters;
                last[1] = System.currentTimeMillis();
            }
            // The pagers must hold 2, 3 and 4 pages and have kept the same adapters for more than
            // 1500 ms. count returns -1 while a pager has no adapter, so this fails until all
            // three are set up.
            return count(main, R.id.recommended_pager) == 2 && count(main, R.id.suggestion_pager) == 3
                    && count(main, R.id.random_pager) == 4 && System.currentTimeMillis() - (Long) last[1] > 1500;
        });
        return main;
    }

    /**
     * Returns the pager's adapter, or the placeholder "none" so callers can compare or test the
     * result without null checks.
     */
    private static Object adapter(Activity main, int pager) {
        ViewPager view = main.findViewById(pager);
        return view == null || view.getAdapter() == null ? "none" : view.getAdapter();
    }

    private static int count(Activity main, int pager) {
        Object adapter = adapter(main, pager);
        // -1 marks "no adapter yet"; no real page count is negative, so it never matches an
        // expected count.
        return adapter instanceof PagerAdapter ? ((PagerAdapter) adapter).getCount() : -1;
    }

    /** The cards a pager shows while it is swiped through, by title. */
    private static Map<String, View> cards(Activity main, int id) {
        // The adapter is captured before paging so that a rebuild during the walk can be detected
        // at the end.
        ViewPager pager = main.findViewById(id);
        Map<String, View> cards = new LinkedHashMap<>();
        Object adapter = pager.getAdapter();
        // The bound is re-read from the pager on each pass, so it follows a replaced adapter's
        // count.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Jumping without smooth scrolling and then idling the main looper lets the pager
            // create and lay out the pages around item i before its children are read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                // Each child is keyed by its header text; a card seen again on a later page
                // overwrites the earlier view, and LinkedHashMap keeps the order titles were first
                // met.
                cards.put(((TextView) pager.getChildAt(c).findViewById(R.id.header)).getText().toString(), pager.getChildAt(c));
            }
        }
        // a rebuild on the way leaves cards of the old adapter behind: read the new one
        return adapter == pager.getAdapter() ? cards : cards(main, id);
    }

    /** Clicks the card of a page fragment that is in place (a rebuild may leave old pages behind). */
    private static void clickCard(MainActivity main, int id, String title) {
        // Walks every page, because the wanted card's fragment only exists once the pager has
        // created it.
        ViewPager pager = main.findViewById(id);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The pages are child fragments of the fragment tagged INSPIRATION; all of them are
            // scanned, not only the current one.
            for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("INSPIRATION")
                    .getChildFragmentManager().getFragments()) {
                // Pages left by a rebuild may be detached or have no view, so only added fragments
                // with a view that shows the title anywhere in their tree are clicked.
                if (page != null && page.isAdded() && page.getView() != null && shows(page.getView(), title)) {
                    page.getView().performClick();
                    return;
                }
            }
        }
        // No added page showed the title on any item; the title is the failure message.
        throw new AssertionError(title);
    }

    private static int icon(View card) {
        // Robolectric records the resource id a drawable was created from, so the card's icon can
        // be compared with an R.drawable constant; a drawable not made from a resource gives 0.
        return shadowOf(((ImageView) card.findViewById(R.id.icon_placeholder)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shows(View view, String text) {
        // Depth-first search: a TextView with exactly this text matches, and the loop stops
        // descending at the first match.
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void inspirationShowsCardsOfEachKind() {
        MainActivity main = openInspiration();
        Map<String, View> recommended = cards(main, R.id.recommended_pager);
        // Set comparison ignores the order the pager shows the cards in.
        assertEquals(Set.of("Taverna Thalassa", "Morning yoga"), recommended.keySet());
        assertEquals(R.drawable.ic_restaurant_small, icon(recommended.get("Taverna Thalassa")));
        assertEquals(R.drawable.ic_activities, icon(recommended.get("Morning yoga")));
        Map<String, View> excursions = cards(main, R.id.suggestion_pager);
        assertEquals(Set.of("Samaria Gorge walk", "Old town by night", "Balos lagoon boat trip"), excursions.keySet());
        assertEquals(R.drawable.ic_excursions_small, icon(excursions.get("Balos lagoon boat trip")));
        // local tips and the coming events (the Easter market is over)
        Map<String, View> random = cards(main, R.id.random_pager);
        assertEquals(Set.of("Sunset at the lighthouse", "Municipal market hall", "Harbour music night", "Wine festival"),
                random.keySet());
        assertEquals(R.drawable.ic_experiences_small, icon(random.get("Wine festival")));
        ImageView image = recommended.get("Taverna Thalassa").findViewById(R.id.image);
        waitFor(() -> { // Picasso hands decoded images over after a delay on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A BitmapDrawable whose recorded resource id is 0 was not inflated from resources, so
            // the placeholder has been replaced by a decoded image.
            return image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() == 0;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cardsOpenTheirScreens() {
        MainActivity main = openInspiration();
        // Each row holds a card title, the pager it sits in, and the activity class its click is
        // expected to start.
        Object[][] cards = { { "Taverna Thalassa", R.id.recommended_pager, RestaurantActivity.class },
                { "Morning yoga", R.id.recommended_pager, HotelActivityActivity.class },
                { "Old town by night", R.id.suggestion_pager, ExcursionActivity.class },
                { "Sunset at the lighthouse", R.id.random_pager, ExperiencesActivity.class } };
        for (Object[] card : cards) {
            clickCard(main, (Integer) card[1], (String) card[0]);
            // The started activity must be of the row's class; the cast is unchecked because the
            // table is an Object array.
            Activity opened = next(main, (Class<? extends Activity>) card[2]);
            // The opened screen is only accepted once its window shows the card's title somewhere
            // in its views.
            waitFor(() -> shows(opened.getWindow().getDecorView(), (String) card[0]));
        }
    }

    @Test
    public void weeklyVouchersAndRefresh() {
        MainActivity main = openInspiration();
        ViewGroup vouchers = main.findViewById(R.id.vouchers);
        // Three voucher views are expected; the loop below checks their texts, including the
        // restaurant name shown with a voucher.
        waitFor(() -> vouchers.getChildCount() == 3);
        for (String text : new String[] { "Free dessert", "Taverna Thalassa", "Free glass of wine", "20% off a boat for a day" }) {
            assertTrue(text, shows(vouchers, text));
        }

        ContentValues consumed = new ContentValues();
        consumed.put("consumed", 1);
        // Marking voucher 901 consumed is expected to drop one voucher view, leaving two.
        context.getContentResolver().update(VoucherContract.contentUri, consumed, "voucher_id = ?", new String[] { "901" });
        ContentValues featured = new ContentValues();
        featured.put("is_featured", 1);
        // Featuring hotel activity 7102 is expected to add it to the recommended pager.
        context.getContentResolver().update(HotelActivityContract.contentUri, featured, "hotel_activity_id = ?",
                new String[] { "7102" });
        // put replaces the earlier value under the same key, so the same ContentValues now clears
        // the flag.
        featured.put("is_featured", 0); // no featured restaurant left: the recommended ones instead
        context.getContentResolver().update(PoiContract.contentUri, featured, "poi_id = ?", new String[] { "3101" });
        // Both effects must show at once: two vouchers left and the recommended pager grown from 2
        // to 4 pages.
        waitFor(() -> vouchers.getChildCount() == 2 && count(main, R.id.recommended_pager) == 4);
        assertEquals(Set.of("Taverna Thalassa", "Pizzeria Venezia", "Morning yoga", "Cretan cooking class"),
                cards(main, R.id.recommended_pager).keySet());
    }
}
