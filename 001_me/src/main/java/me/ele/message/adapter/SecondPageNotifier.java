/*
 * Throttles and deduplicates requests for a count of pending notify messages, then reports the
 * count together with the Request2.Builder it was handed. A builder arrives through onReceiveValue
 * or handleResult and goes to requestSecondPage. That method sends one mtop request carrying the
 * current location fields. The listener counts the returned notify messages, caches the account
 * when there are any, and passes the builder and count to the callback. The requesting flag and
 * lastNotifyMillis are shared between the pre-request check and the response path, so overlapping
 * or too-frequent calls are dropped.
 */
package me.ele.message.adapter;

import android.os.SystemClock;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.log.LogFacade;
import me.ele.message.detailv4.model.AccountEntity;
import me.ele.message.detailv4.model.MtopAlscMsgCenterSecondPageInfoRequest;
import me.ele.message.detailv4.model.MtopAlscSecondPageInfoResponse;
import me.ele.message.util.AccountCache;
import me.ele.message.util.LocationHelper;
import me.ele.router.Request2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SecondPageNotifier implements ValueCallback {

    private static transient IpChange $ipChange;

    /**
     * One window, used both before sending a request and again before delivering its result.
     */
    private static final long MIN_INTERVAL_MILLIS = 1000L;

    /**
     * 请求中防重复请求
     */
    private boolean requesting = false;
    /**
     * 最后一次请求的有效时间(SystemClock.elapsedRealtime())，小于1秒将限流不进行请求和事件回调。
     */
    long lastNotifyMillis = 0;
    /**
     * 二楼可见性回调，值为二楼消息总数。
     */
    @NonNull
    final ValueCallback<Pair<Request2.Builder, Integer>> callback;

    @Override
    public void onReceiveValue(Object value) {
        // Any value that is not a Request2.Builder fails here with a ClassCastException.
        handleResult((Request2.Builder) value);
    }

    public SecondPageNotifier(@NonNull ValueCallback<Pair<Request2.Builder, Integer>> callback) {
        this.callback = callback;
    }

    public void handleResult(Request2.Builder builder) {
        // When the runtime reports support for this key, the call is forwarded to $ipChange with
        // this and the builder, and the local body is skipped; the same pattern guards every
        // method below.
        if (AndroidInstantRuntime.support($ipChange, "33272")) {
            $ipChange.ipc$dispatch("33272", new Object[]{this, builder});
            return;
        }
        requestSecondPage(builder);
    }

    private void requestSecondPage(Request2.Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "33276")) {
            $ipChange.ipc$dispatch("33276", new Object[]{this, builder});
            return;
        }
        long curRealtime = SystemClock.elapsedRealtime();
        LogFacade.logMessage("messageLightInteraction", "GoNotifyPageRunable", 4, String.format(
                "setupData processing=%s curRealtime=%s lastSafeMillis=%s", requesting, curRealtime, lastNotifyMillis));
        // Example: lastNotifyMillis 5000 and now 5600 gives 600 < 1000, so the call is dropped
        // with no request and no callback. With the initial 0, the first call passes once
        // elapsedRealtime is at least 1000.
        if (requesting || (curRealtime - lastNotifyMillis) < MIN_INTERVAL_MILLIS) {
            return;
        }
        // Set before the request is sent so calls made while it is in flight return early; only
        // the listener's handleResult clears it.
        requesting = true;
        LogFacade.logMessage("messageLightInteraction", "GoNotifyPageRunable", 4, "setupData begin mtop request");
        // 请求前清除缓存的账号信息
        AccountCache.getInstance().clear();
        // Because the cache was just cleared, it stays empty unless onSuccess finds messages.
        MtopAlscMsgCenterSecondPageInfoRequest request = new MtopAlscMsgCenterSecondPageInfoRequest();
        request.setLongitude(LocationHelper.getLongitude());
        request.setLatitude(LocationHelper.getLatitude());
        request.setCityId(LocationHelper.getCityId());
        request.setDistrictId(LocationHelper.getDistrictId());
        // All three listener outcomes end in the inner handleResult, so requesting is reset on
        // success, business error and system error alike.
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "33347")) {
                    $ipChange.ipc$dispatch("33347", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                handleResult(builder, 0);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "33336")) {
                    $ipChange.ipc$dispatch("33336", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                AccountEntity accountEntity = ((AccountEntity) baseOutDo.getData());
                // A null entity, a null list and an empty list all count as 0, and in these cases
                // the account is not cached.
                if (accountEntity == null || accountEntity.getNotifyMsgs() == null || accountEntity.getNotifyMsgs().size() == 0) {
                    handleResult(builder, 0);
                } else {
                    AccountCache.getInstance().setAccount(accountEntity);
                    handleResult(builder, accountEntity.getNotifyMsgs().size());
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "33326")) {
                    $ipChange.ipc$dispatch("33326", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                handleResult(builder, 0);
            }

            // Takes the message count, which is 0 on either error path.
            void handleResult(Request2.Builder builder, int size) {
                if (AndroidInstantRuntime.support($ipChange, "33322")) {
                    $ipChange.ipc$dispatch("33322", new Object[]{this, builder, new Integer(size)});
                    return;
                }
                requesting = false;
                long currentRealtimeMillis = SystemClock.elapsedRealtime();
                LogFacade.logMessage("messageLightInteraction", "GoNotifyPageRunable", 4, String.format(
                        "gotoSecondPage msgSize=%s currentRealtimeMillis=%s lastSafeMillis=%s",
                        size, currentRealtimeMillis, lastNotifyMillis));
                // lastNotifyMillis changes only on delivery, so the window is measured from the
                // last delivered callback, not from the last request sent.
                boolean safe = (currentRealtimeMillis - lastNotifyMillis) >= MIN_INTERVAL_MILLIS;
                if (!safe) {
                    return;
                }
                lastNotifyMillis = currentRealtimeMillis;
                // The callback receives the original builder paired with the count.
                callback.onReceiveValue(Pair.create(builder, size));
            }
        });
        // The response is parsed as MtopAlscSecondPageInfoResponse, and the result reaches the
        // listener registered above.
        mtopBusiness.startRequest(MtopAlscSecondPageInfoResponse.class);
    }
}
