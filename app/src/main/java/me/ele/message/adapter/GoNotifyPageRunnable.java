/*
 * Turns a route builder into a navigation result by fetching second-page notification info. Each
 * accepted builder triggers one MTOP request built from the current location. When the response
 * account carries notify messages, it is stored in the NotifyMsgManager singleton. The builder is
 * then passed to the callback paired with the message count, or with 0 on empty, failed or errored
 * responses. A requesting flag and the last delivery time are shared between the entry path and
 * the listener, so calls during a request, or within a second of the last delivery, are ignored.
 */
package me.ele.message.adapter;

import android.os.SystemClock;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.message.detailv4.model.AccountEntity;
import me.ele.message.detailv4.model.MtopAlscMsgCenterSecondPageInfoRequest;
import me.ele.message.detailv4.model.MtopAlscSecondPageInfoResponse;
import me.ele.log.LogUtil2;
import me.ele.message.util.LocationHelper;
import me.ele.message.util.NotifyMsgManager;
import me.ele.router.RouteRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GoNotifyPageRunnable implements ValueCallback {
    /**
     * Minimum gap in elapsed-realtime milliseconds between deliveries; it is checked both before
     * requesting and again before delivering.
     */
    private static final long minRequestIntervalMillis = 1000L;
    private boolean requesting = false;
    /**
     * Elapsed-realtime of the last delivery to the callback; only gotoSecondPage advances it.
     */
    long lastSafeMillis = 0L;
    @NonNull final ValueCallback<Pair<RouteRequest.Builder, Integer>> callback;

    public GoNotifyPageRunnable(@NonNull ValueCallback<Pair<RouteRequest.Builder, Integer>> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The value must be a RouteRequest.Builder; any other type makes the cast throw.
        dispatchResult((RouteRequest.Builder) value);
    }

    public void dispatchResult(RouteRequest.Builder builder) {
        requestSecondPage(builder);
    }

    private void requestSecondPage(RouteRequest.Builder builder) {
        long currentRealtimeMillis = SystemClock.elapsedRealtime();
        LogUtil2.log("messageLightInteraction", "GoNotifyPageRunable", 4, "setupData processing=" + requesting + " curRealtime=" + currentRealtimeMillis
                + " lastSafeMillis=" + lastSafeMillis);
        // Skip while a request is running or the last delivery was too recent
        if (requesting || (currentRealtimeMillis - lastSafeMillis < minRequestIntervalMillis)) {
            return;
        }
        requesting = true;
        LogUtil2.log("messageLightInteraction", "GoNotifyPageRunable", 4, "setupData begin mtop request");
        // Clearing first means a failed or empty response leaves no stale account from an earlier
        // request.
        NotifyMsgManager.getInstance().clearAccount();
        MtopAlscMsgCenterSecondPageInfoRequest request = new MtopAlscMsgCenterSecondPageInfoRequest();
        request.setLongitude(LocationHelper.getLongitude());
        request.setLatitude(LocationHelper.getLatitude());
        request.setCityId(LocationHelper.getCity());
        request.setDistrictId(LocationHelper.getAddress());

        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                AccountEntity account = (AccountEntity) baseOutDo.getData();
                if (account != null && account.getNotifyMsgs() != null && account.getNotifyMsgs().size() != 0) {
                    NotifyMsgManager.getInstance().setAccount(account);
                    gotoSecondPage(builder, account.getNotifyMsgs().size());
                } else {
                    gotoSecondPage(builder, 0);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                gotoSecondPage(builder, 0);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                gotoSecondPage(builder, 0);
            }

            void gotoSecondPage(RouteRequest.Builder builder, int msgSize) {
                // Cleared before the interval check so that a dropped delivery still lets the next
                // call start a request.
                requesting = false;
                long currentRealtimeMillis = SystemClock.elapsedRealtime();
                LogUtil2.log("messageLightInteraction", "GoNotifyPageRunable", 4, "gotoSecondPage msgSize=" + msgSize + " currentRealtimeMillis=" + currentRealtimeMillis
                        + " lastSafeMillis=" + lastSafeMillis);
                // For example, lastSafeMillis 5000 and now 5600 give 600 < 1000, so this result is
                // dropped without calling back.
                if ((currentRealtimeMillis - lastSafeMillis < minRequestIntervalMillis)) {
                    return;
                }
                lastSafeMillis = currentRealtimeMillis;
                callback.onReceiveValue(Pair.create(builder, msgSize));
            }
        }).startRequest(MtopAlscSecondPageInfoResponse.class);
    }
}
