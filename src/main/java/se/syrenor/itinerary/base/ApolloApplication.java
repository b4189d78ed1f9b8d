/*
 * Holds process-wide state for the app: the current trip, a screen and event tracker, and one HTTP
 * client from which two REST service interfaces are built on demand. onCreate sets up crash
 * reporting, the tracker and the client, in that order. getApolloService and getApolloServiceSync
 * each build a RestAdapter once over that same client, with buildBaseUrl as the endpoint and a
 * fresh UserAgentInterceptor for headers. Activities reach this state by casting their Application
 * to this class.
 */
package se.syrenor.itinerary.base;

import android.app.Application;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import io.fabric.sdk.android.Fabric;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.tracking.Tracker;
import se.syrenor.itinerary.tracking.TrackerConfig;
import se.syrenor.network.retrofit.ApolloService;
import se.syrenor.network.retrofit.ApolloServiceProvider;
import se.syrenor.network.retrofit.ApolloServiceSync;
import se.syrenor.network.retrofit.TlsSocketFactory;

public class ApolloApplication extends Application implements ApolloServiceProvider {

    /**
     * The current trip
     */
    public TripModel tripModel;

    /**
     * The tracker of screen views and events
     */
    public Tracker tracker;

    /**
     * Built on the first call to getApolloService and reused after that.
     */
    private ApolloService service;

    private ApolloServiceSync syncService;

    /**
     * Set in onCreate and shared by both service adapters, so neither getter may run before
     * onCreate has finished.
     */
    private OkClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started before anything else so failures in the rest of onCreate can
        // be reported.
        Fabric.with(this, new Crashlytics());

        TrackerConfig config = new TrackerConfig(this);

        // The two literals differ, so dryRun and debug are both false here.
        config.dryRun = "release".equals("debug");
        config.debug = "release".equals("debug");
        config.label = "no";

        tracker = new Tracker(config.context, config.label, config.debug, config.dryRun);

        final OkHttpClient client = new OkHttpClient();
        // Responses are cached on disk in the app cache directory, capped at 10 * 1024 * 1024 =
        // 10,485,760 bytes.
        client.setCache(new Cache(getCacheDir(), 10 * 1024 * 1024)); // 10 MB

        // Below API 20 the client gets a TlsSocketFactory; if building it throws, the error is
        // only printed and the client keeps its default socket factory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                client.setSslSocketFactory(new TlsSocketFactory());

            } catch (KeyManagementException e) {
                e.printStackTrace();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        this.client = new OkClient(client);
    }

    private RequestInterceptor createInterceptor() {
        return new UserAgentInterceptor(this);
    }

    @Override
    public final ApolloService getApolloService() {
        // Lazily created once and then reused; the adapter wraps the client from onCreate.
        if (service == null) {
            service = new RestAdapter.Builder()
                    .setEndpoint(buildBaseUrl())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(createInterceptor())
                    .setClient(client)
                    .build()
                    .create(ApolloService.class);
        }
        return service;
    }

    @Override
    public final ApolloServiceSync getApolloServiceSync() {
        // Same lazy setup as getApolloService but for the ApolloServiceSync interface; the two
        // adapters are separate objects that share one client and its cache.
        if (syncService == null) {
            syncService = new RestAdapter.Builder()
                    .setEndpoint(buildBaseUrl())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(createInterceptor())
                    .setClient(client)
                    .build()
                    .create(ApolloServiceSync.class);
        }
        return syncService;
    }

    /**
     * A non-null itinerary.baseUrl system property is returned as is; otherwise the URL is a host
     * part followed by a country path segment.
     */
    private static String buildBaseUrl() {
        // The setting that points the app at another backend, e.g. a server on this machine
        String baseUrl = System.getProperty("itinerary.baseUrl");
        if (baseUrl != null) {
            return baseUrl;
        }
        StringBuilder builder = new StringBuilder();
        // None of these literal comparisons match, so only the final branch with the https host is
        // taken.
        if ("release".equals("debug")) {

            builder.append("http://uat.itinerary-proxy.example/v2/");

        } else if ("release".equals("develop")) {

            builder.append("http://uat.itinerary-proxy.example/v2/");

        } else if ("release".equals("nightly")) {

            builder.append("http://uat.itinerary-proxy.example/v2/");

        } else {
            builder.append("https://itinerary-proxy.example/v2/");
        }

        String packageName = "no.apollo.itinerary.release";
        // The fixed package name starts with no.apollo, so the no/ segment follows the host; a
        // name matching none of these prefixes would leave the URL with no country segment.
        if (packageName.startsWith("se.syrenor")) {
            builder.append("se/");
        } else if (packageName.startsWith("no.apollo")) {
            builder.append("no/");
        } else if (packageName.startsWith("dk.apollorejser")) {
            builder.append("dk/");
        } else if (packageName.startsWith("fi.apollomatkat")) {
            builder.append("fi/");
        }

        return builder.toString();
    }

}
