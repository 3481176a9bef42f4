/*
 * Feeds resource loading events from the page into RVToolResourceManager, but only after RVTools
 * has run. The request-start, response and finish callbacks each build an RVResourceModel tagged
 * "start", "response" or "finish". Each model carries the page URI, url and timestamp, plus method
 * and headers, status code and headers, or size respectively. intercept passes the raw Resource to
 * the manager and returns null on every path. onStarted only logs the page URL.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.manager.RVToolResourceManager;
import com.alibaba.ariver.tools.message.RVResourceModel;

import java.util.Map;

@Keep
public class RVToolsResourceInterceptExtension implements
        PageStartedPoint,
        ResourceInterceptPoint,
        ResourceInterceptRequestPoint,
        ResourceFinishLoadPoint,
        ResourceReceivedResponsePoint {

    private static final String LOG_TAG = "RVTools_RVToolsResourceInterceptExtension";

    private static final boolean ENABLE_INJECT_JS = false;

    @Override
    public Resource intercept(Resource resource) {
        // This early return gives the same null as the normal path, so the caller sees no
        // difference; only the manager call is skipped.
        if (!RVTools.hasRun()) {
            return null;
        }
        // Only the log line is guarded against null; the manager below receives the resource
        // exactly as passed in.
        if (resource != null) {
            RVLogger.d(LOG_TAG, "intercept: " + resource.getUrl());
        }
        RVToolResourceManager.getInstance().onResourceIntercept(resource);
        resource.getUrl();
        return null;
    }

    private boolean isHandleInject(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("https://appx/af-appx.min.js")
                || url.startsWith("https://appx-ng/af-appx.min.js")
                || url.startsWith("https://appx/web-view.min.js")
                || url.startsWith("https://appx-ng/web-view.min.js");
    }

    @Override
    public void onStarted(String pageUrl) {
        RVLogger.d(LOG_TAG, "onStarted: " + pageUrl);
    }

    @Override
    public void onResourceFinishLoad(Page page, String url, long size, long timeStamp) {
        // Each resource callback returns before building a model while the tools have not run, so
        // loads that happen earlier are never recorded.
        if (!RVTools.hasRun()) {
            return;
        }
        // A finish record carries the size but no method, headers or status code. page must be
        // non-null for getPageURI().
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .state("finish")
                .pageUrl(page.getPageURI())
                .url(url)
                .timeStamp(timeStamp)
                .size(size)
                .build();
        RVToolResourceManager.getInstance().onResourceFinish(resourceModel);
    }

    @Override
    public void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }
        // A start record carries the request method and headers but no size or status code.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .state("start")
                .pageUrl(page.getPageURI())
                .url(url)
                .timeStamp(timeStamp)
                .method(method)
                .headers(headers)
                .build();
        RVToolResourceManager.getInstance().onResourceStart(resourceModel);
    }

    @Override
    public void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }
        // A response record carries the status code and response headers. The manager can match it
        // to the start and finish records through the same page URI and url.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .state("response")
                .pageUrl(page.getPageURI())
                .url(url)
                .timeStamp(timeStamp)
                .statusCode(statusCode)
                .headers(headers)
                .build();
        RVToolResourceManager.getInstance().onResourceResponse(resourceModel);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
