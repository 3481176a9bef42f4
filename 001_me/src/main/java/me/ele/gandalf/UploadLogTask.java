/*
 * Posts event payloads over HTTP to the production or testing endpoint, chosen when the task is
 * created, using the OkHttpClient that EventQueue supplies for that url. Each upload overload
 * reduces its input to a RequestBody. The queue's UploadListener is told about every request
 * before it is sent, and the result is true for a successful HTTP response.
 */
package me.ele.gandalf;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;

import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public class UploadLogTask {

    private static final String TAG = "UploadLogTask";

    private EventQueue eventQueue;
    private String url;

    private UploadLogTask(final EventQueue eventQueue) {
        this.eventQueue = eventQueue;
        url = (EnvManager.isProduction() ?
                GandalfEnv.PRODUCTION :
                GandalfEnv.TESTING
        ).getUrl();
    }

    public static UploadLogTask create(final EventQueue eventQueue) {
        return new UploadLogTask(eventQueue);
    }

    private boolean sendToServer(RequestBody body) {
        return sendToServer(body, Headers.of());
    }

    private boolean sendToServer(RequestBody body, Headers headers) {
        // When the service is disabled this reports success without any network call, so the
        // caller treats the data as delivered.
        if (!Gandalf.serviceEnable) return true;
        boolean result = true;
        beforeSend(body, headers, url);
        Request.Builder requestBuilder = new Request.Builder();
        // Caller headers are used as given, with a User-Agent added only if they lack one. With no
        // headers, including the empty set from the one-argument overload, Cache-Control no-cache
        // and User-Agent are set instead.
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
            if (headers.get("User-Agent") == null) {
                requestBuilder.header("User-Agent", OkHttpFactory.getUserAgent());
            }
        } else {
            requestBuilder
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("User-Agent", OkHttpFactory.getUserAgent())
            ;
        }
        requestBuilder.url(url).post(body);
        Response response = null;
        try {
            response = eventQueue.getOkHttpClient(url).newCall(requestBuilder.build()).execute();
            Debuger.debug(TAG, "Gandalf: " + response.toString());
            // Only a successful (2xx) response counts; an IOException gives false, and the body is
            // closed either way.
            result = response.isSuccessful();
        } catch (IOException e) {
            Debuger.debug("Gandalf", "", e);
            result = false;
        } finally {
            if (response != null) {
                Util.closeQuietly(response.body());
            }
        }
        return result;
    }

    private void beforeSend(RequestBody body, Headers headers, String url) {
        Gandalf.UploadListener uploadListener = eventQueue.getUploadListener();
        if (uploadListener != null) {
            uploadListener.onUpload(body, headers, url);
        }
    }

    public boolean upload(RequestBody body) {
        return sendToServer(body);
    }

    public boolean upload(String content) {
        // The string is wrapped in a one-element list and encoded with
        // RequestBodyFactory.ASCII_005, the same factory that EventQueue is built with.
        return sendToServer(RequestBodyFactory.ASCII_005.createBody(Collections.singletonList(content)));
    }

    public boolean upload(IEvent event) {

        // A per-event server url replaces the url field itself, so later uploads through this task
        // also go there.
        if (!TextUtils.isEmpty(event.serverUrl())) {
            url = event.serverUrl();
        }

        final RequestBody body = event.body();

        // An event is sent as its own body and headers when it has a body, otherwise as its
        // serialized string. If both are null, an IllegalArgumentException is thrown.
        if (body == null) {
            final String eventStr = event.serialize();
            if (eventStr != null) {
                return upload(eventStr);
            }
        } else {
            return sendToServer(body, event.headers());
        }

        throw new IllegalArgumentException("Event's body can't be null.");
    }
}
