package com.optimizely;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.f.a.a.e;
import com.optimizely.f.a.a.f;
import com.optimizely.f.a.a.g;
import com.optimizely.f.a.a.h;
import com.optimizely.f.a.a.i;
import com.optimizely.f.a.a.j;
import com.optimizely.f.a.a.l;
import com.optimizely.f.b.ae;
import com.optimizely.net.ViewSnapshotter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Implementation of {@link EditorBridge} that talks to the editor over a socket and
 * sets up edit and preview modes.
 */
public class OptimizelyEditorModule implements EditorBridge {

	Optimizely optimizely;

	/**
	 * The preview manager.
	 */
	com.optimizely.net.PreviewManager previewManager;

	/**
	 * The optimizely Screenshot (used to take and send screenshot to editor).
	 */
	ViewSnapshotter screenshot;

	/**
	 * The socket connection to the editor.
	 */
	com.optimizely.f.o socket;


	static OptimizelyEditorModule sharedInstance = null;

	/**
	 * The view module used to track and alter views.
	 */
	private OptimizelyViewModule viewModule;

	OptimizelyEditorModule(Optimizely optimizely) {
		this.optimizely = optimizely;
	}


	/**
	 * Get the shared instance of the editor module and register it with the
	 * given core instance.
	 *
	 * @param  instance The core implementation
	 * @return          The shared editor module.
	 */
	synchronized static OptimizelyEditorModule sharedInstance(Optimizely instance) {
		// Built once. Later calls skip construction but still register the shared instance on the
		// given core as its editor module.
		if (sharedInstance == null) {
			sharedInstance = new OptimizelyEditorModule(instance);
		}
		instance.editorModule = sharedInstance;
		return sharedInstance;
	}

	/**
	 * The host is static, so it applies to every socket when the connect URI is built in
	 * setupEditMode.
	 */
	private static void setSocketHost(String host) {
		com.optimizely.f.o.a = host;
	}

	public void setOptimizely(Optimizely optimizely) {
		this.optimizely = optimizely;
	}

	public OptimizelyViewModule getViewModule() {
		return viewModule;
	}

	/** {@inheritDoc} */
	@Override
	public void setViewModule(EditorModule viewModule) {
		// Any other kind of view module is ignored and the previous one is kept.
		if (OptimizelyViewModule.class.isInstance(viewModule)) {
			this.viewModule = (OptimizelyViewModule) viewModule;
		}
	}


	/** {@inheritDoc} */
	@Override
	public void initialize() {
		// Nothing is built unless optimizely.context is set. screenshot is created only if
		// setViewModule ran first, so otherwise it stays null.
		if (optimizely.context != null) {
			if (viewModule != null) {
				this.screenshot = new ViewSnapshotter(optimizely,
						this,
						viewModule);
			}

			this.previewManager = new com.optimizely.net.PreviewManager(optimizely, this);

		}
	}

	/** {@inheritDoc} */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void start() {

	}

	/** {@inheritDoc} */
	@Override
	public boolean sendMap(Map<String,Object> map) {
		// Returns false when the socket is null or throws NullPointerException. After an
		// IllegalStateException the mode drops to NORMAL, stop() is called, and the method still
		// returns true.
		boolean sent = false;
		if (socket == null) {
			optimizely.logAt(true, "Optimizely Logging",
					"Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.", new Object[0]);
		} else {
			try {
				socket.a(map);
			} catch (NullPointerException e) {
				optimizely.logAt(true, "Optimizely Logging",
						"Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.", new Object[0]);
				return sent;
			} catch (IllegalStateException e) {
				optimizely.logAt(true, "Optimizely Logging",
						"Socket closed due to inactivity. Restart your app and"+
								"re-enter edit mode when you're ready to continue editing.", new Object[0]);
				optimizely.mode = RunMode.NORMAL;
				optimizely.stop();
			}
			sent = true;
		}
		return sent;
	}
	
	/**
	 * Same rules and return values as sendMap, for a single JSON object.
	 */
	public boolean sendObjectImmediate(JsonObject json) {
		boolean sent = false;
		if (socket == null) {
			optimizely.logAt(true, "Optimizely Logging",
				"Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.", new Object[0]);
		} else {
			try {
				socket.a(json);
			} catch (NullPointerException e) {
				optimizely.logAt(true, "Optimizely Logging",
					"Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.", new Object[0]);
				return sent;
			} catch (IllegalStateException e) {
				optimizely.logAt(true, "Optimizely Logging",
					"Socket closed due to inactivity. Restart your app and"+
							"re-enter edit mode when you're ready to continue editing.", new Object[0]);
				optimizely.mode = RunMode.NORMAL;
				optimizely.stop();
			}
			sent = true;
		}
		return sent;	
	}

	/** {@inheritDoc} */
	@Override
	public void socketBatchBegin() {
		if (socket == null) {
			optimizely.logAt(true, "Optimizely Logging",
				"Tried to send message on null socket", new Object[0]);
		} else {
			socket.b();
		}	
	}

