package com.optimizely;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.collections.VisualEditorBridge;
import com.optimizely.data.ActivityLifecycleCallbacks;
import com.optimizely.data.DataFileLoadTask;
import com.optimizely.data.DataFileLoader;
import com.optimizely.data.DeviceInfo;
import com.optimizely.data.LoadCallback;
import com.optimizely.data.Preferences;
import com.optimizely.data.PreferencesFactory;
import com.optimizely.data.PreferencesProvider;
import com.optimizely.data.ProjectContext;
import com.optimizely.dispatch.DataManager;
import com.optimizely.dispatch.EventDispatcher;
import com.optimizely.dispatch.EventQueue;
import com.optimizely.events.DataStore;
import com.optimizely.events.EventMetric;
import com.optimizely.events.EventsManager;
import com.optimizely.events.FlushScheduler;
import com.optimizely.events.PendingResult;
import com.optimizely.events.SendEventsCallback;
import com.optimizely.events.TimeSeriesManager;
import com.optimizely.integration.IntegrationEvent;
import com.optimizely.integration.IntegrationEventFactory;
import com.optimizely.integration.IntegrationHooks;
import com.optimizely.integration.IntegrationListener;
import com.optimizely.integration.IntegrationLoadTask;
import com.optimizely.net.KillSwitch;
import com.optimizely.net.NetworkManager;
import com.optimizely.net.PreviewManager;
import com.optimizely.net.RequestLoggingInterceptor;
import com.optimizely.setup.ModuleSetup;
import com.optimizely.util.ConfigCache;
import com.optimizely.ConfigFetchTask;
import com.optimizely.util.CrashCallback;
import com.optimizely.LogEntry;
import com.optimizely.LogSnapshot;
import com.optimizely.LogType;
import com.optimizely.ThreadPools;
import com.optimizely.views.ViewEditorBridge;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Process-wide SDK state. The static API methods all reach it through getInstance(), so calling
 * any of them before initialize() creates a bare NOT_STARTED instance rather than failing.
 */
public class Optimizely {

    static Optimizely instance;

    private static Logger log = Logger.getLogger("Optimizely Logging");
    private static boolean autoLoadEnabled = true;

    public boolean enabled = true;
    boolean verboseLogging = false;
    public Application application;
    public Context context;

    public DataManager dataManager;
    public NetworkManager networkManager;

    public int timeoutMs = 2000;
    public OkHttpClient httpClient;

    public DataStore storage;
    FlushScheduler dispatchScheduler;
    public EventsManager eventSender;
    public TimeSeriesManager metrics;
    public PreviewManager previewManager;
    public ProjectContext projectManager;

    EditorBridge editorModule;
    public ViewModule viewModule;
    public ViewEditorBridge editorBridge;
    public VisualEditorBridge visualEditorBridge;
    public IntegrationEventFactory integrationRegistry;
    public IntegrationHooks integrationHooks;

    public String apiToken;

    String userId;
    String projectId;
    EventQueue userContextStore;

    public RunMode mode = RunMode.NORMAL;
    public SdkState state = SdkState.NOT_STARTED;
    
    long refreshIntervalMs = 120000;
    Handler timerHandler;
    public Handler uiHandler;

    public boolean autoFlushEnabled = true;
    boolean inBackground = false;

    /**
     * Built once per instance and bound to it. The task reads the module fields each time it runs,
     * so it sees whatever modules exist at that moment.
     */
    public final Runnable flushTask = new PeriodicFlushTask(this);
    private static boolean robolectricChecked = false;
    private static boolean robolectricPresent = false;
    private RequestLoggingInterceptor interceptor;
    private ActivityLifecycleCallbacks activityCallbacks;
    PreferencesFactory preferencesFactory;
    private boolean killSwitchEnabled = true;

    public boolean active = true;
    private boolean startedOnce = true;
    private boolean killSwitchOverride = false;
    LogSnapshot logBuffer;

    private boolean initialized = false;

    /**
     * ProjectContext receives the ActivityLifecycleCallbacks, so the callbacks must be created
     * first. The bridges and integration objects built here exist before initialize(), which lets
     * listeners register early.
     */
    Optimizely() {
        this.activityCallbacks = new ActivityLifecycleCallbacks(this);
        this.networkManager = new NetworkManager(this);
        this.projectManager = new ProjectContext(this, activityCallbacks);
        this.editorBridge = new ViewEditorBridge(this);
        this.visualEditorBridge = new VisualEditorBridge(this);
        this.integrationRegistry = new IntegrationEventFactory(this);
        this.integrationHooks = new IntegrationHooks(this);
    }

