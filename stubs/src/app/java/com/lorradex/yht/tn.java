// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a call.
package com.lorradex.yht;

import java.io.IOException;

import com.lorradex.httpclient.HttpCall;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class tn extends HttpCall {

    public tn(Call call) {
        super(call);
    }

    /** Whether the call was cancelled. */
    public boolean hu() {
        return isCanceled();
    }

    /** The request. */
    public sa yb() {
        return request();
    }

    /** Runs the call on this thread. */
    public ji ne() throws IOException {
        return new ji(call.execute());
    }

    /** Runs the call on the client's dispatcher and tells the callback how it ended. */
    public void yb(final l callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.yb(new tn(c), e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.yb(new tn(c), new ji(response));
            }
        });
    }

    public void v() {
        cancel();
    }

    /** A new call of the same request, not yet run. */
    public tn tn() {
        return new tn(call.clone());
    }
}
