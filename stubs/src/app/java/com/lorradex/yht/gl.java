// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a response body.
package com.lorradex.yht;

import java.io.IOException;

import com.lorradex.httpclient.HttpResponseBody;

import okhttp3.ResponseBody;

public class gl extends HttpResponseBody {

    public gl(ResponseBody body) {
        super(body);
    }

    /** The whole body, read and closed. */
    public byte[] tn() throws IOException {
        return bytes();
    }
}
