// Stand-in for the wallet SDK's web socket client (socketcraft), carried over OkHttp's web socket:
// connects to the URI with the given headers and tells the callback what happens.
package com.alipay.android.phone.mobilesdk.socketcraft.api;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class DefaultWebSocketClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final URI uri;
    private final Map<String, String> headers;
    private final WebSocketCallback callback;
    private volatile WebSocket webSocket;
    private volatile boolean open;

    public DefaultWebSocketClient(URI uri, Map<String, String> headers, WebSocketCallback callback) {
        this.uri = uri;
        this.headers = headers;
        this.callback = callback;
    }

    /** Connects; the URI's scheme (wss or ws) decides whether the connection is secured. */
    public void connectWithSSL() {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        webSocket = CLIENT.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                open = true;
                callback.onSocketOpen();
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                callback.onSocketMessage(text);
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                callback.onSocketMessage(ByteBuffer.wrap(bytes.toByteArray()));
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                open = false;
                callback.onSocketClose();
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                open = false;
                callback.onSocketError(String.valueOf(t.getMessage()));
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    public void send(String message) {
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.send(message);
        }
    }

    public void close() {
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
