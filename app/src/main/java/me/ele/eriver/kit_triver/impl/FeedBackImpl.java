/*
 * Opens a feedback screen for the current mini app page after logging a "Report" view hit. When
 * the feedback downgrade check passes, it routes to an H5 feedback page, packing the app's
 * identity into a JSON extraInfo parameter. Otherwise it launches a feedback mini app through
 * Triver, nesting the app's metadata as a query string inside one "query" parameter and passing
 * the app id in a Bundle. Both paths read everything from page.getApp(), so the page and its app
 * must be non-null.
 */
package me.ele.eriver.kit_triver.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

/**
 * feedback impl
 *
 */
public class FeedBackImpl implements IFeedbackProxy {
    private static final String TAG = "FeedbackProxyImpl";

    @Override
    public void openFeedback(Context context, Page page) {
        // The hit is logged before the branch, so it is recorded whichever feedback path follows.
        com.alibaba.triver.utils.CommonUtils.commitViewHit(page, "Report", new Pair<String, String>("miniapp_object_type", "more"));

        // downgrade h5
        if (com.alibaba.triver.utils.CommonUtils.isDownGradeFeedBack()) {
            // appendQueryParameter URL-encodes the serialized JSON, so its braces and quotes
            // survive as a single parameter value.
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("appId", page.getApp().getAppId());
            jsonParam.put("appName", page.getApp().getAppName());
            jsonParam.put("appLogo", page.getApp().getAppLogo());
            jsonParam.put("appVersion", page.getApp().getAppVersion());

            Uri feedback = Uri.parse("http://feedback.example/feedback/detail.html?_f=qdp").buildUpon()
                    .appendQueryParameter("extraInfo", jsonParam.toJSONString())
                    .appendQueryParameter("fromPage", page.getApp().getStartUrl())
                    .build();
            // The router is looked up through RVProxy on each call, and its last two arguments are
            // passed as null.
            RVProxy.get(IRouterProxy.class).openURL(context, page, feedback.toString(), null, null);

        } else {

            // The _ariver_appid parameter selects which mini app Triver opens, and
            // enableKeepAlive=NO is set on that launch URL.
            Uri feedback = Uri.parse("https://miniapp.example").buildUpon()
                    .appendQueryParameter("_ariver_appid", "YOUR_FEEDBACK_APP_ID")
                    .appendQueryParameter("enableKeepAlive", "NO")
                    .build();
            Uri.Builder builder = feedback.buildUpon();
            String appId = page.getApp().getAppId();
            String appLogo = page.getApp().getAppLogo();
            String appName = page.getApp().getAppName();
            String frameType = page.getApp().getAppFrameType();
            String appVersion = page.getApp().getAppVersion();
            String templateId = page.getApp().getTemplateId();
            String bizType = page.getApp().getAppType();
            String subBizType = page.getApp().getAppSubType();
            // referAppId takes the same value as appId, so the launched app receives the calling
            // app's id.
            String referAppId = page.getApp().getAppId();

            Bundle bundle = new Bundle();

            String joinQuery;
            Uri feedbackUri;

            // build query from uri
            Uri.Builder queryBuilder = new Uri.Builder();
            // appId, appType and fromPage are always added; the optional fields below are skipped
            // when null or empty.
            queryBuilder.appendQueryParameter("appId", appId);

            if (!TextUtils.isEmpty(appLogo)) {
                queryBuilder.appendQueryParameter("appLogo", appLogo);
            }
            if (!TextUtils.isEmpty(appName)) {
                queryBuilder.appendQueryParameter("appName", appName);
            }
            if (!TextUtils.isEmpty(frameType)) {
                queryBuilder.appendQueryParameter("frameType", frameType);
            }
            if (!TextUtils.isEmpty(appVersion)) {
                queryBuilder.appendQueryParameter("appVersion", appVersion);
            }
            // Windmill apps report "wml"; every other app reports "rv".
            queryBuilder.appendQueryParameter("appType",
                    page.getApp().isWindmillApp() ? "wml" : "rv");
            queryBuilder.appendQueryParameter("fromPage",
                    CommonUtils.buildFeedBackFromPage(page));
            if (!TextUtils.isEmpty(templateId)) {
                queryBuilder.appendQueryParameter("templateId", templateId);
            }
            if (!TextUtils.isEmpty(bizType)) {
                queryBuilder.appendQueryParameter("bizType", bizType);
            }
            if (!TextUtils.isEmpty(subBizType)) {
                queryBuilder.appendQueryParameter("subBizType", subBizType);
            }
            joinQuery = queryBuilder.build().toString();

            builder.appendQueryParameter("query", joinQuery);

            if (!TextUtils.isEmpty(referAppId)) {
                bundle.putString("referAppId", referAppId);
            }
            feedbackUri = builder.build();

            // The Bundle carries referAppId alongside the URI, and it is left empty when the app
            // id is blank.
            Triver.openApp(context, feedbackUri, bundle);
        }

    }
}
