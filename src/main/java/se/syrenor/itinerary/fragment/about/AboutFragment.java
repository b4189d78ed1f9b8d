/*
 * Shows the about screen and fills its contact block from the phone, email and website values kept
 * in shared preferences. When no phone number is stored, the block is hidden. On each resume it
 * sets the title and sends a tracking view under the trip destination's path.
 */
package se.syrenor.itinerary.fragment.about;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.prefs.PreferenceHelper;

public final class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, null);

        // Only the phone value decides this; a stored email or website without a phone is not
        // shown. The empty default makes a missing key count as not registered.
        boolean registered = PreferenceHelper.getStringPref(getContext(), "phone", "").length() > 0;

        if (registered) {
            TextView phone = (TextView) view.findViewById(R.id.contact_phone_number);
            phone.setText(PreferenceHelper.getStringPref(getContext(), "phone", ""));
            TextView email = (TextView) view.findViewById(R.id.contact_email);
            email.setText(PreferenceHelper.getStringPref(getContext(), "email", ""));
            TextView website = (TextView) view.findViewById(R.id.contact_website);
            website.setText(PreferenceHelper.getStringPref(getContext(), "website", ""));
        } else {
            LinearLayout contentView = (LinearLayout) view.findViewById(R.id.contact_content_view);
            // GONE also removes the block's space from the layout, not just its content.
            contentView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setTitleRes(R.string.about_title);

        // The path starts from the current trip's destination name, so getTrip(), its settings and
        // its destination must be non-null by the time this screen resumes.
        Uri.Builder builder = this.getTracker().buildPath(this.getTrip().settings.destination.getName());
        builder.appendEncodedPath("about-apollo");
        this.sendView(builder);
    }
}
