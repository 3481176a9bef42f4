/*
 * Handles the "bindSNS" bridge action. It reads "type" from the JSON params and asks the injected
 * SnsLauncher to start a third-party account binding from the current foreground activity. The
 * result arrives asynchronously through a BindProgressListener, which forwards the returned
 * retCode to the page as success or error. If no activity is tracked, the page gets an error with
 * retCode "2" and no binding starts.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;

import javax.inject.Inject;

import me.ele.base.ActivityTracker;
import me.ele.base.LeakWatcher;
import me.ele.service.account.BindProgressListener;
import me.ele.service.account.SnsLauncher;

public class WVBindSNSAPI extends WVApiPlugin {

    /**
     * Must be injected before bindSNS runs, since it is dereferenced without a null check.
     */
    @Inject
    protected SnsLauncher thirdPartServer;

    public WVBindSNSAPI() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        // Any other action returns false, so the bridge can treat it as not handled by this
        // plugin.
        if (action.equals("bindSNS")) {
            bindSNS(params, callback);
        } else {
            return false;
        }

        callback.getWebview()._getContext();
        return true;
    }

    private void bindSNS(final String params, final WVCallBackContext callback) {
        String snsType = JSON.parseObject(params).getString("type");
        // The activity comes from the global tracker rather than from the callback's WebView, so
        // it is whichever activity is currently in front.
        Activity context = ActivityTracker.getInstance2().getCurrentActivity();
        if (context == null) {
            WVResult wvResult = new WVResult();
            wvResult.addData("retCode", "2");
            callback.error(wvResult);
            return;
        }

        BindProgressListener listener = new BindProgressListener() {
            @Override
            public void onSuccess(String retCode) {
                WVResult wvResult = new WVResult();
                wvResult.addData("retCode", retCode);
                callback.success(wvResult);
            }

            @Override
            public void onFailure(String retCode) {
                WVResult wvResult = new WVResult();
                wvResult.addData("retCode", retCode);
                callback.error(wvResult);
            }
        };
        // The literal "js_bind_sns" is passed along with the type, and the listener is the only
        // path back to the page.
        thirdPartServer.launchSnsBind(snsType, "js_bind_sns", context, listener);
    }
}
