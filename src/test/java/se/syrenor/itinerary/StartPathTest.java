/*
 * Tests the path from launch into the app: the splash screen goes to the guide when no trip is
 * saved and to MainActivity with the active saved trip otherwise. The guide's pager shows five
 * info pages and then the booking reference form. The form rejects an empty reference locally,
 * shows the backend's refusal of wrong credentials, opens the wizard in edit mode for a new
 * booking, and opens an already saved trip without another backend request. guideFromSplash and
 * page advance the main looper so that delayed and pager work runs before views are read.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.fragment.booking.ref.GuideBookingRefFragment;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppRun {

    private static GuideActivity guideFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts at once; only after 1500 ms of looper time does the splash move on to the
        // guide.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return next(splash, GuideActivity.class);
    }

    private static View page(GuideActivity guide, int position) {
        // Idling after setCurrentItem lets the pager build the page, so the fragment's view is in
        // place when it is read.
        guide.pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) guide.pager.getAdapter().instantiateItem(guide.pager, position)).getView();
    }

    @Test
    public void splashRoutesToTheGuideOrTheActiveTrip() {
        assertNotNull(guideFromSplash());

        // A trip saved as active makes the next splash open MainActivity, and the application's
        // tripModel is then that trip.
        TripModel trip = savedTrip("Summer", "123456-7890-12", "sun123", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, MainActivity.class);
        assertEquals(trip.uuid, ((ApolloApplication) splash.getApplication()).tripModel.uuid);
    }

    @Test
    public void guidePagesEndWithTheBookingReferenceForm() {
        GuideActivity guide = guideFromSplash();
        // Parallel arrays: index i pairs page i's title with its text.
        int[] titles = { R.string.guide_t1, R.string.guide_t2, R.string.guide_t3, R.string.guide_t4, R.string.guide_t5 };
        int[] texts = { R.string.guide_p1, R.string.guide_p2, R.string.guide_p3, R.string.guide_p4, R.string.guide_p5 };
        for (int i = 0; i < 5; i++) {
            View page = page(guide, i);
            assertEquals(guide.getString(titles[i]), ((TextView) page.findViewById(R.id.header)).getText().toString());
            assertEquals(guide.getString(texts[i]), ((TextView) page.findViewById(R.id.label)).getText().toString());
            assertNotNull(((ImageView) page.findViewById(R.id.image)).getDrawable());
        }
        // Six pages: the five info pages plus the booking reference form at position 5.
        assertEquals(6, guide.pager.getAdapter().getCount());
        assertTrue(guide.pager.getAdapter().instantiateItem(guide.pager, 5) instanceof GuideBookingRefFragment);
        assertNotNull(page(guide, 5).findViewById(R.id.booking_ref_input));
    }

    @Test
    public void bookingReferenceIsCheckedLocallyThenByTheBackend() {
        GuideActivity guide = guideFromSplash();
        View form = page(guide, 5);

        // An empty reference puts an error icon at the end of the reference field only (compound
        // drawable index 2); the password field gets none.
        submit(form, "", "sun123");
        assertNotNull(((EditText) form.findViewById(R.id.booking_ref_input)).getCompoundDrawables()[2]);
        assertNull(((EditText) form.findViewById(R.id.password_input)).getCompoundDrawables()[2]);

        // A wrong password reaches the backend, and its refusal appears as an alert with the
        // wrong-credentials message.
        submit(form, "123456-7890-12", "wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(guide.getString(R.string.error_wrong_credentials), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        submit(form, "123456-7890-12", "sun123");
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent editor = shadowOf(guide).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), editor.getComponent().getClassName());
        // A new booking opens WizardActivity in edit mode 4 with settings holding the fetched
        // destination.
        assertEquals(4, editor.getIntExtra("START_MODE_EDIT", -1));
        TripSettings settings = editor.getParcelableExtra("SETTINGS");
        assertEquals("Chania", settings.destination.getName());

        // The request count is taken before the saved booking is entered, so an unchanged count
        // afterwards shows no backend call.
        long asked = requests("/tripForBooking");
        savedTrip("Winter", "654321098721", "beach456", false);
        // The typed reference "654321-0987-21" matches the saved "654321098721" once the dashes
        // are ignored, so the saved "Winter" trip opens directly.
        submit(form, "654321-0987-21", "beach456");
        MainActivity main = next(guide, MainActivity.class);
        assertEquals("Winter", main.getTripModel().settings.tripName);
        assertEquals(asked, requests("/tripForBooking"));
    }
}
