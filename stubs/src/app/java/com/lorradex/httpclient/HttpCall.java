// Stand-in for the ad SDK's renamed HTTP client (readable names): a call, carried by OkHttp's Call.
package com.lorradex.httpclient;

import com.lorradex.yht.sa;

import okhttp3.Call;

public class HttpCall {
    public final Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    public sa request() {
        return new sa(call.request());
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