    /**
     * Flushes time series data and queued events.
     * Does nothing unless Optimizely has been started and not stopped.
     */
    public static void flushEvents() {
        // If no instance exists, this creates one in NOT_STARTED state, so an early call falls
        // through without doing anything.
        Optimizely optimizely = Optimizely.getInstance();

        if (optimizely.isStarted()) {
            if (optimizely.metrics != null) {
                TimeSeriesManager metrics = optimizely.metrics;
                PendingResult result = new PendingResult();
                // The table read is asynchronous, and ResultCallback handles the rows when it
                // completes. This method returns without waiting for it.
                metrics.store.readTable("optimizely_time_series_events").addHandler(new com.optimizely.events.ResultCallback(metrics, result));
            }


            if (optimizely.dispatchScheduler != null) {
                optimizely.dispatchScheduler.flush();
            }

            // Queued events are sent only in NORMAL mode. In edit and preview sessions they stay
            // in the table.
            if (getMode() == RunMode.NORMAL && optimizely.eventSender != null) {
                EventsManager eventSender = optimizely.eventSender;
                PendingResult result = new PendingResult();
                // Completing the result at once keeps a second concurrent send from starting on
                // top of the active one.
                if (eventSender.sendTask != null) {
                    // a send is already in progress
                    result.complete(true, null);
                } else {
                    eventSender.dataStore.readTable("optimizely_events").addHandler(new SendEventsCallback(eventSender, result));
                }
            }

        }
    }

    /**
     * Gets the current run mode
     *
     * @return Returns the current Run mode which can be NORMAL, EDIT or PREVIEW
     */
    public static RunMode getMode() {
        return getInstance().mode;
    }

    /**
     * Gets the current SDK state
     *
     * @return Returns the current SDK state
     */
    public static SdkState getState() {
        return getInstance().state;
    }

    /**
     * Synchronized so that concurrent first calls share a single instance. Every read of the
     * singleton goes through here.
     */
    static synchronized Optimizely getInstance() {
        if (instance != null) {
            return instance;
        }

        Optimizely optimizely = new Optimizely();
        instance = optimizely;
        return optimizely;
    }

