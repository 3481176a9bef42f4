/*
 * Turns raw HTTP responses into callbacks that run on the main thread. onResponse reads the body
 * through CouponHelper.getJsonResp and logs it. A 200 status with a non-empty body is posted to
 * onSuccess; anything else goes through onFail, which posts onFailure. Subclasses override
 * onSuccess and onFailure and must call super, so that logging and network error reporting still
 * happen. Headers saved by onResponse and options given through setOptions are shared state that
 * onFailure later passes to the error logger.
 */
package me.ele.im.uikit.negativerating;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import me.ele.im.base.log.LogMsg;
import me.ele.im.uikit.EIMApfUtils;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMNetworkOptions;

public class NaviResponseCallback implements EIMHttpService.ResponseCallback {

    /**
     * A static handler on the main looper that every instance shares, so each success or failure
     * callback runs on the UI thread.
     */
    public static Handler UI = new Handler(Looper.getMainLooper());
    String TAG = "NaviResponseCallback\u00ac";
    /**
     * Headers of the latest onResponse call; this stays null if the HTTP service calls onFail
     * directly without a response.
     */
    private Map<String, List<String>> responseHeader;
    private EIMNetworkOptions mOptions;

    public void setOptions(EIMNetworkOptions options) {
        this.mOptions = options;
    }

    @Override
    public void onResponse(final int statusCode, final InputStream inputStream, final Map<String, List<String>> headers) {
        // Saved before branching, because onFailure runs later on the UI thread and reports these
        // headers.
        this.responseHeader = headers;
        final String finalBean = CouponHelper.getJsonResp(statusCode, inputStream, headers);

        LogMsg.buildMsg("onResponse statusCode: " + statusCode, finalBean, headers).i().tag(TAG).submit();
        // A 200 status with an empty body counts as a failure; a 404 fails with code "404" and the
        // generic text followed by the body.
        if (statusCode == 200 && !TextUtils.isEmpty(finalBean)) {
            UI.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(statusCode, finalBean, headers);
                }
            });
        } else {
            onFail("" + statusCode, "服务器好像出错了..." + finalBean);
        }
    }

    @Override
    public void onFail(final String code, final String msg) {
        // Both failure paths end here: onResponse with a bad result, and a direct call from the
        // HTTP service.
        UI.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, msg);
            }
        });
    }

    @CallSuper
    public void onFailure(String code, String msg) {
        LogMsg.buildMsg("onFail code: " + code + ", msg: " + msg).i().tag(TAG).submit();
        // mOptions is null here unless setOptions was called before the failure.
        EIMApfUtils.logNetworkError(mOptions, code, msg, responseHeader);
    }

    @CallSuper
    public void onSuccess(int statusCode, String finalBean, Map<String, List<String>> headers) {
        LogMsg.buildMsg("onResponse statusCode: " + statusCode, finalBean, headers).d().tag(TAG).submit();
    }
}
