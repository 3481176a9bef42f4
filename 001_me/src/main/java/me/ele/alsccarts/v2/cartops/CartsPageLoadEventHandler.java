/*
 * Handles "alscCartPageLoad" events by reading loadType, keepPosition and requestExtParams from
 * the payload. It then calls CartLoadHelper.beforeLoad and asks the CartPresenter to load the
 * page. The presenter's result comes back as a boolean and is passed on to the event callback as
 * success or error.
 */
package me.ele.alsccarts.v2.cartops;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.v2.CartLoadingView;
import me.ele.alsccarts.v2.CartPresenter;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class CartsPageLoadEventHandler extends PendingMagexEventHandler implements Runnable {

    public CartsPageLoadEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartLoadingView loadingView) {
        super(checkoutPage, loadingView);
    }

    @Override
    protected String getEventName() {
        return "alscCartPageLoad";
    }

    @Override
    protected void dispatchPending(String type, JSONObject value, @NonNull CallbackWrapper callback) {
        // The payload is read directly here, so this method expects a non-null value.
        String loadType = value.getString("loadType");
        // getBooleanValue yields false when keepPosition is absent, so the default is not to keep
        // the position.
        boolean keepPosition = value.getBooleanValue("keepPosition");
        LogUtil2.error("me.ele.hd", "---CartsPageLoadEventHandler--->" + loadType);
        JSONObject extParams = value.getJSONObject("requestExtParams");
        // Runs before loadPage is started, so its preparation is done before any request goes out.
        CartLoadHelper.beforeLoad();
        ((CartPresenter) getPresenter()).loadPage(toLoadType(loadType), keepPosition, extParams, (success) -> notifyLoadResult(callback, success));
    }

    /**
     * A null callback makes the result be ignored, and both outcomes carry a null payload.
     */
    private static void notifyLoadResult(CallbackWrapper callback, Boolean success) {
        if (callback != null) {
            if (success)
                callback.onSuccess(null);
            else
                callback.onError(null);
        }
    }

    // Maps the event's load type to the presenter's numeric load mode
    private int toLoadType(String loadType) {
        // For example, "LoadMore" maps to 1, while a type not listed here, such as "Other", falls
        // through to 3, the same as "RefreshToCurrent".
        switch (loadType) {
            case "FirstPage":
                return 0;
            case "LoadMore":
                return 1;
            case "LoadToEndPage":
                return 4;
            case "RefreshToCurrent":
                return 3;
        }
        return 3;
    }
}
