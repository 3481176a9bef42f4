/*
 * Implements IssueApi by posting the given parameters asynchronously to the traffic issue endpoint
 * through NetService. The response is parsed as MistResponse and passed to the caller's callback.
 * getInstance creates one shared instance on first use, and the private constructor makes that the
 * only way to get it.
 */
package me.ele.component.mist.traffic;

import java.util.Map;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;

public class BerlinIssueApi implements IssueApi {

    private static BerlinIssueApi instance;

    private BerlinIssueApi() {

    }

    public static BerlinIssueApi getInstance() {
        if (instance == null) {
            synchronized (BerlinIssueApi.class) {
                instance = new BerlinIssueApi();
            }
        }
        return instance;
    }

    @Override
    public void submitIssue(Map<String, Object> params, SilentCallback<MistResponse> callback) {
        String path = "/traffic/berlin/issue";

        // The same path serves as both the request path and the gateway API name.
        NetworkRequest2 request = new NetworkRequest2
                .Builder(path)
                .setMethod2(HttpMethod2.POST)
                .addParams2(params)
                .setApi2(path)
                .build();

        NetService.getInstance().requestAsyncByClass(request, MistResponse.class, callback);
    }

}
