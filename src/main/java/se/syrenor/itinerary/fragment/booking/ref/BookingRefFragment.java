/*
 * Booking lookup form in which the user enters a booking number and password. SubmitClickListener
 * validates them and either returns a matching locally stored trip or asks ApolloService for it,
 * with this fragment as the Retrofit callback. On success the returned trip is wrapped in a
 * TripSettings marked as fetched from the backend and passed to the host activity. On failure the
 * form is restored and a dialog chosen by HTTP status or cause is shown. The host must implement
 * BookingRefCallbacks, and the service is obtained on the first resume.
 */
package se.syrenor.itinerary.fragment.booking.ref;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import no.apollo.itinerary.release.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.syrenor.dto.trip.Trip;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.utils.dialog.DialogUtils;
import se.syrenor.itinerary.view.ApolloLoaderButton;
import se.syrenor.network.retrofit.ApolloService;

public class BookingRefFragment extends BaseFragment implements Callback {
    /**
     * Fields are protected so that the click and dialog listeners in this package can read and
     * drive them directly.
     */
    protected ApolloLoaderButton loaderButton;
    protected EditText bookingRefInput;
    protected EditText passwordInput;
    protected TextView bookingRefText;
    protected Button chooseListButton;
    /**
     * Set on the first onResume; SubmitClickListener uses it directly, so a submit depends on the
     * fragment having resumed.
     */
    protected ApolloService service;
    protected BookingRefCallbacks listener;

    public static BookingRefFragment newInstance() {
        return new BookingRefFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host is cast once here, so a host without BookingRefCallbacks fails at attach
            // time rather than at the first callback.
            this.listener = (BookingRefCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IExcursion");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from createLayout so that a subclass can swap it. Any replacement
        // layout must still contain every id looked up below, or the casts and listener setup fail
        // on a missing view.
        View view = this.createLayout(inflater);
        this.bookingRefInput = (EditText) view.findViewById(R.id.booking_ref_input);
        this.passwordInput = (EditText) view.findViewById(R.id.password_input);
        this.bookingRefText = (TextView) view.findViewById(R.id.booking_ref_text);
        this.loaderButton = (ApolloLoaderButton) view.findViewById(R.id.booking_ref_button);
        this.loaderButton.setOnClickListener(new SubmitClickListener(this));
        this.chooseListButton = (Button) view.findViewById(R.id.choose_from_list_button);
        this.chooseListButton.setOnClickListener(new ChooseListClickListener(this));
        return view;
    }

    /**
     * Subclass hook; GuideBookingRefFragment overrides it to inflate a different layout.
     */
    protected View createLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_booking_ref_base, null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setTitle(this.getString(R.string.title_booking_ref));

        // An empty destination segment is used because no trip is known yet on this screen.
        Uri.Builder builder = this.getTracker().buildPath("");
        builder.appendEncodedPath("booking-ref");
        this.sendView(builder);

        // The service is fetched once and kept, so later resumes reuse the same instance.
        if (this.service == null) {
            this.service = this.getService();
        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public void success(Object o, Response response) {
        // A reply that arrives after the user left the form has no screen to go on to.
        if (!this.isAdded()) {
            return;
        }
        // The body is expected to be se.syrenor.dto.Response with a Trip as its data; the fully
        // qualified name keeps it apart from retrofit's Response parameter.
        se.syrenor.dto.Response resp = (se.syrenor.dto.Response) o;
        this.getTracker().sendEvent("Engagement", "Retrieve booking", null);
        // These two lines undo what SubmitClickListener did before the request: they show the
        // helper text again and stop the loader.
        this.bookingRefText.setVisibility(View.VISIBLE);
        this.loaderButton.setLoading(false);

        TripSettings tripSettings = new TripSettings((Trip)resp.getData());
        // The password typed in the form is attached to the settings; SubmitClickListener compares
        // this field when it matches stored trips.
        tripSettings.password = this.passwordInput.getText().toString();
        // Marks the settings as coming from the server rather than from local storage.
        tripSettings.addedFromBackend = true;
        this.listener.onSettingsLoaded(tripSettings);

    }

    @Override
    public void failure(RetrofitError error) {
        // The form is restored before the isAdded check, so a late reply still stops the loader
        // even though it shows no dialog.
        this.bookingRefText.setVisibility(View.VISIBLE);
        this.loaderButton.setLoading(false);
        // A form the user has left shows no dialog.
        if (!this.isAdded()) {
            return;
        }
        // Both dismiss callbacks are built up front; only the 405 case uses retry, which opens the
        // choose-from-list flow instead of resubmitting.
        NoOpDismissListener noOp = new NoOpDismissListener(this);
        RetryDismissListener retry = new RetryDismissListener(this);
        // If an HTTP response is present, its status picks the message. Without one, the cause
        // separates SSL and timeout failures from the rest.
        if (error.getResponse() != null) {
            switch (error.getResponse().getStatus()) {
                case 401:
                    DialogUtils.showMessageWithCallback(this.getActivity(),
                            this.getString(R.string.error_wrong_credentials_title),
                            this.getString(R.string.error_wrong_credentials),
                            noOp);
                    break;
                case 403:
                    DialogUtils.showMessageWithCallback(this.getActivity(),
                            this.getString(R.string.error_forbidden_title),
                            this.getString(R.string.error_forbidden),
                            noOp);
                    break;
                case 404:
                    DialogUtils.showMessageWithCallback(this.getActivity(),
                            this.getString(R.string.error_not_found_title),
                            this.getString(R.string.error_not_found),
                            noOp);
                    break;
                // Example: a 405 shows the booking-not-supported text, and the dialog's action
                // calls onChooseRequested on the host.
                case 405:
                    DialogUtils.showMessageWithCallback(this.getActivity(),
                            this.getString(R.string.error_booking_error_title),
                            this.getString(R.string.error_booking_not_supported),
                            retry);
                    break;
                // 408 and 500 show the same internal-error text; any other status, for example
                // 502, falls to the generic network message.
                case 408:
                    DialogUtils.showMessageWithCallback(this.getActivity(),
                            this.getString(R.string.error_network_title),
                            this.getString(R.string.error_internal_error),
                            noOp);
                    break;
                case 500:
                    DialogUtils.showMessageWithCallback(this.getActivity(),
                            this.getString(R.string.error_network_title),
                            this.getString(R.string.error_internal_error),
                            noOp);
                    break;
                default:
                    DialogUtils.showMessageWithCallback(this.getActivity(),
                            this.getString(R.string.error_network_title),
                            this.getString(R.string.error_network),
                            noOp);
                    break;
            }
        } else if (error.getCause() != null && (error.getCause()) instanceof SSLException) {
            DialogUtils.showMessageWithCallback(this.getActivity(),
                    this.getString(R.string.error_ssl_title),
                    this.getString(R.string.error_ssl),
                    noOp);
        } else if (error.getCause() != null && error.getCause() instanceof SocketTimeoutException) {
            DialogUtils.showMessageWithCallback(this.getActivity(),
                    this.getString(R.string.error_ssl_title),
                    this.getString(R.string.error_ssl),
                    noOp);
        } else {
            // Any other failure without an HTTP response gets the internal-error text.
            DialogUtils.showMessageWithCallback(this.getActivity(),
                    this.getString(R.string.error_network_title),
                    this.getString(R.string.error_internal_error),
                    noOp);
        }
    }
}
