/*
 * Holds mock JSAPI results pushed from a debugging server over WebSocket and decides, for each
 * JSAPI call, whether one should replace the real result. In network start mode, init registers a
 * handler for JSAPI_MOCK messages. Each message is parsed into a map keyed by JSAPI name and
 * stored under its page URL. needMockJsApiResult finds the current page URL and first tries an
 * exact name match. For HTTP JSAPIs it then tries a URL match against keys shaped like
 * "httpRequest_<url>" or "request_<url>". unInit drops every stored mock.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * jsapi mock 的管理类
 */
@Keep
public class JsApiMockManager {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "RVTools_JsApiMockManager";

    /**
     * The outer key is a page URL and the inner key is the JSAPI name exactly as the server sent
     * it. Each inner map is filled completely in parseMockListFrom before it is stored, and after
     * that it is only read.
     */
    private final Map<String /*pageUrl*/, Map<String /*jsapi*/, JSONObject /*result*/>> mMockedJsApiResultMap =
        new ConcurrentHashMap<>();
    /**
     * Volatile, paired with the double-checked lock in getInstance, so a thread that sees a
     * non-null sInstance also sees it fully constructed.
     */
    private static volatile JsApiMockManager sInstance;

    private JsApiMockManager() {
    }

    public static JsApiMockManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240377")) {
            return (JsApiMockManager)change.ipc$dispatch("240377", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (JsApiMockManager.class) {
                if (sInstance == null) {
                    sInstance = new JsApiMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240387")) {
            change.ipc$dispatch("240387", new Object[]{this});
            return;
        }
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // In any other start mode nothing is registered. parseMockListFrom is reached only from
        // this handler, so no mocks are ever stored in those modes.
        if (toolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            toolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.JSAPI_MOCK, new ResponseHandler() {
                private static transient IpChange $ipChange;

                @Override
                public void onWebSocketResponse(WebSocketWrapper wrapper, String message) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "240361")) {
                        change.ipc$dispatch("240361", new Object[]{this, wrapper, message});
                        return;
                    }
                    RVLogger.d(LOG_TAG, "receive server push jsApi mock config");
                    BaseResponse response = BaseResponse.parseFromMessage(message);
                    // The response's data object is passed on, and parseMockListFrom replaces the
                    // mocks for the page URL it names.
                    parseMockListFrom(response.getData());
                }

                @Override
                public void onWebSocketClose() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "240355")) {
                        change.ipc$dispatch("240355", new Object[]{this});
                    }
                }

                @Override
                public boolean needKeep() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "240339")) {
                        return (Boolean)change.ipc$dispatch("240339", new Object[]{this});
                    }
                    return true;
                }
            });
        }
    }

    public void unInit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240429")) {
            change.ipc$dispatch("240429", new Object[]{this});
            return;
        }
        // Clears the mocks for every page but leaves the handler from init registered, so later
        // pushes fill the map again.
        mMockedJsApiResultMap.clear();
    }

    /**
     * 判断是否需要mock该jsApi的返回结果
     *
     * @param nativeCallContext nativeCallContext
     * @return mock 结果，needMockJsApiResult 表示是否需要 mock
     */
    public JsApiMockResult needMockJsApiResult(NativeCallContext nativeCallContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240395")) {
            return (JsApiMockResult)change.ipc$dispatch("240395", new Object[]{this, nativeCallContext});
        }
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String currentPageUrl = toolsManager.getCurrentPageUrl();
        // With no current page URL, or no mocks stored for it, the caller keeps the real result.
        if (TextUtils.isEmpty(currentPageUrl) || !mMockedJsApiResultMap.containsKey(currentPageUrl)) {
            return JsApiMockResult.doNothing();
        }

        Map<String, JSONObject> mockedJsApiMap = mMockedJsApiResultMap.get(currentPageUrl);

        // The exact match uses the name RVToolsJsApiHelper builds from the call, compared with
        // keys taken verbatim from the server's jsApiName.
        String jsApiName = RVToolsJsApiHelper.generateUniqueJsApiName(nativeCallContext);

        if (mockedJsApiMap.containsKey(jsApiName)) {
            RVLogger.d(LOG_TAG, "needMockJsApiResult, jsApi: " + jsApiName);
            return JsApiMockResult.mock(mockedJsApiMap.get(jsApiName));
        }

        boolean isHttpRequest = RVToolsJsApiHelper.isHttpJsApi(nativeCallContext);
        if (isHttpRequest) {
            String url = nativeCallContext.getParams().getString("url");
            Set<String> mockedJsApis = mockedJsApiMap.keySet();
            for (String mockedJsApi : mockedJsApis) {
                // Any key that starts with either prefix is considered, so a key such as
                // "requestFoo_x" qualifies too.
                if (!mockedJsApi.startsWith("httpRequest") && !mockedJsApi.startsWith("request")) {
                    continue;
                }
                int index = mockedJsApi.indexOf("_");
                // A key with no underscore carries no URL and is skipped.
                if (index < 0) {
                    continue;
                }
                String targetUrl = mockedJsApi.substring(index + 1);
                boolean matched = RVToolsUrlHelper.matchedUrl(Uri.parse(url), Uri.parse(targetUrl));
                if (matched) {
                    RVLogger.d(LOG_TAG, "find matched config, origin url=" + url + ", config url="
                        + mockedJsApi);
                    return JsApiMockResult.mock(mockedJsApiMap.get(mockedJsApi));
                }
            }
        }

        return JsApiMockResult.doNothing();
    }

    private void parseMockListFrom(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240416")) {
            change.ipc$dispatch("240416", new Object[]{this, data});
            return;
        }
        // Expected shape: {"pageUrl": ..., "JsApiMockList": [{"jsApiName": ..., "mockedResult":
        // {...}}]}.
        JSONArray mockListJsonArray = data.getJSONArray("JsApiMockList");
        // A missing or empty list returns early and leaves the page's existing mocks in place.
        if (mockListJsonArray == null || mockListJsonArray.size() <= 0) {
            RVLogger.d(LOG_TAG, "receive jsApi mock config message, but no mock info return");
            return;
        }
        RVLogger.d(LOG_TAG, "receive jsApi mock config message = " + mockListJsonArray.toJSONString());
        String pageUrl = data.getString("pageUrl");
        Map<String, JSONObject> mockJsApiResultMap = new HashMap<>();
        for (int i = 0; i < mockListJsonArray.size(); i++) {
            JSONObject mockedJsApiItem = mockListJsonArray.getJSONObject(i);
            String jsApiName = mockedJsApiItem.getString("jsApiName");
            JSONObject mockedResult = mockedJsApiItem.getJSONObject("mockedResult");
            // Items without a name or a result object are dropped. For a repeated name, the later
            // item overwrites the earlier one.
            if (TextUtils.isEmpty(jsApiName) || mockedResult == null) {
                RVLogger.d(LOG_TAG, "parse jsApi mocked config error, jsApi name or mocked result is empty");
                continue;
            }
            mockJsApiResultMap.put(jsApiName, mockedResult);
        }
        // The page's whole map is replaced, not merged, so a JSAPI left out of this push is no
        // longer mocked for that page.
        mMockedJsApiResultMap.put(pageUrl, mockJsApiResultMap);
    }

}
