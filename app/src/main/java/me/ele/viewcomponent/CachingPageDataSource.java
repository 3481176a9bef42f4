/*
 * Loads page data on a background task, keyed by the request parameters serialized as JSON. A
 * cache hit is returned immediately, and the same POST is re-sent asynchronously so its response
 * overwrites the cache entry. A cache miss blocks on the POST instead. Both network paths go
 * through parseResponse, which is the only place the cache is written; it stores the JSON array
 * body together with the X-Page-* headers and the X-Page-Expires value.
 */
package me.ele.viewcomponent;

import android.support.annotation.NonNull;
import android.util.Pair;

import bolts.Task;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves a cached page when one is available and refreshes it in the background;
 * otherwise fetches the page synchronously.
 */
class CachingPageDataSource implements PageContracts.PageDataSource {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;

    private final ViewComponentCache cache;

    CachingPageDataSource(OkHttpClient client, ViewComponentCache cache) {
        this.client = client;
        this.cache = cache;
    }

    @Override
    public Task<Pair<JSONArray, JSONObject>> fetchPage(@NonNull final JSONObject params) {
        return Task.callInBackground(new Callable<Pair<JSONArray, JSONObject>>() {
            @Override
            public Pair<JSONArray, JSONObject> call() throws Exception {
                final String body = params.toString();
                // The serialized params string is both the cache key and the POST body, so two
                // requests share an entry only if their JSON text is identical.
                Pair<JSONArray, JSONObject> result = cache.load(body);
                if (result != null) {
                    // The refresh result is not returned; it only replaces the cache entry for the
                    // next request.
                    refreshInBackground(body);
                } else {
                    result = fetchSync(body);
                    if (result == null) {
                        // Throwing here faults the returned Task, which is how a failed or
                        // unparseable fetch reaches the caller.
                        throw new IllegalStateException(
                                "Request page: " + params.optString("page") + " without content return"
                        );
                    }
                }
                return result;
            }
        });
    }

    private Request buildRequest(String json) {
        final RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
        return new Request.Builder().url(PageConfig.getBaseUrl()).post(requestBody).build();
    }

    private void refreshInBackground(final String body) {
        client.newCall(buildRequest(body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing here writes the fresh page into the cache; the returned pair is
                // discarded.
                parseResponse(response, body);
            }
        });
    }

    private Pair<JSONArray, JSONObject> fetchSync(final String body) throws IOException {
        Response response = client.newCall(buildRequest(body)).execute();
        return parseResponse(response, body);
    }

    /**
     * Returns null for a non-2xx status, a missing body, or a body that is not a JSON array; only
     * a fully parsed page is saved to the cache.
     */
    private Pair<JSONArray, JSONObject> parseResponse(Response response, String body) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                JSONArray convertedBody;
                try {
                    convertedBody = new JSONArray(responseBody.string());
                } catch (JSONException e) {
                    return null;
                }
                JSONObject headers = extractPageHeaders(response.headers());
                cache.save(body, response.header("X-Page-Expires"), headers, convertedBody);
                return Pair.create(convertedBody, headers);
            }
        }
        return null;
    }

    private JSONObject extractPageHeaders(Headers headers) {
        JSONObject ret = new JSONObject();
        for (String name : headers.names()) {
            if (name.startsWith("X-Page-")) {
                String value = headers.get(name);
                // Strips the leading two characters and normalizes the rest, e.g. X-Page-Expires
                // becomes Page-Expires, then Page_Expires, then page_expires.
                name = name.substring(2).replace("-", "_").toLowerCase();
                try {
                    ret.put(name, value);
                } catch (JSONException e) {
                }
            }
        }
        return ret;
    }
}
