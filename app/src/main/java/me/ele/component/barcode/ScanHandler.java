/*
 * Defines the base for scan handlers. A subclass decides whether a scanned code is one it handles
 * and resolves it to a route, reporting either a schema string or a failure code through
 * RouteCallback. A shared cancelled flag, set by cancel, is left for subclasses to check. The
 * inner MtopResultCallback folds every MTOP outcome into two abstract hooks: a success that
 * carries a CommonOut and an error that carries a label.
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

public abstract class ScanHandler {
    /**
     * Holds the runtime subclass's simple name, so each concrete handler gets its own tag without
     * setting one.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Only cancel sets this flag, and nothing here clears it, so a cancelled handler stays
     * cancelled.
     */
    protected boolean cancelled = false;

    public abstract boolean isQrCodeValid(String qrCode);

    /**
     * Resolves the scanned code to a route and reports it to the callback.
     */
    public abstract void routeQrCode(String qrCode, RouteCallback callback);

    public interface RouteCallback {
        /**
         * These are the values passed to onRouteFailed.
         */
        int CODE_INVALID_ROUTE = 1;
        int CODE_REQUEST_FAILED = 2;

        void onRouteSuccess(String schema);

        void onRouteFailed(int code);
    }

    public void cancel() {
        cancelled = true;
    }

    protected static void showDebugToast(final Object data) {
        // When no activity is tracked, the toast is skipped. Otherwise it is posted to that
        // activity's UI thread and built on the application context.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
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
     * Declared as a non-static inner class, so each instance is tied to an enclosing ScanHandler
     * and can read its tag and cancelled flag.
     */
    public abstract class MtopResultCallback extends MtopManager.MtopCallback2 {
        @Override
        public void onSuccess(int retryTime, MtopResponse response, BaseOutDo baseOutDo) {
            // A delivered response still counts as a failure when the API reports no success or
            // the body is not a CommonOut. That case is reported with the same Biz_ERROR label as
            // onFailed.
            if (!response.isApiSuccess() || baseOutDo == null || !(baseOutDo instanceof CommonOut)) {
                onErrorResult("Biz_ERROR", retryTime, response);
                return;
            }
            onSuccessResult(retryTime, response, (CommonOut) baseOutDo);
        }

        @Override
        public void onFailed(int retryTime, MtopResponse response) {
            onErrorResult("Biz_ERROR", retryTime, response);
        }

        @Override
        public void networkError(int retryTime, MtopResponse response) {
            onErrorResult("Network_ERROR", retryTime, response);
        }

        @Override
        public void requestExpired(int retryTime, MtopResponse response) {
            onErrorResult("Expired_ERROR", retryTime, response);
        }

        @Override
        public void sessionInvalid(int retryTime, MtopResponse response) {
            onErrorResult("SID_ERROR", retryTime, response);
        }

        @Override
        public void antiBrush(int retryTime, MtopResponse response) {
            onErrorResult("AntiBrush_ERROR", retryTime, response);
        }

        @Override
        public void apiLocked(int retryTime, MtopResponse response) {
            onErrorResult("Locked_ERROR", retryTime, response);
        }

        @Override
        public void apiLockedAndRequestQueued(int retryTime, MtopResponse response) {
            onErrorResult("Queued_ERROR", retryTime, response);
        }

        public abstract void onSuccessResult(int retryTime, MtopResponse response, CommonOut baseOutDo);

        /**
         * The method argument is a label naming the failure kind. For example, networkError passes
         * Network_ERROR and sessionInvalid passes SID_ERROR.
         */
        public abstract void onErrorResult(String method, int retryTime, MtopResponse response);
    }
}
