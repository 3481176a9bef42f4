/*
 * Handles two JavaScript bridge actions from WindVane web pages that show or hide the small
 * floating live window through the MiniLiveManager singleton.
 */
package me.ele.live;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.live.minilive.MiniLiveManager;

import org.json.JSONObject;

/**
 * 小窗直播H5调用
 */
public class EleMiniLiveHandler extends WVApiPlugin {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1603768540);
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30817")) {
            return (Boolean)ipChange.ipc$dispatch("30817", new Object[]{this, action, params, callback});
        } else {
            // params must be a JSON object. A missing liveId becomes an empty string. A parse
            // failure or an exception thrown by start is swallowed, so the action is still
            // reported as handled.
            if ("startMiniLive".equals(action)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String liveId = jsonObject.optString("liveId", "");
                    MiniLiveManager.getInstance().start(BaseApplication.get(), liveId);
                } catch (Throwable e) {
                }
                return true;
            }

            if ("hideMiniLive".equals(action)) {
                // Hiding takes no parameters, so params is not read here.
                MiniLiveManager.getInstance().hide();
                return true;
            }

            // Any other action returns false, marking it as not handled by this plugin.
            return false;
        }
    }
}