	/** {@inheritDoc} */
	@Override
	public void socketBatchEnd() {
		// Failures are only logged. An IllegalStateException also drops the mode to NORMAL, as in
		// sendMap.
		if (socket == null) {
			optimizely.logAt(true, "Optimizely Logging",
					"Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.", new Object[0]);
		} else {
			try {
				if (false) {
					throw (IOException) null;
				}
				socket.c();
			} catch (IOException ex) {
				optimizely.logAt(true, "Optimizely Logging",
					"Error sending messages "+ex.getLocalizedMessage(), new Object[0]);
			} catch (NullPointerException e) {
				optimizely.logAt(true, "Optimizely Logging",
					"Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.", new Object[0]);
			} catch (IllegalStateException e) {
				optimizely.logAt(true, "Optimizely Logging",
					"Socket closed due to inactivity. Restart your app and"+
					"re-enter edit mode when you're ready to continue editing.", new Object[0]);
				optimizely.mode = RunMode.NORMAL;
				optimizely.stop();
			}
		}
	}


	/** {@inheritDoc} */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setupEditMode() {

		// Each call replaces the socket. All handlers are registered before the connect below.
		ModeController.setup(optimizely, viewModule,
				this);

		socket = new com.optimizely.f.o(optimizely.apiToken,
				com.optimizely.data.DeviceInfo.getDeviceId(optimizely.context),
				optimizely);

		// Several handlers share the command "getAll". The extra ones, and the view-related
		// commands, are added only when optimizely.enabled is set.
		socket.a("getAll", new com.optimizely.f.a.a.d_2(optimizely, this));

		if (optimizely.enabled) {
			socket.a("getAll",
					new e(optimizely,
							this,
							viewModule));
			socket.a("getAll",
					new com.optimizely.f.a.a.o(optimizely,
							viewModule,
							this));
			if (screenshot != null) {
				socket.a("getAll", new j(screenshot));
			}
			socket.a("getView",
					new com.optimizely.f.a.a.m(optimizely,
							viewModule,
							this));
			socket.a("setViewProperty",
					new com.optimizely.f.a.a.n(optimizely, viewModule));

			socket.a("getScreenshot", new j(screenshot));

			socket.a("highlightView", new g());

			socket.a("getAll", new com.optimizely.f.a.a.a_2(this, viewModule));

			socket.a("getAll", new f(viewModule));
		}

		socket.a("clearChanges", new e(optimizely,
				this,
				viewModule));

		socket.a("changeVariation",
				new com.optimizely.f.a.a.b_2(optimizely,
						viewModule,
						optimizely.editorBridge,
						optimizely.visualEditorBridge));

		socket.a("getAll",
				new com.optimizely.f.a.a.c_2(optimizely.editorBridge));
		socket.a("getAll",
				new l(optimizely.visualEditorBridge));

		socket.a("setCodeTest",
				new h(optimizely.editorBridge, optimizely));
		socket.a("setVariable",
				new i(optimizely.visualEditorBridge, optimizely));

		socket.a("startPreview",
				new com.optimizely.f.a.a.k(optimizely, this));

		// connect the socket to the editor server unless it is already connected
		com.optimizely.f.o connection = socket;
		// Connects only when no client exists. On either failure d is reset to null, so a later
		// call retries.
		if (connection.d == null) {
			try {
				connection.d = new com.optimizely.f.b.f(connection.e);
				ae options = new ae();
				options.f = 5000;
				com.optimizely.f.b.c_2 client = connection.d;
				String path = String.format("socket/device?token=%s&device_id=%s", connection.b, connection.c);
				client.a(new URI(String.format("%s/%s", com.optimizely.net.NetworkManager.host("https://" + com.optimizely.f.o.a), path)), connection, options);
			} catch (com.optimizely.f.b.m ex) {
				connection.e.logMessage("OptimizelySocket", "Failed to connect to socket server with error %1$s",
						ex.getLocalizedMessage());
				connection.d = null;
			} catch (URISyntaxException ex) {
				connection.e.logMessage("OptimizelySocket", "Invalid URI format: %1$s", ex.getLocalizedMessage());
				connection.d = null;
			}
		} else {
			connection.e.logMessage("OptimizelySocket", "Socket is already connected", new Object[0]);
		}

		com.optimizely.integration.IntegrationLoadTask classLoaderTask = new com.optimizely.integration.IntegrationLoadTask(optimizely);

		classLoaderTask.loadViewModule = true;
		classLoaderTask.loadEditorModule = true;

		AsyncTask<Void, Void, Void> f = classLoaderTask
				.executeOnExecutor(ThreadPools.executor());

		// Blocks the calling thread until the class loader task ends. Failures are only logged,
		// and the project data is still fetched afterwards.
		try {
			f.get();
		} catch (InterruptedException | ExecutionException e) {
			optimizely.logError(false, com.optimizely.integration.IntegrationLoadTask.class.getSimpleName(),
					e.getClass().getSimpleName(),
					"Unable to finish class loader task when starting edit mode", new Object[0]);
		}

		optimizely.projectManager.refresh();

	}

