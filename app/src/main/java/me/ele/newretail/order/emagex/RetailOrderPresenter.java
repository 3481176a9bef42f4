/*
 * Fetches retail order data through two remote sources and passes the results to callbacks
 * supplied by the caller. loadDetailText, loadItems and updateDetail go to OrderDetailRemote,
 * while queryOrder and queryPopup go to DetailRemoteApi. The popup flow is gated by three shared
 * fields. queryOrder and queryPopup both clear popupAllowed when they start a request. reset turns
 * it back on and zeroes errorCount, and lock blocks popups for the rest of the object's life. Most
 * methods first ask the instant runtime whether a hook is registered for their key, and if so they
 * forward the call to that hook.
 */
package me.ele.newretail.order.emagex;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.model.PopupData;
import me.ele.newretail.order.model.ReplyRecord;
import me.ele.newretail.order.model.ScheduleBanner;
import me.ele.newretail.order.ui.detail.api.ApiCallback;
import me.ele.newretail.order.ui.detail.api.DetailRemoteApi;
import me.ele.newretail.order.ui.detail.api.OrderDetailRemote;

/**
 * As a ViewModel, one instance is held per owning scope, so the popup gating fields persist across
 * calls made within that scope.
 */
public class RetailOrderPresenter extends ViewModel implements LifecycleObserver {
    private static transient IpChange $ipChange;
    /**
     * Set only by lock and never cleared in this class, not even by reset; while it is true,
     * queryPopup sends nothing.
     */
    private boolean locked;
    private DetailRemoteApi orderDataSource;
    private OrderDetailRemote detailDataSource;
    /**
     * Counts failed popup requests since the last reset; a successful request does not lower it.
     */
    private int errorCount;
    /**
     * Gate for queryPopup, shared with queryOrder and with the popup error handler.
     */
    private boolean popupAllowed;

    public RetailOrderPresenter() {

        // Starts true so the first queryPopup on a new instance can send its request.
        popupAllowed = true;

        orderDataSource = new DetailRemoteApi();
        detailDataSource = new OrderDetailRemote();
    }

