/*
 * Turns the MtopManager callback into two hooks for subclasses: a typed success hook and an error
 * hook. A success call with both body and response null is routed to the error hook. Each
 * overridden failure callback (failed, network error, expired, session invalid, anti-brush, API
 * locked, locked and queued) first runs the superclass version and then routes to the error hook.
 * Both routes run the hook inside try/catch, log any exception through MonitorLogger, and log the
 * API result with the shop id in a finally block. Each method first checks $ipChange and, when it
 * supports the method, hands the call to it and skips its own body.
 */
package me.ele.wm.net;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.http.mtop.MtopManager;
import me.ele.wm.utils.MonitorLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class ShopMtopCallback<T extends BaseOutDo> extends MtopManager.MtopCallback2 {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Never null: a null shop id becomes an empty string, so logApiResult always receives a
     * string.
     */
    private final String mShopId;

    /**
     * t may be null when the response is present but the body is not, so implementations must
     * check it. A body of the wrong type fails with ClassCastException only inside this hook,
     * where onRequestSuccessSafe catches and logs it.
     */
    public abstract void onRequestSuccess(int i, MtopResponse mtopResponse, T t);

    static {
        ReportUtil.addClassCallTime(877518406);
    }

    public ShopMtopCallback() {
        // Delegates with null, which the other constructor turns into an empty shop id.
        this((String) null);
    }

    public ShopMtopCallback(String shopId) {
        this.mShopId = shopId == null ? "" : shopId;
    }

    public String getShopId() {
        if (AndroidInstantRuntime.support($ipChange, "42997")) {
            return (String) $ipChange.ipc$dispatch("42997", new Object[]{this});
        }
        return this.mShopId;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        if (AndroidInstantRuntime.support($ipChange, "43035")) {
            $ipChange.ipc$dispatch("43035", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo});
            return;
        }
        super.onSuccess(i, mtopResponse, baseOutDo);
        // The success hook runs if either argument is non-null. For example, a response with a
        // null body still reaches onRequestSuccess with t null. Only when both are null does the
        // error hook run, with a null response.
        if (baseOutDo != null || mtopResponse != null) {
            onRequestSuccessSafe(i, mtopResponse, baseOutDo);
        } else {
            onRequestErrorSafe(i, (MtopResponse) null);
        }
    }

    @Override
    public void onFailed(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "43009")) {
            $ipChange.ipc$dispatch("43009", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        // The superclass handler runs before the error hook, so any handling in MtopManager
        // happens first. The same order holds in every failure callback below.
        super.onFailed(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void networkError(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "43002")) {
            $ipChange.ipc$dispatch("43002", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        super.networkError(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void requestExpired(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "43041")) {
            $ipChange.ipc$dispatch("43041", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        super.requestExpired(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void sessionInvalid(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "43043")) {
            $ipChange.ipc$dispatch("43043", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        super.sessionInvalid(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void antiBrush(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "42977")) {
            $ipChange.ipc$dispatch("42977", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        super.antiBrush(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void apiLocked(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "42983")) {
            $ipChange.ipc$dispatch("42983", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        super.apiLocked(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "42992")) {
            $ipChange.ipc$dispatch("42992", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        super.apiLockedAndRequestQueued(i, mtopResponse);
        onRequestErrorSafe(i, mtopResponse);
    }

    private void onRequestSuccessSafe(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        if (AndroidInstantRuntime.support($ipChange, "43029")) {
            $ipChange.ipc$dispatch("43029", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo});
            return;
        }
        try {
            // The cast to T is unchecked, so no type test happens at this point.
            onRequestSuccess(i, mtopResponse, (T) baseOutDo);
        } catch (Exception e) {
            // Catching here stops an exception from a subclass hook from escaping this callback.
            MonitorLogger.logNetError("process success data", e);
        } finally {
            // Runs whether the hook returned normally or threw, so each success is logged exactly
            // once.
            MonitorLogger.logApiResult(this.mShopId, i, mtopResponse);
        }
    }

    private void onRequestErrorSafe(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "43020")) {
            $ipChange.ipc$dispatch("43020", new Object[]{this, Integer.valueOf(i), mtopResponse});
            return;
        }
        try {
            onRequestError(i, mtopResponse);
        } catch (Exception e) {
            MonitorLogger.logNetError("process error data", e);
        } finally {
            // Every error path ends here, including the success callback with nothing in it.
            MonitorLogger.logApiResult(this.mShopId, i, mtopResponse);
        }
    }

    /**
     * The default does nothing, so errors are only logged unless a subclass overrides this.
     */
    public void onRequestError(int i, MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "43015")) {
            $ipChange.ipc$dispatch("43015", new Object[]{this, Integer.valueOf(i), mtopResponse});
        }
    }
}
