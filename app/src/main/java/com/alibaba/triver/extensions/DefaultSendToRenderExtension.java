/*
 * Routes each action sent to a render to an intercept decision. A null context, or an action in
 * the fixed pass-through list or the remote whitelist, gets ACCESS; "onShare" is handled here and
 * gets FULL_INTERCEPT; any other action gets ONLY_EVENT. For onShare, the render's "default" share
 * info is read when the render supports it, and its fields are passed to a share call through a
 * bridge. The callback is then answered with an empty JSON object.
 */
package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.bridge.BizBridge;
import com.alibaba.triver.kernel.ISupportShareAppMessage;
import com.alibaba.triver.kernel.SendToRenderPoint;
import com.alibaba.triver.kit.api.orange.TROrangeController;

import java.util.Arrays;
import java.util.List;

public class DefaultSendToRenderExtension implements SendToRenderPoint {

    /**
     * Actions that get ACCESS even when the remote whitelist is null or lacks them; matching is
     * exact and case-sensitive.
     */
    private static final List<String> DEFAULT_ACCESS_EVENTS = Arrays.asList(new String[]{"closeWindow", "back"});

    @Override
    public InterceptType intercept(RenderCallContext renderCallContext, SendToRenderCallback sendToRenderCallback) {
        if (null == renderCallContext) {
            return InterceptType.ACCESS;
        }

        String action = renderCallContext.getAction();
        // Matched ignoring case, so "ONSHARE" is taken here too. An exception from onShare is
        // logged and swallowed, and FULL_INTERCEPT is still returned.
        if ("onShare".equalsIgnoreCase(action)) {
            try {
                onShare(renderCallContext, sendToRenderCallback);
            } catch (Exception e) {
                RVLogger.e("TriverKernel", "onShare error", e);
            }
            return InterceptType.FULL_INTERCEPT;
        } else if (DEFAULT_ACCESS_EVENTS.contains(action) ||
                (null != TROrangeController.getPHAEventWhiteList() && TROrangeController.getPHAEventWhiteList().contains(action))) {
            // The whitelist getter is called twice; when it returns null, only the default actions
            // reach this branch.
            return InterceptType.ACCESS;
        } else {
            // Any action not matched above, including an empty or null action.
            return InterceptType.ONLY_EVENT;
        }
    }

    private void onShare(RenderCallContext renderCallContext, SendToRenderCallback sendToRenderCallback) {
        if (null != renderCallContext && null != renderCallContext.getTarget()) {
            String title = "";
            String desc = "";
            String imageUrl = "";
            String path = "";
            String content = "";
            String bgImgUrl = "";
            JSONArray targets = null;
            String type = "";
            String pagParam = "";
            String bizcode = "";
            JSONObject extraParams = null;
            String shareMode = "";
            JSONObject urlParams = null;
            // Defaults to "menu"; it becomes "api" only when the share info carries a non-empty
            // "url".
            String channel = "menu";

            JSONObject shareInfoObj = null;

            Render render = renderCallContext.getTarget();
            if (render instanceof ISupportShareAppMessage) {
                shareInfoObj = ((ISupportShareAppMessage) render).getShareInfo("default");
            }
            if (null != shareInfoObj) {
                // fastjson returns null for missing keys, so a field absent from the share info
                // becomes null, not "". If a read throws, fields read before it keep their values
                // and the rest keep their defaults.
                try {
                    path = shareInfoObj.getString("url");
                    if (!TextUtils.isEmpty(path)) {
                        channel = "api";
                    }
                    title = shareInfoObj.getString("title");
                    desc = shareInfoObj.getString("desc");
                    imageUrl = shareInfoObj.getString("imageUrl");
                    content = shareInfoObj.getString("content");
                    bgImgUrl = shareInfoObj.getString("bgImgUrl");
                    type = shareInfoObj.getString("type");
                    pagParam = shareInfoObj.getString("pagParam");
                    bizcode = shareInfoObj.getString("bizcode");
                    shareMode = shareInfoObj.getString("shareMode");
                    targets = shareInfoObj.getJSONArray("targets");
                    extraParams = shareInfoObj.getJSONObject("extraParams");
                    urlParams = shareInfoObj.getJSONObject("urlParams");
                } catch (Exception e) {
                    RVLogger.e("TriverKernel", "onShare getShareInfo error", e);
                }
            }

            // The API context wraps only the target's page; its other two arguments are null.
            DefaultApiContext apiContext = new DefaultApiContext(renderCallContext.getTarget().getPage(), null, null);
            BizBridge bizBridge = new BizBridge();
            // The fourth argument is always an empty string.
            bizBridge.shareTinyAppMsg(title, desc, imageUrl, "", content, bgImgUrl, path, targets, extraParams, type, channel, pagParam, bizcode, shareMode, urlParams, (Page) renderCallContext.getTarget().getPage(), apiContext);

            // The reply carries no data. It is sent only after the share call returns.
            sendToRenderCallback.onCallBack(new JSONObject());
        } else {
            // With no target there is no share call, yet the callback still gets an empty object.
            sendToRenderCallback.onCallBack(new JSONObject());
        }
    }

    /**
     * Neither lifecycle hook does any work.
     */
    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
