/*
 * Routes every static call to one brand ad source, kept in a map under "ele_home_brand_ad" and
 * created as a BrandAdLoader on first use. start, setSuppressed, requestAd and refreshAd forward
 * to that source's start, setSuppressed, setCallback and onRequested. The source stays until
 * destroyAll clears the map. The inject methods rewrite an ad's exposure and click links in place,
 * adding a one-based list_index to the JSON in a link's p parameter and following nested o2o or
 * url parameters to reach it.
 */
package me.ele.o2oads.mist;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.o2oads.support.DebugUtil2;
import me.ele.o2oads.support.O2oUrlUtil;

/**
 * 处理广告的加载，分发，销毁等
 */
public class AdRouter {
    private HashMap<String, AdsDataSource> handlers = new HashMap<>();

    /**
     * Holder class: the JVM initializes it, and so creates the router, only when getInstance first
     * touches it.
     */
    static class InstanceHolder {
        static AdRouter instance = new AdRouter();
    }

    AdRouter() {
    }

    public static AdRouter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 启动广告源.
     */
    public static void start() {
        loadHandler();
    }

    public static void setSuppressed(boolean suppressed) {
        AdsDataSource handler = getOrCreateHandler();
        if (handler != null) {
            handler.setSuppressed(suppressed);
        }
    }

    /**
     * A missing entry, as after destroyAll, is filled with a new BrandAdLoader, so callers after a
     * teardown get a fresh loader instead of the destroyed one.
     */
    private static AdsDataSource getOrCreateHandler() {
        AdsDataSource handler = getInstance().handlers.get("ele_home_brand_ad");
        if (handler == null) {
            handler = new BrandAdLoader();
            getInstance().handlers.put("ele_home_brand_ad", handler);
        }
        return handler;
    }


    /**
     * Brand ad.
     */
    private static AdsDataSource loadHandler() {
        AdsDataSource handler = getOrCreateHandler();
        if (handler != null) {
            handler.start();
        }
        return handler;
    }

    static void requestAd(ResultListener listener) {
        AdsDataSource handler = getOrCreateHandler();
        if (handler != null) {
            // The listener is wrapped so BrandAdLoader's AdsCallback results reach it as a
            // template plus data object; a later call replaces the earlier callback.
            handler.setCallback(new BrandAdLoader.CallbackAdapter(listener));
        }
    }

    static void refreshAd(String reason) {
        AdsDataSource handler = getOrCreateHandler();
        if (handler != null) {
            handler.onRequested(reason);
        }
    }

    /**
     * 销毁所有广告
     */
    static void destroyAll() {
        // Each source is destroyed before the map is cleared; the next router call then creates a
        // new loader.
        for (AdsDataSource handler : getInstance().handlers.values()) {
            handler.destroy();
        }
        getInstance().handlers.clear();
    }

    /**
     * 在链接的 p 参数中追加 list_index
     */
    private static String addListIndex(String expo, final int adIndex) {
        // A missing p starts from an empty object, and with index 3 a p of {"a":1} becomes an
        // object holding both a and list_index 3; any parse or rewrite exception is printed and
        // the input string is returned unchanged.
        try {
            Uri uri = Uri.parse(expo);
            final String paramValue = uri.getQueryParameter("p");
            JSONObject param;
            if (paramValue == null) {
                param = new JSONObject();
            } else {
                param = JSON.parseObject(paramValue);
            }
            param.put("list_index", adIndex);
            expo = O2oUrlUtil.replaceQueryParam(uri, "p", param.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return expo;
    }

    /**
     * 将index注入点击链接中
     */
    private static String injectIndexIntoUrl(String url, final int rawIndex) {
        try {
            Uri uri = Uri.parse(url);
            String webParamsJson = uri.getQueryParameter("o2o");
            String webBizType = uri.getQueryParameter("etype");
            // o2o 与 etype 都存在时，在 o2o 链接中追加 list_index；否则递归处理 url 参数
            if (!TextUtils.isEmpty(webParamsJson) && !TextUtils.isEmpty(webBizType)) {
                webParamsJson = addListIndex(webParamsJson, rawIndex);
                url = O2oUrlUtil.replaceQueryParam(uri, "o2o", webParamsJson);
            } else {
                String targetUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(targetUrl)) {
                    // Recursion removes one url wrapper per level until a link with both o2o and
                    // etype is found; a level with neither leaves the url unchanged.
                    targetUrl = injectIndexIntoUrl(targetUrl, rawIndex);
                    url = O2oUrlUtil.replaceQueryParam(uri, "url", targetUrl);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    public static JSONObject injectIndexToTargetUrl(JSONObject pid, final int rawIndex) {
        JSONObject userTrack = pid.getJSONObject("userTrack");
        JSONObject bizParams = userTrack.getJSONObject("bizParams");
        String expo = bizParams.getString("expo");
        // rawIndex is zero-based, so position 0 is written as list_index 1 in both the expo and
        // the click link. pid must hold userTrack.bizParams and action objects; it is changed in
        // place and returned.
        int index = rawIndex + 1;
        expo = addListIndex(expo, index);
        DebugUtil2.logInfo((index) + ", inject expo:\t" + expo);
        bizParams.put("expo", expo);

        JSONObject action = pid.getJSONObject("action");
        String targetUrl = action.getString("targetUrl");
        targetUrl = injectIndexIntoUrl(targetUrl, index);
        DebugUtil2.logInfo((index) + ", inject click:\t" + targetUrl);
        action.put("targetUrl", targetUrl);
        return pid;
    }

    /**
     * Same rewrite as injectIndexToTargetUrl, except that the click link is read from and written
     * back to pid's top-level actionUrl instead of action.targetUrl.
     */
    public static JSONObject injectIndexToActionUrl(JSONObject pid, final int rawIndex) {
        JSONObject userTrack = pid.getJSONObject("userTrack");
        JSONObject bizParams = userTrack.getJSONObject("bizParams");
        String expo = bizParams.getString("expo");
        int index = rawIndex + 1;
        expo = addListIndex(expo, index);
        DebugUtil2.logInfo((index) + ", inject expo:\t" + expo);
        bizParams.put("expo", expo);

        String targetUrl = pid.getString("actionUrl");
        targetUrl = injectIndexIntoUrl(targetUrl, index);
        DebugUtil2.logInfo((index) + ", inject click:\t" + targetUrl);
        pid.put("actionUrl", targetUrl);
        return pid;
    }
}
