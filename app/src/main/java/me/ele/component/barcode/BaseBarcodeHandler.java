/*
 * Base for scan handlers. A subclass decides which URLs it accepts and turns a scanned value into
 * a route reported through RouteCallback. cancel() only sets a flag that subclasses check before
 * calling back; it does not stop a request already sent. BizCallback folds the many mtop outcome
 * callbacks into two: onBizSuccess, or onBizFailure with a label naming the outcome.
 */
package me.ele.component.barcode;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseBarcodeHandler {

    /**
     * Defaults to the runtime subclass's simple name, for example "BarcodeRouter", and is used as
     * the log tag.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Nothing in this class resets the flag, so once cancelled a handler stays cancelled.
     */
    protected boolean cancelled = false;

    public abstract boolean isHostAllowed(String url);

    public abstract void handleScan(String value, RouteCallback callback);

    public void cancel() {
        cancelled = true;
    }

    public interface RouteCallback {
        /**
         * Both values are passed only to onRouteFailure as reason codes.
         */
        int CODE_ROUTE_OK = 1;
        int CODE_ROUTE_FAILED = 2;

        void onRouteSuccess(String route);

        void onRouteFailure(int reasonCode);
    }

    /**
     * Nothing is shown when no current activity is tracked. Posting through runOnUiThread lets
     * callers use this from a request callback thread.
     */
    protected static void showDebugToast(Object data) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.get(), "[Debug包调试]" + JSON.toJSONString(data), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * As an inner class, each instance is tied to its enclosing handler, which is how the subclass
     * callbacks can read tag and cancelled.
     */
    public abstract class BizCallback extends MtopManager.MtopCallback {
        public abstract void onBizSuccess(int responseCode, MtopResponse mtopResponse, CommonOut commonOut);

        public abstract void onBizFailure(String failReason, int errorCode, MtopResponse mtopResponse);

        @Override
        public void onSuccess(int responseCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            // Success needs both an API success and a CommonOut body. For example, an API success
            // whose body is another type becomes onBizFailure with "Biz_ERROR".
            if (mtopResponse.isApiSuccess() && baseOutDo != null && baseOutDo instanceof CommonOut) {
                onBizSuccess(responseCode, mtopResponse, (CommonOut) baseOutDo);
            } else {
                onBizFailure("Biz_ERROR", responseCode, mtopResponse);
            }
        }

        @Override
        public void onFailed(int responseCode, MtopResponse mtopResponse) {
            // This and each override below map one mtop outcome to a fixed reason label, passing
            // responseCode on as errorCode.
            onBizFailure("Biz_ERROR", responseCode, mtopResponse);
        }

        @Override
        public void networkError(int responseCode, MtopResponse mtopResponse) {
            onBizFailure("Network_ERROR", responseCode, mtopResponse);
        }

        @Override
        public void requestExpired(int responseCode, MtopResponse mtopResponse) {
            onBizFailure("Expired_ERROR", responseCode, mtopResponse);
        }

        @Override
        public void sessionInvalid(int responseCode, MtopResponse mtopResponse) {
            onBizFailure("SID_ERROR", responseCode, mtopResponse);
        }

        @Override
        public void antiBrush(int responseCode, MtopResponse mtopResponse) {
            onBizFailure("AntiBrush_ERROR", responseCode, mtopResponse);
        }

        @Override
        public void apiLocked(int responseCode, MtopResponse mtopResponse) {
            onBizFailure("Locked_ERROR", responseCode, mtopResponse);
        }

        @Override
        public void apiLockedAndRequestQueued(int responseCode, MtopResponse mtopResponse) {
            onBizFailure("Queued_ERROR", responseCode, mtopResponse);
        }

    }
}
