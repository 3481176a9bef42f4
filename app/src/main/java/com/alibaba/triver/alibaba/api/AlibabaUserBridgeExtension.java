/*
 * Answers a mini-app bridge call with the current account's nick, user id and avatar URL for the
 * calling App. The public getUserInfo action delegates to a protected overload, which asks the
 * account service for each value in turn, packs them into one JSON object and returns it for the
 * callback to send. The three key constants and that overload are protected so subclasses can
 * reuse or extend the payload. onInitialized stores the application context from the environment
 * service.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlibabaUserBridgeExtension implements BridgeExtension {
    private static final String TAG = "AlibabaUserBridgeExtension";

    /**
     * The script side reads the response through these keys, so renaming one changes the bridge's
     * visible output.
     */
    protected static final String USER_ID_KEY = "userId";
    protected static final String NICK_KEY = "nick";
    protected static final String ICON_URL_KEY = "iconUrl";

    /**
     * Set only in onInitialized, from the environment service.
     */
    private Context mContext;


    static {
        ReportUtil.addClassCallTime(-1082495731);
        ReportUtil.addClassCallTime(1806634212);
    }

    /**
     * The method name is the bridge action name; the App and callback are injected through the
     * binding annotations.
     */
    @ActionFilter
    public void getUserInfo(@BindingNode(App.class) App app,
                            @BindingCallback BridgeCallback bridgeCallback) {
        JSONObject userInfo = getUserInfo(app);
        bridgeCallback.sendJSONResponse(userInfo);
    }

    /**
     * If any of the three lookups throws, the error is logged and null is returned, so the action
     * hands null to sendJSONResponse instead of a partly filled object.
     */
    protected JSONObject getUserInfo(App app) {
        try {
            JSONObject object = new JSONObject();
            String nick = RVProxy.get(RVAccountService.class).getNick(app);
            String userId = RVProxy.get(RVAccountService.class).getUserId(app);
            String iconUrl =  RVProxy.get(RVAccountService.class).getUserAvatar(app);
            object.put(NICK_KEY, nick);
            object.put(USER_ID_KEY, userId);
            object.put(ICON_URL_KEY, iconUrl);
            return object;
        } catch (Exception e) {
            RVLogger.e(TAG, "getUserInfo exception:", e);
            return null;
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
        mContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }
}
