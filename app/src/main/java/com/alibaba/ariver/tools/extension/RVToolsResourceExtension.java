/*
 * Bridge action that receives resource timing entries reported by the render layer and forwards
 * them as a RESOURCE operation message. The call is dropped when the tools have not run, when the
 * manager's context is not in network mode, or when the event carries error=true. The remaining
 * entries are filtered in place. The survivors go into a body keyed by the reduced page URL and
 * are dispatched through the RVToolsManager proxy. Any exception in that stage is logged and
 * swallowed.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * 接收前台上报的资源加载信息，并转发上报
 */
@Keep
public class RVToolsResourceExtension implements BridgeExtension {

    private static final String LOG_TAG = "RVTools_RVToolsResourceExtension";

    @ActionFilter
    public void rvToolsFetchResource(@BindingNode(Page.class) Page page,
                                        @BindingRequest JSONObject event) {

        // Runs outside the try block, so a null event throws to the caller instead of being
        // logged.
        RVLogger.d(LOG_TAG, event.toJSONString());

        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (!manager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }

        // A missing "error" key counts as no error. The key must be present and read as true to
        // stop the upload.
        boolean error = event.containsKey("error") && event.getBooleanValue("error");
        if (error) {
            RVLogger.d(LOG_TAG, "found error: " + event.toString());
            return;
        }

        try {
            String pageUrl = event.getString("pageUrl");
            // The value returned by UrlUtils.getHash, not the full URL, becomes the single key of
            // the outgoing body.
            pageUrl = UrlUtils.getHash(pageUrl);

            // If the event has no such array, resources is null and size() throws, which the catch
            // below logs.
            JSONArray resources = event.getJSONArray("performanceResourceTiming");
            RVLogger.d(LOG_TAG, "pageUrl: " + pageUrl + ", render resource count: " + resources.size());

            // Entries are removed through the iterator so the array can shrink while it is being
            // walked. Any element that is not a JSONObject is dropped as well.
            Iterator<Object> iterator = resources.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                RVLogger.d(LOG_TAG, "resource item: " + o.toString());
                if (!(o instanceof JSONObject)) {
                    iterator.remove();
                    continue;
                }

                //判断是否是appx内部或无需上报的资源，是就移除
                if (isAppxResource((JSONObject) o)) {
                    iterator.remove();
                }
            }

            // When every entry has been filtered out, nothing is dispatched.
            if (resources.size() <= 0) {
                RVLogger.d(LOG_TAG, "performanceResourceTiming size <= 0");
                return;
            }
            // Resulting shape: { <hash of pageUrl>: [kept timing entries] }, a single key mapping
            // to the already filtered array.
            JSONObject body = new JSONObject();
            body.put(pageUrl, resources);

            OperationRequest request = OperationRequest.obtain(MessageType.RESOURCE, body);

            RVLogger.d(LOG_TAG, "resource request: " + request.toJSONString());
            manager.dispatchOperationMessage(request);

        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, throwable);
        }
    }

    /**
     * 1,如果没有原始地址，直接移除
     * 2,如果是appx 内部的地址，直接移除
     * 3,如果是当前小程序的 index.html / index.js / favicon.ico，直接移除
     * 4, 其他地址不移除
     *
     * @return true:should remove it
     */
    private boolean isAppxResource(JSONObject resourceItem) {
        String originalUrl = resourceItem.getString("url");
        if (TextUtils.isEmpty(originalUrl)) {
            //没有url
            return true;
        }
        if (originalUrl.startsWith("https://appx/af-appx")) {
            return true;
        }
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // Both the appId and the host are used unchecked, so a null from either lookup throws, and
        // the caller's catch then drops the whole batch.
        String appId = toolsManager.getCurrentAppId();
        String host = RVToolsCommonUtil.getHost(originalUrl);
        // This is a prefix match, so with appId "12" a host beginning "123" also matches. Its url
        // ending in index.js would be removed, while the same host ending in app.js would be kept.
        if (host.startsWith(appId)
                && (originalUrl.endsWith("index.html")
                || originalUrl.endsWith("index.js")
                || originalUrl.endsWith("favicon.ico"))) {
            return true;
        }
        return false;
    }


    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
