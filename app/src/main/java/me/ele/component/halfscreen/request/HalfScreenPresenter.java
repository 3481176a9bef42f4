/*
 * Drives a half-screen request: load() asks a HalfScreenFetcher for the configured API and sends
 * the outcome to the view. A missing or empty data object counts as an error, just like a gateway
 * failure. Errors turn the view's error state on and are reported to the monitor through
 * HalfScreenLogger with code 1. A usable response turns it off and is reported as a success with
 * code 0.
 */
package me.ele.component.halfscreen.request;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.network.EmptyCallback;
import me.ele.component.halfscreen.util.HalfScreenLogger;
import me.ele.component.loading.LoadCallback;

/**
 * 请求挂接的presenter
 *
 */
public class HalfScreenPresenter implements LoadCallback {
    @NonNull
    private final HalfScreenView view;
    private final String url;
    private final Map<String, Object> params;
    private final RequestConfig config;

    private final HalfScreenFetcher fetcher;

    public HalfScreenPresenter(@NonNull HalfScreenView view, String url, Map<String, Object> params, RequestConfig config) {
        this.view = view;
        this.url = url;
        // The same map is passed on every load, and the fetcher adds its location keys into it.
        this.params = params;
        this.config = config;

        fetcher = new HalfScreenFetcher();
    }

    public void load() {
        fetcher.requestData(url, params, config, new EmptyCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 call, int code, JSONObject body) {
                handleResponse(call, code, body);
            }

            public void handleResponse(Call2 call, int code, JSONObject response) {
                // Example: a body of {"data":{}} has size 0, so the view gets FetchResult(1, "null
                // response") and the monitor gets code "1" with that message.
                if (response == null || response.getJSONObject("data") == null || response.getJSONObject("data").size() == 0) {
                    HalfScreenPresenter.this.showError(new FetchResult(1, new Exception("null response")));
                    return;
                }
                HalfScreenPresenter.this.showResult(new FetchResult(0, response));
            }

            @Override
            public void onFailure(GatewayException e) {
                HalfScreenPresenter.this.showError(new FetchResult(1, e));
            }

            @Override
            public void onFinish(Call2 call) {
                // The loading indicator is hidden in the finish callback rather than in each
                // outcome branch.
                view.hideLoading();
            }
        });
    }

    private void showResult(FetchResult result) {
        view.showErrorView(false);
        view.showResult(result);
        HalfScreenLogger.reportRequestSuccess();
    }

    private void showError(FetchResult result) {
        view.showErrorView(true);
        view.showError(result);
        // Results without an error object still update the view but send nothing to the monitor.
        if (result != null && result.error != null) {
            HalfScreenLogger.reportRequestFailure(String.valueOf(result.code), result.error.getMessage());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess4() {

    }

    @Override
    public void onError() {

    }
}
