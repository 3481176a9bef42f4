package me.ele.shopdetailv2.preload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import me.ele.log.LogUtil2;
import me.ele.shopdetailv2.model.ShopDetailDataModel;
import me.ele.shopdetailv2.model.TwoLevelMap;
import me.ele.shopdetailv2.preload2.ShopDetailPreProcessor;
import me.ele.wm.preload.ProcessorHolder;
import me.ele.wm.request.result.RequestResult;

public class PreLoadProvider extends ShopDetailDataModel {
    private static final String LOG_TAG = "PreLoadProvider";
    public static final String KEY_PRE_REQUEST_FINISH = "pre_request_finish";
    public static final String KEY_PRE_REQUEST_COUNT = "pre_request_count";

    private final Intent intent;
    private int requestCount = 0;
    private boolean requestFinished = false;
    private boolean created = false;
    private Context context;

    private final ProcessorHolder<RequestResult> requestCallback = new ProcessorHolder<RequestResult>() {

        @Override
        public void onFailure(final RequestResult r) {
            handleFailure((RequestResult) r);
        }

        @Override
        public void onSuccess(final RequestResult r) {
            handleSuccess((RequestResult) r);
        }

        public void handleSuccess(final RequestResult r) {
            // The flag is set before forwarding, so the callbacks already see isRequestFinished as
            // true. Results of other types only set the flag.
            superFinish();

            if (r instanceof RequestResult.DataResult) {
                RequestResult.DataResult result = (RequestResult.DataResult) r;

                PreLoadProvider.this.handleResponse(
                        result.response,
                        result.data
                );
            }
        }

        public void handleFailure(final RequestResult r) {
            superFinish();

            if (r instanceof RequestResult.ErrorResult2) {
                RequestResult.ErrorResult2 result = (RequestResult.ErrorResult2) r;

                PreLoadProvider.this.handleFailure(
                        result.response
                );
            }
        }
    };

    public PreLoadProvider(final Intent intent) {
        this.intent = intent;
    }

    protected void superFinish() {
        requestFinished = true;
    }


    public void restoreInstanceState(final Bundle state) {
        if (state != null) {
            LogUtil2.log("shopdetailv2", LOG_TAG, Log.INFO, "restoreInstanceState");

            // A restored count above zero skips the pre-request on the next requestShopDetail. If
            // finished was saved as false, superRequest drops those calls while it stays false.
            requestCount = state.getInt(KEY_PRE_REQUEST_COUNT, 0);
            requestFinished = state.getBoolean(KEY_PRE_REQUEST_FINISH, false);
        }
    }

    public void saveInstanceState(final Bundle state) {
        if (state != null) {
            LogUtil2.log("shopdetailv2", LOG_TAG, Log.INFO, "saveInstanceState");

            state.putBoolean(KEY_PRE_REQUEST_FINISH, requestFinished);
            state.putInt(KEY_PRE_REQUEST_COUNT, requestCount);
        }
    }

    @Override
    public void refreshCartDto() {
        super.refreshCartDto();

        // super.refreshCartDto runs on every call, but the initial request is issued only once.
        if (created) {
            return;
        }

        created = true;

        loadShopDetail();
    }

    @Override
    public void loadShopDetail() {
        requestShopDetail((TwoLevelMap) null);
    }

    @Override
    public void requestShopDetail(final TwoLevelMap map) {
        // Calls made before refreshCartDto are ignored and leave the count unchanged.
        if (!created) {
            LogUtil2.log("shopdetailv2", LOG_TAG, Log.INFO, "requestMain call but unCreateRequest");

            return;
        }

        // Only the first call, with a count of 0, tries the pre-request; every later call takes
        // the normal path. The count rises on both branches, so the pre-request is tried at most
        // once.
        if (isFirstRequest()) {
            addRequestCount();

            preRequest();

            LogUtil2.log("shopdetailv2", LOG_TAG, Log.INFO, "requestFromCached missed");

        } else {
            addRequestCount();

            LogUtil2.log("shopdetailv2", LOG_TAG, Log.INFO, "request again and first finish: " + requestFinished + ", request " + requestCount + " times");

            superRequest(map);
        }
    }

    protected int getRequestCount() {
        return requestCount;
    }

    protected boolean isFirstRequest() {
        return requestCount == 0;
    }

    protected int addRequestCount() {
        return ++requestCount;
    }

    protected void requestFromCached() {
        superRequest(null);
    }

    protected void superRequest(final TwoLevelMap map) {
        // The normal request is dropped, not queued, while the pre-request is unfinished; a later
        // requestShopDetail call has to issue it again.
        if (!requestFinished) {
            return;
        }

        super.requestShopDetail(map);
    }

    // Starts the pre-request once; marks it finished if the processor does not take it.
    protected void preRequest() {
        if (requestFinished) {
            return;
        }

        // If the processor declines, the flag is set at once so the next requestShopDetail reaches the
        // normal request.
        if (!ShopDetailPreProcessor.getInstance().tryPreload(intent, requestCallback)) {
            superFinish();
        }
    }

    // ################## property
    public final Intent getIntent() {
        return intent;
    }

    public boolean isRequestFinished() {
        return requestFinished;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(final Context context) {
        this.context = context;
    }
}