	/**
	 * Only the client is closed. The socket field is kept until setupEditMode replaces it.
	 */
	public void tearDownEditMode() {
		if (socket != null) {
			com.optimizely.f.o connection = socket;
			if (connection.d != null) {
				connection.d.a();
			}
		}
	}


	/** {@inheritDoc} */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setupPreviewMode() {

		// The class loader task is started before ModeController.setup runs, so the two overlap. The wait comes
		// afterwards.
		optimizely.logBuffer = new LogSnapshot();

		com.optimizely.integration.IntegrationLoadTask classLoaderTask = new com.optimizely.integration.IntegrationLoadTask(optimizely);

		classLoaderTask.loadEditorModule = true;
		classLoaderTask.loadViewModule = true;

		AsyncTask<Void, Void, Void> f = classLoaderTask
				.executeOnExecutor(ThreadPools.executor());

		ModeController.setup(optimizely,
				viewModule,
				this);

		try {
			f.get();
		} catch (InterruptedException | ExecutionException e) {
			optimizely.logError(false, com.optimizely.integration.IntegrationLoadTask.class.getSimpleName(),
					e.getClass().getSimpleName(),
					"Unable to finish class loader task when starting preview", new Object[0]);
		}

	}


	/** {@inheritDoc} */
	@Override
	public void sendScreenShotToEditor() {
		// Requires initialize to have run with a view module set; otherwise screenshot is null.
		screenshot.startSnapshot();
	}


	/** {@inheritDoc} */
	@Override
	public void enableGesture(View decorView) {
		if (viewModule != null) {
			com.optimizely.listeners.CircleGestureListener.attach(decorView, optimizely, this, viewModule);
		}
	}

	public void onActivityCreated(Activity activity) {
	}

	/** {@inheritDoc} */
	@Override
	public void onActivityResumed(Activity activity) {
		ModeController.attach(activity);
		Intent activityIntent = activity.getIntent();
		Optimizely instance = optimizely;
		if (activityIntent != null) {
			Uri data = activityIntent.getData();
			if (data != null) {
				// The scheme is "optly" followed by instance.getProjectId(); for example, "abc" gives
				// "optlyabc". Links with any other scheme are ignored.
				String scheme = String.format("optly%s", instance.getProjectId());
				if (scheme.equals(data.getScheme())) {
					com.optimizely.net.PreviewManager previewManager = this.getPreviewManager();

					if ("edit".equals(data.getHost())) {
						previewManager.enterEditMode();
					} else if ("preview".equals(data.getHost())) {
						final Map<String, String> settings = new HashMap<>();

						String s = data.getLastPathSegment();
						if (s == null) {
							instance.logAt(true, "LinkHandler", "Malformed preview URI: %s", data.toString());
						} else {
							// The last path segment "e1=v1&e2=v2" becomes {e1: v1, e2: v2}. A pair
							// without "=" is logged and skipped, "a=b=c" keeps only a→b, and a
							// repeated key keeps its last value.
							String[] experimentSettings = s.split("&");
							for (String experimentSetting : experimentSettings) {
								String[] parts = experimentSetting.split("=");
								if (parts.length < 2) {
									instance.logAt(true, "LinkHandler", "Malformed preview URI: %s", data.toString());
									continue;
								}
								settings.put(parts[0], parts[1]);
							}
							this.getPreviewManager().setPreviewVariations(settings);
						}
						// Runs even when the segment was missing and no settings were stored.
						previewManager.reload();
					}
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onActivityPaused(Activity activity) {
		ModeController.detach(activity);
	}

	public com.optimizely.net.PreviewManager getPreviewManager() {
		return previewManager;
	}

	public com.optimizely.f.o getSocket() {
		return socket;
	}

	public ViewSnapshotter getScreenshot() {
		return screenshot;
	}

	/**
	 * Get the current list of persisted preview settings (per-experiment variations
	 * to apply to projects).
	 *
	 * @return A map of experiment IDs to variation IDs
	 */
	public Map<String, String> getPreviewSettings() {
		// Falls back to "{}" when no settings were persisted.
		return com.optimizely.net.PreviewManager.parseSettings(getPreviewManager().settings
						.getString("com.optimizely.PREVIEW_SETTINGS", "{}")
		);
	}

	/** {@inheritDoc} */
	@Override
	public void replayPreviewSettings() {
		// Cleared first so that only the persisted settings are applied. Each call passes the
		// value first, then the key.
		optimizely.projectManager.overrides.forcedVariations.clear();
		for (Map.Entry<String, String> setting : getPreviewSettings().entrySet()) {
			Optimizely.setForcedVariation(setting.getValue(), setting.getKey());
		}
	}
}
