/*
 * Reports blank-screen detections to the tools server. The static helpers set or remove the
 * "RVToolsDispatchBlankScreenEvent" flag in an app's start params. onBlankScreen drops the event
 * when the tools are not running, the detail is null or empty, or the context is offline.
 * Otherwise it sends a BLANK_SCREEN operation message carrying the page URL and the detail.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsBlankScreenExtension implements BlankScreenPoint {

    private static final String LOG_TAG = "RVTools_RVToolsBlankScreenExtension";

    public static void enableBlankScreenDetect(App app){
        // The flag is stored on the app's start params with the value "YES";
        // disableBlankScreenDetect removes the same key.
        app.getStartParams().putString("RVToolsDispatchBlankScreenEvent", "YES");
    }

    public static void disableBlankScreenDetect(App app){
        app.getStartParams().remove("RVToolsDispatchBlankScreenEvent");
    }

    @Override
    public void onBlankScreen(Page page, JSONObject extraInfo) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        // A null or empty detail is ignored, so only events with data are sent.
        if (extraInfo == null || extraInfo.isEmpty()) {
            RVLogger.d(LOG_TAG, "empty extra info");
            return;
        }
        RVLogger.d(LOG_TAG, "extraInfo" + extraInfo.toString());

        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        // will not upload to network in offline mode
        if (!manager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }

        // The payload shape is {"page": pageUrl, "blankScreenDetail": extraInfo}, with extraInfo
        // passed through unchanged.
        JSONObject content = new JSONObject();
        content.put("page", RVToolsCommonUtil.getPageUrl(page));
        content.put("blankScreenDetail", extraInfo);

        OperationRequest request = OperationRequest.obtain(MessageType.BLANK_SCREEN, content);
        RVLogger.d(LOG_TAG, "blank screen msg: " + request.toJSONString());
        manager.dispatchOperationMessage(request);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {
    }
}
