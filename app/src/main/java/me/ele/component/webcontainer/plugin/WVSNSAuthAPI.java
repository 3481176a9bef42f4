/*
 * Handles "authBySNS". It reads "sourceUrl" and "channel" from the JSON params and asks the
 * injected SnsLauncher to start third-party authorization from the activity behind the callback's
 * WebView. On success the listener returns the trust login URL as "trustLoginUrl", and on failure
 * it sends a bare error. If no activity can be found from the WebView context, the page gets an
 * error at once.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.inject.Inject;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.service.account.AccountListener;
import me.ele.service.account.SnsLauncher;

public class WVSNSAuthAPI extends WVApiPlugin {

    /**
     * Must be injected before authBySNS runs, since it is used without a null check.
     */
    @Inject
    protected SnsLauncher thirdPartServer;

    public WVSNSAuthAPI() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        switch (action) {
            case "authBySNS":
                authBySNS(params, callback);
                break;
            default:
                return false;
        }
        return true;
    }

    private void authBySNS(final String params, final WVCallBackContext callback) {
        callback.getWebview()._getContext();
        // Missing keys yield null strings, which are passed to launchAuth as they are.
        JSONObject jsonObj = JSON.parseObject(params);
        String sourceUrl = jsonObj.getString("sourceUrl");
        String channel = jsonObj.getString("channel");
        // The context is unwrapped to an Activity by ViewUtils5; a null result stops the flow
        // before any launch.
        Activity activity = ViewUtils5.getActivity(callback.getWebview()._getContext());
        if (activity == null) {
            callback.error();
            return;
        }
        thirdPartServer.launchAuth(activity, channel, sourceUrl, true, false, new AccountListener() {
            @Override
            public void onSuccess(String trustLoginUrl) {
                WVResult wvResult = new WVResult();
                wvResult.addData("trustLoginUrl", trustLoginUrl);
                callback.success(wvResult);
            }

            @Override
            public void onFailure(String sa_code) {
                callback.error();
            }
        });
    }
}
