// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a response.
package com.lorradex.yht;

import java.io.Closeable;

import okhttp3.Handshake;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ji implements Closeable {
    public final Response response;

    public ji(Response response) {
        this.response = response;
    }

    /** The status code. */
    public int hu() {
        return response.code();
    }

    /** True for a 2xx status. */
    public boolean tn() {
        return response.isSuccessful();
    }

    /** The status message. */
    public String l() {
        return response.message();
    }

    /** The status message of a response that did not succeed; null for a 2xx one. */
    public String yb() {
        return response.isSuccessful() ? null : response.message();
    }

    public gl gi() {
        ResponseBody body = response.body();
        return body == null ? null : new gl(body);
    }

    /** When the request was sent, in wall-clock milliseconds. */
    public long kv() {
        return response.sentRequestAtMillis();
    }

    /** When the response headers arrived, in wall-clock milliseconds. */
    public long o() {
        return response.receivedResponseAtMillis();
    }

    public Headers u() {
        return new Headers(response.headers());
    }

    /** The TLS handshake; null over cleartext. */
    public Handshake pq() {
        return response.handshake();
    }

    public sa ne() {
        return new sa(response.request());
    }

    public String ne(String name) {
        return response.header(name);
    }

    public String yb(String name, String defaultValue) {
        return response.header(name, defaultValue);
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