    public void lock() {
        // When the runtime supports this key, the call goes to ipc$dispatch and the body below is
        // skipped; every guarded method follows this pattern.
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9276")) {
            change.ipc$dispatch("9276", new Object[]{this});
            return;
        }
        locked = true;
    }

    public boolean isLocked() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9215")) {
            return ((Boolean) change.ipc$dispatch("9215", new Object[]{this})).booleanValue();
        }
        return locked;
    }

    public void reset() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9221")) {
            change.ipc$dispatch("9221", new Object[]{this});
            return;
        }
        // Re-enables popups and clears the failure count but leaves locked as it is, so a locked
        // presenter stays blocked.
        popupAllowed = true;
        errorCount = 0;
    }

    public void loadDetailText(long orderId, final ApiCallback<String> callback) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9268")) {
            change.ipc$dispatch("9268", new Object[]{this, Long.valueOf(orderId), callback});
            return;
        }
        detailDataSource.loadResourceData(orderId, new ApiCallback() {
            // Each anonymous callback has its own static hook field, so its guards are looked up
            // separately from the presenter's.
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object object) {
                // The untyped result is cast to String here; a result of any other type throws
                // ClassCastException before the caller's callback runs.
                handleSuccess((String) object);
            }

            public void handleSuccess(String data) {
                IpChange innerChange = $ipChange;
                if(AndroidInstantRuntime.support(innerChange, "8928")) {
                    innerChange.ipc$dispatch("8928", new Object[]{this, data});
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable th)
            {
                // The caller's callback gets no call when loading fails.
                IpChange innerChange = $ipChange;
                if(AndroidInstantRuntime.support(innerChange, "8920")) {
                    innerChange.ipc$dispatch("8920", new Object[]{this, th});
                }
            }
        });
    }

    public void queryOrder(OrderInfo orderInfo, final ApiCallback callback) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9240")) {
            change.ipc$dispatch("9240", new Object[]{this, orderInfo, callback});
            return;
        }
        // Missing order info or ids make the method return without calling the callback and
        // without touching popupAllowed.
        if (orderInfo == null || orderInfo.getOrderId() == null || orderInfo.getEosId() == null) {
            return;
        }
        // Clearing the gate here means a later queryPopup is skipped until reset runs, because no
        // popup request is in flight that could set the gate again.
        popupAllowed = false;
        orderDataSource.queryChannelBubble(orderInfo, new ApiCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object object) {
                handleSuccess((ScheduleBanner) object);
            }

            public void handleSuccess(ScheduleBanner data) {
                IpChange innerChange = $ipChange;
                if(AndroidInstantRuntime.support(innerChange, "9293")) {
                    innerChange.ipc$dispatch("9293", new Object[]{this, data});
                    return;
                }
                // A null banner is dropped, so the callback fires only with real data.
                if (data != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable th)
            {
                IpChange innerChange = $ipChange;
                if(AndroidInstantRuntime.support(innerChange, "9284")) {
                    innerChange.ipc$dispatch("9284", new Object[]{this, th});
                    return;
                }
                th.printStackTrace();
            }
        });
    }

    public void queryPopup(OrderInfo orderInfo, final ApiCallback callback) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9245")) {
            change.ipc$dispatch("9245", new Object[]{this, orderInfo, callback});
            return;
        }
        // A latitude or longitude of exactly 0 counts as no position: a receiver at latitude 0
        // causes the request to be skipped, just as a null position does.
        if (!locked && popupAllowed &&
                orderInfo != null && orderInfo.getOrderId() != null &&
                orderInfo.getEosId() != null &&
                orderInfo.getPositionInfo() != null &&
                orderInfo.getPositionInfo().getReceiverPosition() != null &&
                orderInfo.getPositionInfo().getReceiverPosition().getLatitude() != 0 &&
                orderInfo.getPositionInfo().getReceiverPosition().getLongitude() != 0) {
            // Cleared before the request, so repeat calls while it is in flight, or after it
            // succeeds, send nothing; only onError or reset can turn the gate back on.
            popupAllowed = false;
            orderDataSource.prefetchGuideBubble(orderInfo, new ApiCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object object) {
                    handleSuccess((PopupData) object);
                }

                public void handleSuccess(PopupData data) {
                    IpChange innerChange = $ipChange;
                    if(AndroidInstantRuntime.support(innerChange, "8982")) {
                        innerChange.ipc$dispatch("8982", new Object[]{this, data});
                        return;
                    }
                    // The callback fires only when isPopup equals 1 and the H5 URL is non-empty;
                    // any other result is ignored.
                    if (data != null && data.getIsPopup().intValue() == 1 && !TextUtils.isEmpty(data.getH5PopUrl())) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onError(Throwable th)
                {
                    IpChange innerChange = $ipChange;
                    if(AndroidInstantRuntime.support(innerChange, "8971")) {
                        innerChange.ipc$dispatch("8971", new Object[]{this, th});
                        return;
                    }
                    // Stop retrying the popup after more than 3 failures
                    errorCount = errorCount + 1;
                    boolean allow = true;
                    if (errorCount > 3) {
                        allow = false;
                    }
                    popupAllowed = allow;
                }
            });
        }
    }

    public void loadItems(long orderId, final ApiCallback callback) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9255")) {
            change.ipc$dispatch("9255", new Object[]{this, Long.valueOf(orderId), callback});
            return;
        }
        detailDataSource.loadRemindReplies(orderId, new ApiCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object object) {
                // Raw List cast: the element types are not checked here, only when the caller
                // reads them as ReplyRecord.
                handleSuccess((List) object);
            }

            public void handleSuccess(List<ReplyRecord> data) {
                IpChange innerChange = $ipChange;
                if(AndroidInstantRuntime.support(innerChange, "8956")) {
                    innerChange.ipc$dispatch("8956", new Object[]{this, data});
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable th)
            {
                IpChange innerChange = $ipChange;
                if(AndroidInstantRuntime.support(innerChange, "8949")) {
                    innerChange.ipc$dispatch("8949", new Object[]{this, th});
                }
            }
        });
    }

    public void updateDetail(long orderId, long timestamp) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "9224")) {
            change.ipc$dispatch("9224", new Object[]{this, Long.valueOf(orderId), Long.valueOf(timestamp)});
            return;
        }
        // Forwards the order id and timestamp so replies up to that point are marked read; it
        // returns nothing and takes no callback.
        detailDataSource.markRemindReplyRead(orderId, timestamp);
    }
}
