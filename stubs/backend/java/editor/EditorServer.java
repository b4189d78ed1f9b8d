// Stands in for the visual editor's server: the WebSocket endpoint a device in edit mode connects to.
package editor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves /socket/device on 127.0.0.1: sends the device the editor's commands and records what the
 * device sends (a batch, a JSON array, counts as its messages). Every other request goes on to
 * the SDK's other servers at sdkBase, so the SDK's one host setting can name this server.
 */
public final class EditorServer {
    /** The device's connect requests, path and query. */
    public final List<String> connects = Collections.synchronizedList(new ArrayList<String>());
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient();
    private final String sdkBase;
    private volatile WebSocket device;

    public EditorServer(String sdkBase) {
        this.sdkBase = sdkBase;
    }

    /** Starts on a free port and returns the base URL. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/socket/device")) {
                    connects.add(request.getPath());
                    return new MockResponse().withWebSocketUpgrade(new Device());
                }
                return forward(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public boolean connected() {
        return device != null;
    }

    /** Sends the device a command: {"action": action} with the given fields. */
    public void send(String action, JsonObject fields) {
        JsonObject command = fields == null ? new JsonObject() : fields.deepCopy();
        command.addProperty("action", action);
        device.send(command.toString());
    }

    /** The device's messages of that action. */
    public List<JsonObject> received(String action) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (received) {
            for (JsonObject message : received) {
                if (message.has("action") && action.equals(message.get("action").getAsString())) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    private MockResponse forward(RecordedRequest request) {
        Buffer body = request.getBody();
        RequestBody requestBody = "POST".equals(request.getMethod())
                ? RequestBody.create(MediaType.parse(String.valueOf(request.getHeader("Content-Type"))), body.readByteArray())
                : null;
        try (Response response = client.newCall(new Request.Builder().url(sdkBase + request.getPath())
                .method(request.getMethod(), requestBody).build()).execute()) {
            return new MockResponse().setResponseCode(response.code())
                    .setBody(new Buffer().write(response.body().bytes()));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(502);
        }
    }

    private final class Device extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            device = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonElement message = JsonParser.parseString(text);
            for (JsonElement one : message.isJsonArray() ? message.getAsJsonArray() : Collections.singletonList(message)) {
                received.add(one.getAsJsonObject());
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            device = null;
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
            device = null;
        }
    }
}
