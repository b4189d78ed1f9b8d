/*
 * Adds a User-Agent header to each outgoing REST request, naming the app version, device
 * manufacturer and Android release.
 */
package se.syrenor.itinerary.base;

import android.os.Build;

import retrofit.RequestInterceptor;

final class UserAgentInterceptor implements RequestInterceptor {
    final ApolloApplication application;

    UserAgentInterceptor(ApolloApplication application) {
        this.application = application;
    }

    @Override
    public void intercept(final RequestFacade request) {
        // The value is rebuilt on each request, in the form Voyager/1.5.4 (manufacturer; Android
        // release).
        StringBuilder builder = new StringBuilder();
        builder.append("Voyager/1.5.4 (");
        builder.append(Build.MANUFACTURER).append("; Android ").append(Build.VERSION.RELEASE).append(")");
        request.addHeader("User-Agent", builder.toString());
    }

}
