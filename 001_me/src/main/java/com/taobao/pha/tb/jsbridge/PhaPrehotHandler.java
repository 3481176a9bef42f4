/*
 * Starts prehot preloading of PHA page URLs requested from script. handle parses params, requires
 * type "pha" and reads an optional integer timeout that defaults to -1. It then preloads the URLs
 * given in prehotUrls or, when that key is absent, every tab page except the selected one in the
 * current tab container's model. The static prehotUrls methods can also be called directly. They
 * unwrap wrapped scheme URLs through checkSchema, keep those WebViewConfig allows, and pass the
 * list with the callback and timeout to PhaPreloadExecutor.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.preload.PhaPreloadExecutor;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.webcontainer.util.WebViewConfig;

/**
 * PHA 预加载
 *
 */
public class PhaPrehotHandler extends AbstractJSBridgeHandler {
    public static final String TAG = "PhaPrehotHandler";

    public static final String KEY_TYPE = "type";
    public static final String KEY_PREHOTURLS = "prehotUrls";
    public static final String KEY_TIMEOUT = "timeout";


    @Override
    public void handle(Context context, final IWVWebView webView, final String api, final String params, final com.taobao.pha.core.IDataCallback<String> callback) {
        // Stays null when parsing fails, which skips the rest of handle once the failure has been
        // reported.
        JSONObject jsonParams = null;
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();

        try {
            jsonParams = JSONObject.parseObject(params);
        } catch (JSONException e) {
            String errorMessage = "JSON parse error. " + e.toString();
            if (callback != null) {
                callback.onFail(errorMessage);
            }
            if (loggerHandler != null) {
              loggerHandler.reportAlarmFail("PHA","fail","","0",TAG+errorMessage);
            }
        }
        if (jsonParams != null) {
            try {
                String type = jsonParams.getString(KEY_TYPE);
                // -1 marks that no timeout was given. A non-integer timeout is printed and left at
                // -1 while the call still proceeds.
                int timeout = -1;
                try{
                    if(jsonParams.containsKey(KEY_TIMEOUT)){
                        timeout = jsonParams.getInteger(KEY_TIMEOUT);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(type) && type.equals("pha")) {
                    JSONArray jsonArray = jsonParams.getJSONArray(KEY_PREHOTURLS);
                    if (jsonArray != null) {
                        // Re-serializes the array and parses it back as a list of strings, so each
                        // element arrives in its string form.
                        List<String> prehotUrls = JSONObject.parseArray(jsonArray.toJSONString(), String.class);
                        prehotUrls(type, prehotUrls, callback,timeout);
                    } else {
                        ITabContainer tabContainer = CommonUtils.getTabContainer(context);
                        if (tabContainer != null) {
                            // This branch passes no callback on, so the caller is not answered
                            // from here.
                            preHotTab(tabContainer.getPHAContainerModel(),timeout);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("preRender fail");
                    }
                }
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onFail("preRender fail");
                }
              if (loggerHandler != null) {
                  loggerHandler.reportAlarmFail("PHA","fail","","0",TAG+TAG+" parse duration failed with: " + jsonParams.toJSONString());
              }
            }
        }
    }

    /**
     * Collects the pagePath of every tab except selectedIndex, skipping null items and empty
     * paths; with one tab or none, nothing is preloaded. For example, three tabs with index 1
     * selected preload the paths of tabs 0 and 2.
     */
    private void preHotTab(PHAContainerModel phaContainerModel,int timeout) {
        if (null != phaContainerModel && phaContainerModel.tabBar != null && phaContainerModel.tabBar.items != null) {
            int itemSize = phaContainerModel.tabBar.items.size();
            List<String> preHotUrls = new ArrayList<>();
            if (itemSize > 1) {
                for (int i = 0; i < itemSize; i++) {
                    if (i != phaContainerModel.tabBar.selectedIndex && null != phaContainerModel.tabBar.items.get(i) && !TextUtils.isEmpty(phaContainerModel.tabBar.items.get(i).pagePath)) {
                        preHotUrls.add(phaContainerModel.tabBar.items.get(i).pagePath);
                    }
                }
            }
            if (preHotUrls.size() > 0) {
                PhaPreloadExecutor.preloadWithConfig(preHotUrls,timeout);
            }
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        handle(context, null, action, params, callback);
    }

    /**
     * 预加载URL
     *
     * @param type    URL 类型
     * @param urlList URL 列表
     */
    public static void prehotUrls(String type, List<String> urlList,int timeout) {
        prehotUrls(type, urlList, null,timeout);
    }

    /**
     * 预加载URL
     *
     * @param type     URL 类型
     * @param urlList  URL 列表
     * @param callback 回调
     */
    public static void prehotUrls(String type, List<String> urlList, com.taobao.pha.core.IDataCallback<String> callback,int timeout) {
        // Rejects anything but type pha with a non-empty list before any filtering.
        if (TextUtils.isEmpty(type) || !type.equals("pha") || urlList == null || urlList.isEmpty()) {
            if (callback != null) {
                callback.onFail("preRender fail");
            }
            return;
        }
        List<String> filterUrls = new ArrayList<>();
        for (String url : urlList) {
            String checkedUrl = checkSchema(url);
            // URLs that WebViewConfig does not allow are dropped without notice. The filtered list
            // may end up empty and is still handed to the executor.
            if (WebViewConfig.isPrehotUrlAllowed(checkedUrl)) {
                filterUrls.add(checkedUrl);


                LogUtils.logi("PhaPre 即将预热的url:" + checkedUrl);
            }
        }
        PhaPreloadExecutor.preloadWithConfig(filterUrls, callback,timeout);
    }


    /**
     * A non-empty string not starting with http, including https, is parsed. If its authority is
     * web, windvane or windvane2 (in any case), it is replaced by the decoded value of its url
     * query parameter. It stays as is when that parameter is empty. Any other input, or a parse
     * error, returns origin unchanged.
     */
    public static String checkSchema(String origin) {
        if (!TextUtils.isEmpty(origin) && !origin.startsWith("http")) {
            try {
                Uri uri = Uri.parse(origin);
                String host = uri.getAuthority();
                if (null != host && (host.equalsIgnoreCase("web") || host.equalsIgnoreCase("windvane") || host.equalsIgnoreCase("windvane2"))) {
                    String targetUrl = uri.getQueryParameter("url");
                    if (TextUtils.isEmpty(targetUrl)) {
                        return origin;
                    } else {
                        LogUtils.logw("transformUri >> origin: [ " + origin + " ], target: [ " + targetUrl + " ]");
                        return targetUrl;
                    }
                }
            } catch (Throwable t) {
            }
        }
        return origin;
    }

}