    /**
     * Runs on the calling thread and blocks until module loading and the data file load task
     * finish. It acts only in NOT_STARTED or RESTARTING state. apiToken must be non-null because
     * split() is called on it.
     */
    public static void initialize(String apiToken, Application app) {

        Optimizely optimizely = Optimizely.getInstance();
        // Application and context are replaced on every call, even when the API check or the state
        // check then returns early.
        optimizely.application = app;
        optimizely.context = app;

        // run only on supported Android versions
        if(!isApiSupported()) {
             Log.e("Optimizely Logging", "Not initializing OptimizelySDK as this Android API Version is not supported.");
             return;
        }
        if (optimizely.state == SdkState.NOT_STARTED || optimizely.state == SdkState.RESTARTING) {

            /**
             * Validate API Token: it must consist of two parts separated by "~",
             * the second being the project ID.
             */
            boolean isTokenValid = true;
            // Example: "abc~123" gives projectId "123". "abc" and "a~b~c" are rejected, and so is
            // "abc~", because split() drops trailing empty strings and leaves one part.
            String[] apiTokenParts = apiToken.split("~");
            if (apiTokenParts.length != 2) {
                isTokenValid = false;
                optimizely.logMessage("Optimizely Logging", "Invalid Optimizely API Token");
            }

            if (isTokenValid) {
                optimizely.apiToken = apiToken;
                optimizely.projectId = apiTokenParts[1];
            } else {
                return;
            }

            // One-time setup. On RESTARTING the modules, HTTP client and stores from the earlier
            // start are reused.
            if (optimizely.state != SdkState.RESTARTING) {
                IntegrationLoadTask task1 = new IntegrationLoadTask(optimizely);
                task1.loadViewModule = true;
                AsyncTask<Void, Void, Void> future = task1.executeOnExecutor(ThreadPools.executor());

                try {
                    // get() blocks until the load task ends. The view module has to be known
                    // before it is wired into the bridges below.
                    future.get();
                } catch (ExecutionException | InterruptedException e) {
                    optimizely.logAt(false, "Optimizely Logging", "Unable to load view module");
                }

                // Either module may be missing. Each is null-checked, and wiring for an absent
                // module is skipped.
                if (optimizely.viewModule != null) {
                    optimizely.activityCallbacks.viewModule = optimizely.viewModule;
                    optimizely.projectManager.viewModule = optimizely.viewModule;
                }

                IntegrationLoadTask task2 = new IntegrationLoadTask(optimizely);
                task2.loadEditorModule = true;
                future = task2.executeOnExecutor(ThreadPools.executor());

                try {
                    future.get();
                } catch (ExecutionException | InterruptedException e) {
                    optimizely.logAt(false, "Optimizely Logging", "Unable to load editor module");
                }

                if (optimizely.editorModule != null) {
                    optimizely.editorBridge.editorModule = optimizely.editorModule;
                    optimizely.visualEditorBridge.editorModule = optimizely.editorModule;
                    optimizely.activityCallbacks.editorModule = optimizely.editorModule;
                    // The editor module is started before the two modules are cross-linked and
                    // before its initialize() call further down.
                    optimizely.editorModule.start();
                }

                if (optimizely.editorModule != null && optimizely.viewModule != null) {
                    optimizely.viewModule.setEditorModule(optimizely.editorModule);
                    optimizely.editorModule.setViewModule(optimizely.viewModule);
                }

                // Handler() throws when the calling thread has no Looper. In that case a Looper is
                // prepared for this thread and the handler is bound to it.
                try {
                    optimizely.uiHandler = new Handler();
                } catch (RuntimeException e) {
                    Looper.prepare();
                    optimizely.uiHandler = new Handler();
                }

                // A client that is already set is kept as is.
                if (optimizely.httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // These checks follow OkHttp's own protocol rules: HTTP/1.1 required, HTTP/1.0
                    // and null forbidden. The fixed list [HTTP_2, HTTP_1_1] passes all of them.
                    List<Protocol>
                            list =
                            Util.immutableList(Arrays.asList(Protocol.HTTP_2,
                                    Protocol.HTTP_1_1));
                    if (!list.contains(Protocol.HTTP_1_1)) {
                        throw new IllegalArgumentException(
                                "protocols doesn't contain http/1.1: " + list);
                    } else if (list.contains(Protocol.HTTP_1_0)) {
                        throw new IllegalArgumentException(
                                "protocols must not contain http/1.0: " + list);
                    } else if (list.contains(null)) {
                        throw new IllegalArgumentException("protocols must not contain null");
                    } else {
                        builder.protocols(Util.immutableList(list));
                        optimizely.httpClient = builder.build();
                        // The client is immutable, so adding the interceptor means rebuilding
                        // through newBuilder().
                        if (optimizely.interceptor != null) {
                            OkHttpClient.Builder newBuilder = optimizely.httpClient.newBuilder();
                            newBuilder.interceptors().add(optimizely.interceptor);
                            optimizely.httpClient = newBuilder.build();
                        }
                    }
                }

                // The store must exist before metrics, eventSender and dispatchScheduler, which
                // all take it.
                optimizely.storage = new DataStore(optimizely);
                optimizely.previewManager = new PreviewManager(optimizely);
                optimizely.metrics = new TimeSeriesManager(optimizely, optimizely.storage);
                optimizely.eventSender = new EventsManager(optimizely, optimizely.storage, ThreadPools.executor());
                optimizely.dispatchScheduler = new FlushScheduler(optimizely, optimizely.storage, ThreadPools.executor());

                if (optimizely.editorModule != null) {
                    optimizely.editorModule.initialize();
                }

                if (optimizely.viewModule != null) {
                    // This has to follow client creation, because the view module receives the
                    // client built above.
                    optimizely.viewModule.initialize(optimizely.httpClient);
                }

                // Created eagerly here. getUserContextStore() creates it lazily if it is still
                // null.
                optimizely.userContextStore = new EventQueue(optimizely, PreferencesProvider.getPreferences(optimizely.context), optimizely.getPreferencesFactory());
                optimizely.dataManager = new DataManager(optimizely, new EventDispatcher(optimizely));

                // autoLoadEnabled is a static flag that defaults to true.
                if (autoLoadEnabled) {
                    ModuleSetup.setup(optimizely);
                }
            }

            // Runs on both first start and restart, before the mode-specific setup below.
            if (optimizely.mode == RunMode.PREVIEW && optimizely.editorModule != null) {
                optimizely.editorModule.replayPreviewSettings();
            }

            // The restart path refreshes project data, re-enters edit or preview mode and goes
            // straight to STARTED. It skips the kill switch, the crash check and the data file
            // wait.
            if (optimizely.state == SdkState.RESTARTING) {
                optimizely.projectManager.refresh();
                if (optimizely.mode == RunMode.EDIT && optimizely.editorModule != null) {
                    optimizely.editorModule.setupEditMode();
                } else if (optimizely.mode == RunMode.PREVIEW && optimizely.editorModule != null) {
                    optimizely.editorModule.setupPreviewMode();
                }

                optimizely.state = SdkState.STARTED;
            } else {
                // isStarted() is true from here on, so flushEvents() and logError() already act
                // during startup.
                optimizely.state = SdkState.STARTING;
                if (!DeviceInfo.isBlocked(app)) {
                    String projectId = optimizely.getProjectId();
                    String version = VersionInfo.getVersion();
                    // A new pending result is made on each first start. On a blocked device
                    // ConfigCache is not touched at all.
                    ConfigCache.result = new PendingResult<>();
                    // Fetch the config only if none is stored for this project and SDK version
                    if (!PreferencesProvider.getPreferences(optimizely.context).contains(ConfigCache.cacheKey(projectId, version))) {
                        ConfigCache.optimizely = optimizely;
                        new ConfigFetchTask().executeOnExecutor(ThreadPools.executor(), projectId, version);
                    } else {
                        ConfigCache.result.complete(true, false);
                    }
                }

                // With an editor module in EDIT mode, nothing further runs: no hooks, no refresh
                // timer, no kill switch check and no data file load. The state stays STARTING.
                if (optimizely.mode == RunMode.EDIT && optimizely.editorModule != null) {
                    optimizely.editorModule.setupEditMode();
                } else {
                    if (optimizely.mode == RunMode.PREVIEW && optimizely.editorModule != null) {
                        optimizely.editorModule.setupPreviewMode();
                    } else {
                        // Hooks load asynchronously and are not waited for.
                        IntegrationLoadTask task = new IntegrationLoadTask(optimizely);
                        task.loadHooks = true;
                        task.executeOnExecutor(ThreadPools.executor());
                    }

                    // Clears both the in-memory ID and the stored "OptimizelyUserId". The next
                    // getUserId() then uses the PPID or creates a new UUID.
                    if (Optimizely.getInstance().projectManager.overrides.shouldResetUserId()) {
                        Optimizely.getInstance().userId = null;
                        PreferencesProvider.getPreferences(optimizely.context).remove("OptimizelyUserId");
                    }

                    // Scheduled before the kill switch check. If that check stops the SDK, stop()
                    // removes the pending timer callbacks.
                    optimizely.scheduleRefresh();

                    // Start time in milliseconds. DataFileCallback uses it to report how long the
                    // data file took to arrive.
                    Long startTime = System.currentTimeMillis();
                    // Setting killSwitchOverride skips the remote start check entirely.
                    if (!optimizely.killSwitchOverride && KillSwitch.isActive(optimizely)) {
                        optimizely.logAt(false, "Optimizely Logging", "Start was cancelled by action endpoint check");
                        optimizely.stop();
                        optimizely.integrationRegistry.notifyFailed("Optimizely start was cancelled by the kill switch");
                    } else if (DeviceInfo.checkCrashed(optimizely, new CrashCallback(optimizely))) {
                        optimizely.state = SdkState.NOT_STARTED;
                        optimizely.logAt(true, "Optimizely Logging", "Optimizely is disabled for this version on this device because of a crash.");
                    } else {
                        RunMode previewMode = RunMode.PREVIEW;
                        PendingResult<Void> fileLoadCallback = new PendingResult<>();

                        // Load the data file and wait for the load task to finish
                        ProjectContext projectManager = optimizely.projectManager;
                        // A new loader is made for each start attempt.
                        projectManager.loader = new DataFileLoader(projectManager.optimizely);
                        DataFileLoader loader = projectManager.loader;
                        LoadCallback loadCallback = new LoadCallback(projectManager, fileLoadCallback);
                        if (loader.loadTask == null) {
                            loader.loadTask = new DataFileLoadTask(loader, loadCallback);
                            DataFileLoadTask loadTask = loader.loadTask;
                            loadTask.executeOnExecutor(ThreadPools.executor());
                            try {
                                // Blocks until the load task finishes. Interruption or failure is
                                // reported to the task's callback as an unsuccessful load.
                                loadTask.get();
                            } catch (InterruptedException e) {
                                loader.optimizely.logAt(true, DataFileLoader.TAG, "Loader tasked interrupted before finishing.");
                                loadTask.callback.onComplete(false);
                            } catch (ExecutionException e) {
                                loader.optimizely.logMessage(DataFileLoader.TAG, "Loader task interrupted with %s", e.getMessage());
                                loadTask.callback.onComplete(false);
                            }
                        } else {
                            loader.optimizely.logMessage(DataFileLoader.TAG, "Loading data file already in progress; Skipping this load request.");
                        }

                        // DataFileCallback ends in onDataFileLoaded(), which moves the state to
                        // STARTED or stops the SDK.
                        optimizely.projectManager.load(fileLoadCallback, new DataFileCallback(optimizely, startTime, fileLoadCallback), true);
                    }
                }
            }
        }
    }

