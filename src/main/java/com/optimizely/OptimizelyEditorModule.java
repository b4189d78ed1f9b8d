package com.optimizely;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.editor.EditorSocket;
import com.optimizely.editor.commands.AssetsHandler;
import com.optimizely.editor.commands.ChangeVariationHandler;
import com.optimizely.editor.commands.CodeTestsHandler;
import com.optimizely.editor.commands.DeviceInfoHandler;
import com.optimizely.editor.commands.FontsHandler;
import com.optimizely.editor.commands.GetViewHandler;
import com.optimizely.editor.commands.HighlightViewHandler;
import com.optimizely.editor.commands.ScreenshotHandler;
import com.optimizely.editor.commands.SetCodeTestHandler;
import com.optimizely.editor.commands.SetVariableHandler;
import com.optimizely.editor.commands.SetViewPropertyHandler;
import com.optimizely.editor.commands.StartPreviewHandler;
import com.optimizely.editor.commands.VariablesHandler;
import com.optimizely.editor.commands.ViewChangesHandler;
import com.optimizely.editor.commands.ViewTreeHandler;
import com.optimizely.editor.websocket.OkHttpWebSocketClient;
import com.optimizely.editor.websocket.WebSocketConnectException;
import com.optimizely.editor.websocket.WebSocketOptions;
import com.optimizely.net.ViewSnapshotter;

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
	EditorSocket socket;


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
		EditorSocket.host = host;
	}

	public void setOptimizely(Optimizely optimizely) {
		this.optimizely = optimizely;
	}

	public OptimizelyViewModule getViewModule() {
		return viewModule;
	}

	/** {@inheritDoc} */
	@Override
	public void setViewModule(ViewModule viewModule) {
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
				socket.sendMap(map);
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
				socket.sendObject(json);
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
			socket.beginBatch();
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
				socket.endBatch();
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

		socket = new EditorSocket(optimizely.apiToken,
				com.optimizely.data.DeviceInfo.getDeviceId(optimizely.context),
				optimizely);

		// Several handlers share the command "getAll". The extra ones, and the view-related
		// commands, are added only when optimizely.enabled is set.
		socket.addHandler("getAll", new DeviceInfoHandler(optimizely, this));

		if (optimizely.enabled) {
			socket.addHandler("getAll",
					new ViewChangesHandler(optimizely,
							this,
							viewModule));
			socket.addHandler("getAll",
					new ViewTreeHandler(optimizely,
							viewModule,
							this));
			if (screenshot != null) {
				socket.addHandler("getAll", new ScreenshotHandler(screenshot));
			}
			socket.addHandler("getView",
					new GetViewHandler(optimizely,
							viewModule,
							this));
			socket.addHandler("setViewProperty",
					new SetViewPropertyHandler(optimizely, viewModule));

			socket.addHandler("getScreenshot", new ScreenshotHandler(screenshot));

			socket.addHandler("highlightView", new HighlightViewHandler());

			socket.addHandler("getAll", new AssetsHandler(this, viewModule));

			socket.addHandler("getAll", new FontsHandler(viewModule));
		}

		socket.addHandler("clearChanges", new ViewChangesHandler(optimizely,
				this,
				viewModule));

		socket.addHandler("changeVariation",
				new ChangeVariationHandler(optimizely,
						viewModule,
						optimizely.editorBridge,
						optimizely.visualEditorBridge));

		socket.addHandler("getAll",
				new CodeTestsHandler(optimizely.editorBridge));
		socket.addHandler("getAll",
				new VariablesHandler(optimizely.visualEditorBridge));

		socket.addHandler("setCodeTest",
				new SetCodeTestHandler(optimizely.editorBridge, optimizely));
		socket.addHandler("setVariable",
				new SetVariableHandler(optimizely.visualEditorBridge, optimizely));

		socket.addHandler("startPreview",
				new StartPreviewHandler(optimizely, this));

		// connect the socket to the editor server unless it is already connected
		// Connects only when no client exists. On either failure client is reset to null, so a later
		// call retries.
		if (socket.client == null) {
			try {
				socket.client = new OkHttpWebSocketClient(socket.optimizely);
				WebSocketOptions options = new WebSocketOptions();
				options.connectTimeoutMs = 5000;
				String path = String.format("socket/device?token=%s&device_id=%s", socket.token, socket.deviceId);
				socket.client.connect(new URI(String.format("%s/%s", com.optimizely.net.NetworkManager.host("https://" + EditorSocket.host), path)), socket, options);
			} catch (WebSocketConnectException ex) {
				socket.optimizely.logMessage("OptimizelySocket", "Failed to connect to socket server with error %1$s",
						ex.getLocalizedMessage());
				socket.client = null;
			} catch (URISyntaxException ex) {
				socket.optimizely.logMessage("OptimizelySocket", "Invalid URI format: %1$s", ex.getLocalizedMessage());
				socket.client = null;
			}
		} else {
			socket.optimizely.logMessage("OptimizelySocket", "Socket is already connected", new Object[0]);
		}

		com.optimizely.integration.IntegrationLoadTask classLoaderTask = new com.optimizely.integration.IntegrationLoadTask(optimizely);

		classLoaderTask.loadViewModule = true;
		classLoaderTask.loadEditorModule = true;

		AsyncTask<Void, Void, Void> task = classLoaderTask
				.executeOnExecutor(ThreadPools.executor());

		// Blocks the calling thread until the class loader task ends. Failures are only logged,
		// and the project data is still fetched afterwards.
		try {
			task.get();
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
			if (socket.client != null) {
				socket.client.close();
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

		AsyncTask<Void, Void, Void> task = classLoaderTask
				.executeOnExecutor(ThreadPools.executor());

		ModeController.setup(optimizely,
				viewModule,
				this);

		try {
			task.get();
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

	public EditorSocket getSocket() {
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
