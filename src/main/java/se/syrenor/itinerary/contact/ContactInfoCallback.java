/*
 * Retrofit callback that copies a contact-information reply into shared preferences under the keys
 * phone, email and website, where AboutFragment later reads them; a failure is only logged.
 */
package se.syrenor.itinerary.contact;

import android.content.Context;
import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.syrenor.dto.contact.ContactInformation;
import se.syrenor.itinerary.prefs.PreferenceHelper;
import se.syrenor.network.retrofit.ApolloService;

public final class ContactInfoCallback implements Callback {

    public ApolloService service;
    private Context context;

    public ContactInfoCallback(ApolloService service, Context context) {

        this.service = service;
        this.context = context;
    }

    @Override
    public final void success(Object body, Response response) {
        // The cast assumes the request was typed to return ContactInformation; any other body type
        // throws ClassCastException.
        ContactInformation contactInformation = (ContactInformation) body;
        // AboutFragment treats a non-empty "phone" value as the sign that contact details exist,
        // so this key decides whether the whole contact block is shown.
        PreferenceHelper.setStringPref(context, "phone", contactInformation.getPhoneNumber());
        PreferenceHelper.setStringPref(context, "email", contactInformation.getEmail());
        PreferenceHelper.setStringPref(context, "website", contactInformation.getWebsite());
    }

    @Override
    public final void failure(RetrofitError error) {
        Log.e("Apollo", "Loading contact information failed with response: " + error.getResponse());
    }
}
