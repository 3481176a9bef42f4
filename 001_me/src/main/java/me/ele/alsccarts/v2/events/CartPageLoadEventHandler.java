/*
 * Runs cart page loads requested by page-load actions, deferring them through PendingEventHandler
 * while the list is empty. It reads loadType, keepPosition and requestExtParams, calls onCreate2
 * on the list, then asks AlscCartController to load with a numeric load type. The controller's
 * boolean result is turned into onSuccess or onError on the action callback.
 */
package me.ele.alsccarts.v2.events;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.v2.AlscCartController;
import me.ele.alsccarts.v2.CartsListView;
import me.ele.base.log.Logger2;
import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class CartPageLoadEventHandler extends PendingEventHandler implements Runnable {

    public CartPageLoadEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartsListView cartListView) {
        super(checkoutPage, cartListView);
    }

    @Override
    protected void handlePendingEvent(String tag, final JSONObject data, @NonNull ActionResultCallback action) {
        String loadType = data.getString("loadType");
        // getBooleanValue yields false when keepPosition is absent.
        boolean keepPosition = data.getBooleanValue("keepPosition");
        Logger2.error("me.ele.hd", "---CartsPageLoadEventHandler--->" + loadType);
        JSONObject requestExtParams = data.getJSONObject("requestExtParams");

        // onCreate2 runs before each load, including one replayed from run(); the load result is
        // then reported through notifyResult.
        this.eventQueue.onCreate2();

        //                    成功 回调onSuccess
        //                    失败 回调onError
        ((AlscCartController) getPresenter()).loadPageWithExt(parseLoadType(loadType), keepPosition, requestExtParams, (success) -> notifyResult(action, success));
    }

    /**
     * A null callback skips reporting; otherwise both outcomes pass null as the result.
     */
    private static void notifyResult(ActionResultCallback actionResultCallback, Boolean success) {
        if (actionResultCallback != null) {
            if (success) {
                actionResultCallback.onSuccess(null);
            } else {
                actionResultCallback.onError(null);
            }
        }
    }

    /**
     * Maps FirstPage to 0, LoadMore to 1, RefreshToCurrent to 3 and LoadToEndPage to 4; any other
     * name, e.g. "Reload", also gives 3, and no name maps to 2.
     */
    private int parseLoadType(String type) {
        switch (type) {
            case "FirstPage":
                return 0;
            case "LoadMore":
                return 1;
            case "LoadToEndPage":
                return 4;
            case "RefreshToCurrent":
                return 3;
            default:
                return 3;
        }
    }

    @Override
    protected String getEventName() {
        return "alscCartPageLoad";
    }
}
