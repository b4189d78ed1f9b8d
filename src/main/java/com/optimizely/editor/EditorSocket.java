package com.optimizely.editor;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.optimizely.Optimizely;
import com.optimizely.editor.commands.CommandHandler;
import com.optimizely.editor.websocket.WebSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The device's connection to the editor. The editor's commands come as JSON objects whose
 * "action" names the command; each goes, on the main thread, to the handlers registered for it.
 * The device's messages go out as JSON objects, one per frame, or as one array per batch.
 */
public final class EditorSocket extends WebSocketListener {
    private static final Gson gson = new Gson();

    /** The editor's host. */
    public static String host = "editor.example";
    /** The API token and the device id the socket connects with. */
    public final String token;
    public final String deviceId;
    /** The client; null while not connected. */
    public WebSocketClient client;
    public final Optimizely optimizely;

    private final Map<String, List<CommandHandler>> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<JsonElement> batch;

    public EditorSocket(String token, String deviceId, Optimizely optimizely) {
        this.token = token;
        this.deviceId = deviceId;
        this.optimizely = optimizely;
    }

    /** Registers a handler of the command; a command may have several. */
    public synchronized void addHandler(String action, CommandHandler handler) {
        List<CommandHandler> list = handlers.get(action);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(action, list);
        }
        list.add(handler);
    }

    public void sendMap(Map<String, Object> message) {
        sendObject(gson.toJsonTree(message).getAsJsonObject());
    }

    /** Sends the message, or keeps it for the batch being built. */
    public synchronized void sendObject(JsonObject message) {
        if (batch != null) {
            batch.add(message);
        } else {
            send(message);
        }
    }

    /** Begins a batch: the messages until endBatch() go out together. */
    public synchronized void beginBatch() {
        if (batch == null) {
            batch = new ArrayList<>();
        }
    }

    /** Ends the batch and sends its messages as one array. */
    public synchronized void endBatch() {
        List<JsonElement> messages = batch;
        batch = null;
        if (messages != null && !messages.isEmpty()) {
            send(gson.toJsonTree(messages));
        }
    }

    private void send(JsonElement message) {
        if (!client.send(message.toString())) {
            throw new IllegalStateException("The editor socket is closed");
        }
    }

    @Override
    public void onOpen(WebSocket socket, Response response) {
        optimizely.logMessage("OptimizelySocket", "Connected to the editor");
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        final JsonObject command;
        try {
            command = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException ex) {
            optimizely.logAt(true, "OptimizelySocket", "Unreadable editor command %1$s", text);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(command);
            }
        });
    }

    void dispatch(JsonObject command) {
        String action = command.has("action") ? command.get("action").getAsString() : null;
        List<CommandHandler> list;
        synchronized (this) {
            list = handlers.containsKey(action) ? new ArrayList<>(handlers.get(action)) : null;
        }
        if (list == null) {
            optimizely.logAt(true, "OptimizelySocket", "Unknown editor command %1$s", action);
            return;
        }
        for (CommandHandler handler : list) {
            handler.handle(command, this);
        }
    }

    @Override
    public void onClosed(WebSocket socket, int code, String reason) {
        client = null;
    }

    @Override
    public void onFailure(WebSocket socket, Throwable t, Response response) {
        optimizely.logAt(true, "OptimizelySocket", "Editor connection failed: %1$s", t.getLocalizedMessage());
        client = null;
    }
}