    /**
     * Returns a new map keyed like projectManager.experiments. It holds only experiments whose
     * event is enabled and whose data state is not disabled, and it is empty when the project has
     * none.
     */
    public static Map<String, IntegrationEvent> getActiveExperiments() {
        Map<String, IntegrationEvent> activeExperiments = new HashMap<String, IntegrationEvent>();
        ProjectContext ctx = Optimizely.getInstance().projectManager;

        if (ctx != null) {
            Map<String, OptimizelyExperiment> exps = ctx.experiments;

            for (String key : exps.keySet()) {
                OptimizelyExperiment experiment = exps.get(key);
                if (experiment != null) {

                    IntegrationEvent event = IntegrationEventFactory.createEvent(ctx, experiment);
                    if (event.enabled && !event.dataState.equals("optimizelyExperimentDataStateDisabled")) {
                        activeExperiments.put(key, event);
                    }
                }
            }
        }

        return activeExperiments;
    }

    /**
     * Connect the listener to Optimizely.
     * A listener that is already registered is not added again.
     */
    public static void addNotificationListener(IntegrationListener listener) {
        IntegrationEventFactory registry = Optimizely.getInstance().integrationRegistry;
        // Listeners are held weakly, so the caller must keep its own strong reference or the entry
        // is dropped. The lock covers both the scan and the add.
        synchronized (registry.listeners) {
            boolean alreadyAdded = false;
            Iterator<WeakReference<IntegrationListener>> iterator = registry.listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<IntegrationListener> reference = iterator.next();
                if (reference != null) {
                    IntegrationListener existing = reference.get();
                    if (existing == null) {
                        // drop listeners that have been garbage collected
                        iterator.remove();
                        continue;
                    }
                    // Duplicates are detected with equals(), not identity.
                    if (existing.equals(listener)) {
                        alreadyAdded = true;
                    }
                }
            }

            if (!alreadyAdded) {
                registry.listeners.add(new WeakReference<>(listener));
                // A listener added after a successful start is notified at once, while the lock is
                // still held.
                if (registry.started && registry.failureReason == null) {
                    listener.onOptimizelyStarted();
                }
            }
        }
    }

    private static boolean isRobolectric() {
        if (robolectricChecked) {
            return robolectricPresent;
        }

        try {
            // Passing initialize=false only checks that the class is present and does not run its
            // static initializers. The result is cached in the two static flags.
            Class.forName("org.robolectric.Robolectric", false, ClassLoader.getSystemClassLoader());
            robolectricPresent = true;
        } catch (ClassNotFoundException e) {
            robolectricPresent = false;
        }

        robolectricChecked = true;
        return robolectricPresent;
    }

    /**
     * Returns whether the app is currently in the background or not.
     *
     * @return True if in background, otherwise false.
     */
    public static boolean isInBackground() {
        return getInstance().inBackground;
    }

    /**
     * Set whether the app is in the background or not.
     * Moving to the background schedules a data file refresh.
     *
     * @param value True if user is in the background, false otherwise.
     */
    public static void setInBackground(boolean value) {
        Optimizely optimizely = Optimizely.getInstance();
        // A refresh is scheduled only on the move from foreground to background. Repeated true
        // calls add no further timers.
        if (!optimizely.inBackground && value) {
            optimizely.scheduleRefresh();
        }

        optimizely.inBackground = value;
    }

    /**
     * Set a session attribute. A null value removes the attribute.
     *
     * @param key   Key name
     * @param value Key value
     */
    public static void setSessionAttribute(String key, String value) {
        Optimizely optimizely = Optimizely.getInstance();

        if (optimizely.projectManager != null) {
            ProjectContext projectManager = optimizely.projectManager;
            if (value != null) {
                projectManager.sessionAttributes.put(key, value);
            } else {
                projectManager.sessionAttributes.remove(key);
            }
        }
    }

    /**
     * Asks the project manager to refresh the project data.
     */
    public static void reloadProjectData() {

        Optimizely optimizely = Optimizely.getInstance();

        if (optimizely.projectManager != null) {
            optimizely.projectManager.refresh();
        }
    }

    /**
     * Returns the ID of the current user.
     * <p/>
     * Uses the PPID if one is stored; otherwise it reads or creates the user ID.
     *
     * @param context Context object.
     * @return Returns the ID of the current user.
     */
    public static String getUserId(Context context) {

        // Order of precedence: the cached ID, then the stored PPID, then the stored or newly
        // generated UUID. Once cached, the ID is returned until something clears userId.
        Optimizely optimizely = Optimizely.getInstance();
        String userId;
        if (context == null) {
            optimizely.logAt(true, "User ID", "Context can't be null.");
            return null;
        } else if (optimizely.userId != null) {
            userId = optimizely.userId;
        } else {
            // Check for a PPID
            userId = optimizely.getPpid(context);
            if (userId == null) {
                // If no PPID, generate and store the backup UUID
                userId = optimizely.getOrCreateUserId(context);
            }

            optimizely.userId = userId;
        }

        return userId;
    }

    /**
     * Logs an error and, while Optimizely is running, records it with the dispatcher.
     * @param reported Whether this needs to be reported to the dispatcher
     * @param prefix A friendly prefix (e.g. log tag) to be shown in the logs
     * @param tag Short name for the tag, send to the dispatcher
     * @param message Message to send to the logs and debug channels
     * @param data Additional data
     */
    public final void logError(boolean reported, String prefix, String tag, String message, Object... data) {
        // message is a format string combined with data, so a literal "%" must be written as "%%".
        // The dispatcher gets the prefixed text, while logAt() formats the message again itself.
        String formatted = String.format("[%1$s] %2$s", prefix, String.format(message, data));
        assert formatted != null;

        if (this.isStarted()) {
            if (this.dispatchScheduler != null) {
                this.dispatchScheduler.record(tag, formatted, reported);
            }

            // The error metric is sent only in NORMAL mode.
            if (this.mode == RunMode.NORMAL) {
                this.metrics.sendMetric(EventMetric.ERROR_OCCURRED);
            }

        }

        logAt(true, prefix, "(ERROR) " + message, data);
    }

    /**
     * Add entry to the internal log buffer.
     *
     * @param prefix A friendly prefix to be shown in the logs.
     * @param message Message to send to the logs and debug channels
     * @param data Additional data
     */
    public final void logToBuffer(String prefix, String message, Object... data) {

        // Formatted even when there is no buffer, so a format error surfaces here as well.
        String formatted = String.format(message, data);

        if (logBuffer != null) {
            LogSnapshot buffer = this.logBuffer;
            String entry = String.format("[%s] %s", prefix, formatted);
            // ring buffer holding the last 100 messages
            buffer.messageLock.writeLock().lock();
            buffer.messages[buffer.messageIndex] = new LogEntry(LogType.EVENT, entry, System.currentTimeMillis());
            buffer.messageIndex = (buffer.messageIndex + 1) % 100;
            buffer.messageLock.writeLock().unlock();
        }

        logAt(false, prefix, message, data);
    }

    /**
     * Log a non-error message.
     * @param prefix A friendly prefix (e.g. log category) to be shown in the logs.
     * @param message Message to send to the logs.
     * @param data Additional data to be shown in the logs.
     */
    public final void logMessage(String prefix, String message, Object... data) {
        logAt(false, prefix, message, data);
    }

    /**
     * Internal log function. Wrap around Android Log.
     * Only logs with verbose logging enabled or in preview mode.
     *
     * @param isLogErrorEnabled Whether to log this as an error
     * @param prefix            A friendly prefix to be shown in the logs
     * @param message           Message to send to the debug channels
     * @param data              Additional data
     */
    public final void logAt(boolean isLogErrorEnabled, String prefix, String message, Object... data) {

        // This check comes first, so errors are not added to the error ring buffer unless logging
        // is verbose or previewing.
        if (!this.verboseLogging && Optimizely.getInstance().mode != RunMode.PREVIEW) {
            // suppress logging unless verbose or previewing
            return;
        }

        message = String.format("[%1$s] %2$s", prefix, String.format(message, data));

        if (isLogErrorEnabled) {
            Log.e("Optimizely Logging", message);

            // Under Robolectric the message also goes to java.util.logging so it shows in test
            // output.
            if (isRobolectric()) {
                log.log(Level.SEVERE, message);
            }

            if (this.logBuffer != null) {
                LogSnapshot buffer = this.logBuffer;
                // ring buffer holding the last 100 errors
                buffer.errorLock.writeLock().lock();
                buffer.errors[buffer.errorIndex] = new LogEntry(LogType.ERROR, message, System.currentTimeMillis());
                buffer.errorIndex = (buffer.errorIndex + 1) % 100;
                buffer.errorLock.writeLock().unlock();
            }
        } else {
            if (isRobolectric()) {
                log.log(Level.INFO, message);
            }

        }
    }

    /**
     * Respond to a data file load event by checking for running experiments and starting or stopping.
     */
    final void onDataFileLoaded(boolean done) {
        // Cleared before the outcome is handled, so a new load may begin from any of the branches
        // below.
        projectManager.loading = false;

        if (done) {
            ProjectContext project = this.projectManager;
            // The start is valid if there is at least one running experiment, a running variable
            // or an active integration hook.
            boolean valid = !(project.runningExperiments.isEmpty() && project.runningVariables.isEmpty()
                    && !project.optimizely.integrationHooks.hasActiveHooks());

            // Neither the state nor stop() is touched on this branch, so the SDK stays in
            // STARTING.
            if (!valid) {
                if (this.mode == RunMode.NORMAL) {
                    this.metrics.sendMetric(EventMetric.NO_RUNNING_EXP);
                }

                logMessage("Optimizely Logging", "Optimizely is not starting because there are no running experiments.");
                this.integrationRegistry.notifyFailed("Optimizely is not starting because there are no running experiments.");

                if (!this.verboseLogging) {
                    logVerboseHint();
                }
            } else {
                this.state = SdkState.STARTED;
                logMessage("Optimizely Logging", "Optimizely SDK version " + VersionInfo.getVersion() + " started");
                logMessage("Optimizely Logging", String.format("Running in %s mode.", this.mode));

                if (!this.verboseLogging) {
                    logMessage("Optimizely Logging", "Set verboseLogging(true) to see debug output");
                }

                if (this.mode == RunMode.NORMAL) {
                    this.metrics.sendMetric(EventMetric.START_SUCCESS);
                }

                this.integrationRegistry.notifyStarted();
                this.integrationHooks.start();
                this.integrationHooks.enableAll();

            }
        } else {
            if (this.mode == RunMode.NORMAL) {
                this.metrics.sendMetric(EventMetric.START_FAILED);
            }

            logAt(true, "Optimizely Logging", "Optimizely failed to start because it could not download the data file.");
            this.integrationRegistry.notifyFailed("Optimizely failed to start because it could not download the data file.");

            if (!this.verboseLogging) {
                logVerboseHint();
            }

            // A load without callbacks is requested before stop() sets the state to STOPPED.
            this.projectManager.load(null, null, false);

            stop();
        }
    }

    private void logVerboseHint() {
        logAt(true, "Optimizely Logging", "Set verboseLogging(true) to see debug output");
    }

    /**
     * The minimum supported level is API 14.
     */
    private static boolean isApiSupported() {
      try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          return true;
       }
      } catch (Exception e) {}

      return false;
    }

    public final void stop() {
        // Set first, so isStarted() is false even if the teardown below throws. A throw from any
        // step is logged and skips the steps after it.
        this.state = SdkState.STOPPED;

        try {
            if (this.viewModule != null) {
                this.viewModule.stopViewModule();
            }

            this.storage.dispatcher.shutdown();

            if (this.uiHandler != null) {
                this.uiHandler.removeCallbacksAndMessages(null);
            }

            this.timerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            logAt(true, "Stop Optimizely", "Failed to stop with error %s", e.getLocalizedMessage());
        }
    }

    /**
     * The handler is created lazily on the calling thread's Looper. Each call posts one more
     * delayed refresh and leaves earlier posts in place.
     */
    private void scheduleRefresh() {
        if (timerHandler == null) {
            timerHandler = new Handler();
        }

        // Nothing is posted when the interval is zero or negative, or once the SDK is STOPPED.
        if (refreshIntervalMs > 0 && !Optimizely.getInstance().state.equals(SdkState.STOPPED)) {
            timerHandler.postDelayed(new DataFileRefreshTask(this), refreshIntervalMs);
        }
    }

    /**
     * Returns the current instance's project ID, or a blank string if it's not available.
     *
     * @return Returns the current instance's project ID.
     */
    public final String getProjectId() {
        // Returns "" rather than null, so callers can use the result without a null check.
        if (this.projectId == null) {
            logAt(true, "Optimizely Logging", "Tried to access project ID while Optimizely was not initialized. Returning dummy id");
            return "";
        }

        return this.projectId;
    }

    /**
     * Returns the stored PPID.
     * Meant as an internal method.
     *
     * @param context Context object.
     * @return Returns the ID, if it is available; otherwise, it returns null.
     */
    public final String getPpid(Context context) {

        if (context == null) {
            logAt(true, "PPID", "Context can't be null.");
            return null;
        }
        Preferences preferences = PreferencesProvider.getPreferences(context);

        // The PPID is only read here. This class never writes it.
        String ppid =
                preferences.getString("OptimizelyPPID", null);

        return ppid;
    }

    /**
     * Returns the the device ID, creating one if necessary.
     * Meant as an internal method.
     *
     * @param context Context object.
     * @return Returns the ID if it exists or has been assigned,
     * or returns null if there was an error.
     */
    public final String getOrCreateUserId(Context context) {
        if (context == null) {
            logAt(true, "User ID", "Context can't be null.");
            return null;
        }

        Preferences preferences = PreferencesProvider.getPreferences(context);

        // Get whatever is in preferences
        String storedUserId = preferences.getString("OptimizelyUserId", null);

        // An ID already in memory wins over the stored one. A UUID is generated and persisted only
        // when both are absent, so the same ID survives app restarts.
        if (this.userId == null) {
            this.userId = storedUserId;
        }

        if (this.userId == null) {
            // Otherwise just generate a UUID
            this.userId = UUID.randomUUID().toString();
            // And add it to backup !
            preferences.putString("OptimizelyUserId", this.userId);
        }

        return this.userId;
    }

    /**
     * Returns the EventQueue, creating it if necessary.
     *
     * @param context Context object.
     * @return Returns the EventQueue object.
     */
    public final EventQueue getUserContextStore(Context context) {
        if (userContextStore == null) {
            Preferences preferences = PreferencesProvider.getPreferences(context);
            PreferencesFactory preferencesFactory = getPreferencesFactory();
            userContextStore = new EventQueue(this, preferences, preferencesFactory);
        }
        return userContextStore;
    }

    private PreferencesFactory getPreferencesFactory() {
        if (preferencesFactory == null) {
            this.preferencesFactory = new PreferencesFactory(this);
        }

        return preferencesFactory;
    }

    /**
     * Public/External-facing isEditMode method, returns Boolean.
     *
     * @return True if in edit mode, false if not
     */
    public final Boolean isEditMode() {
        // Boxed, but never null.
        return this.mode == RunMode.EDIT;
    }

    /** Whether the editor's socket is connected in edit mode. */
    public final boolean isEditorConnected() {
        return mode == RunMode.EDIT && editorModule instanceof OptimizelyEditorModule
                && ((OptimizelyEditorModule) editorModule).getSocket() != null
                && ((OptimizelyEditorModule) editorModule).getSocket().client != null;
    }

    /**
     * Whether Optimizely is enabled for this device.
     *
     * @return True if it's enabled for this device, false otherwise.
     */
    public final boolean isEnabledForDevice() {
        // Both conditions must hold: the enabled flag is set and the device is not blocked.
        return this.killSwitchEnabled && !DeviceInfo.isBlocked(this.context);
    }

    /**
     * Sets whether Optimizely is enabled for this device.
     *
     * @param truth Whether Optimizely should be enabled for this device or not.
     */
    public static void setEnabled(boolean truth) {
        // Only sets the flag that isEnabledForDevice() reads. It does not stop a running SDK.
        getInstance().killSwitchEnabled = truth;
    }

    /**
     * Check whether Optimizely has started or not.
     *
     * @return True if Optimizely has been started (and not stopped), false otherwise.
     */
    public final boolean isStarted() {
        // STARTING and RESTARTING both count as started.
        return this.state != SdkState.NOT_STARTED && this.state != SdkState.STOPPED;
    }

    /**
     * Stored only before start, that is in NOT_STARTED or RESTARTING, and never in EDIT mode.
     * Otherwise the call is silently ignored. A later call for the same experiment ID replaces the
     * earlier variation.
     */
    public static void setForcedVariation(String var, String experimentId) {
        if ((Optimizely.getInstance().mode == RunMode.NORMAL || Optimizely.getInstance().mode == RunMode.PREVIEW) &&
                (Optimizely.getInstance().state == SdkState.NOT_STARTED || Optimizely.getInstance().state == SdkState.RESTARTING)) {
            Optimizely.getInstance().projectManager.overrides.forcedVariations.put(experimentId, var);
        }
    }
}
