/*
 * Loads menu data for a half-screen view through MenuRequester and sends the outcome to both the
 * view and HalfScreenMonitor. load() starts one asynchronous request. A response whose "data"
 * object is missing or empty is treated as an error with code 1, and any other response is a
 * success with code 0. The callback's onFinish hides the loading indicator. start, stop and
 * release do nothing, so load must be called to fetch anything.
 */
package me.ele.component.halfscreen.presenter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.network.CallbackAdapter;
import me.ele.component.halfscreen.utils.HalfScreenMonitor;
import me.ele.component.loading.Presenter;

public class HalfScreenPresenter implements Presenter {

    @NonNull
    private final HalfScreenView view;
    private final MenuRequester requester;
    private final String url;
    private final Map<String, Object> params;
    private final RequestOptions options;

    /**
     * The error view is hidden before the data is handed over, so a reload after a failure clears
     * the old error state.
     */
    private void handleSuccess(LoadResult result) {
        view.showErrorView(false);
        view.onDataLoaded(result);
        HalfScreenMonitor.commitRequestSuccess();
    }

    /**
     * A failure alarm is committed only when both result and its error are non-null, with the
     * numeric code sent as text, such as "1".
     */
    private void handleError(LoadResult result) {
        view.showErrorView(true);
        view.onDataError(result);
        if (null != result && null != result.error) {
            HalfScreenMonitor.commitRequestFail(String.valueOf(result.code), result.error.getMessage());
        }
    }

    public HalfScreenPresenter(@NonNull HalfScreenView view, String url, Map<String, Object> params, RequestOptions options) {
        this.view = view;
        this.url = url;
        this.params = params;
        this.options = options;
        // The requester is always created here, not passed in, so each presenter has its own.
        this.requester = new MenuRequester();
    }

    public void load() {
        requester.fetchMenu(url, params, options, new CallbackAdapter<JSONObject>() {
            @Override
            public void onSuccess(Call2 call, int code, JSONObject response) {
                // An empty data object, as in {"data":{}}, counts as a failure with a made-up
                // exception and never reaches onDataLoaded.
                if (null == response || null == response.getJSONObject("data") || 0 == response.getJSONObject("data").size()) {
                    handleError(new LoadResult(1, new Exception("null response")));
                } else {
                    handleSuccess(new LoadResult(0, response));
                }
            }

            @Override
            public void onFailure(BusinessException exception) {
                // Business failures share code 1 with empty responses, so the alarm code alone
                // cannot tell them apart.
                handleError(new LoadResult(1, exception));
            }

            @Override
            public void onFinish(Call2 call) {
                // Loading is hidden here rather than in handleSuccess or handleError, so both
                // outcomes share one place.
                view.hideLoading();
            }
        });
    }

    @Override
    public void start() {
        // empty
    }

    @Override
    public void stop() {
        // empty
    }

    @Override
    public void release() {
        // empty
    }
}
