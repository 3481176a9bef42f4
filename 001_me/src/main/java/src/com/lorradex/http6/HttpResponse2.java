/*
 * Holds the outcome of one HTTP exchange behind the Result2 interface: the constructor fills every
 * field once, the fields are final, and each getter returns its field as stored. isSuccessful is
 * the only derived value.
 */
package com.lorradex.http6;

import com.lorradex.ipc.bridge.Result2;
import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 904, 39})
public class HttpResponse2 implements Result2 {
    // Transport-level outcome, kept apart from statusCode, so a request that got no reply can
    // still carry an error and a status code.
    public final boolean networkSuccess;  // 网络是否成功
    public final int statusCode;          // HTTP 状态码
    public final String message;
    public final byte[] body;
    public final String bodyString;
    public final Throwable error;

    public HttpResponse2(boolean isSuccessful, int statusCode, String message, byte[] body, String bodyString, Throwable error) {
        this.networkSuccess = isSuccessful;
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
        this.bodyString = bodyString;
        this.error = error;
    }

    @Override
    public boolean isNetworkSuccess() {
        return networkSuccess;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isSuccessful() {
        // Both conditions must hold: with networkSuccess true, status 204 passes, while 199 and
        // 304 fail; with networkSuccess false, even 200 fails.
        return networkSuccess && statusCode >= 200 && statusCode < 300;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public String getBodyString() {
        return bodyString;
    }

    @Override
    public Throwable getError() {
        return error;
    }


}
