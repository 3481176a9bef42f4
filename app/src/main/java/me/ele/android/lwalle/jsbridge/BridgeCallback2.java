/*
 * Wraps a WindVane callback context so that each bridge reply both answers the page and records a
 * tracking event keyed "tag#action", with a success flag and a timing value derived from
 * startTime. Replies with a null context or a null result skip the page answer but are still
 * tracked.
 */
package me.ele.android.lwalle.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import me.ele.android.lwalle.util.UtTracker;
import me.ele.android.lwalle.util.WalleUtils;

public class BridgeCallback2 {
    private final String tag;
    private final String action;
    private final WVCallBackContext callbackContext;
    /**
     * Set when the instance is built, so timing counts from construction, not from when the
     * request arrived.
     */
    private long startTime = System.currentTimeMillis();

    public BridgeCallback2(String tag, String action, WVCallBackContext callbackContext) {
        this.tag = tag;
        this.action = action;
        this.callbackContext = callbackContext;
    }

    /**
     * A null result sends nothing to the page, yet it is still tracked as a success.
     */
    public void replySuccess(WVResult result) {
        if (callbackContext != null && result != null) {
            callbackContext.success(result);
        }
        UtTracker.getInstance().trackJsApi(tag + "#" + action, true, WalleUtils.consume(startTime));
    }

    public void replySuccess() {
        if (callbackContext != null) {
            callbackContext.success();
        }
        UtTracker.getInstance().trackJsApi(tag + "#" + action, true, WalleUtils.consume(startTime));
    }

    public void replyError(WVResult result) {
        if (callbackContext != null && result != null) {
            callbackContext.error(result);
        }
        UtTracker.getInstance().trackJsApi(tag + "#" + action, false, WalleUtils.consume(startTime));
    }

    public void replyError() {
        if (callbackContext != null) {
            callbackContext.error();
        }
        UtTracker.getInstance().trackJsApi(tag + "#" + action, false, WalleUtils.consume(startTime));
    }
}
