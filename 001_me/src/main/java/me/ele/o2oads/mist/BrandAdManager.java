/*
 * Keeps one lazily created ad presenter, stored under the key "ele_home_brand_ad" in the
 * singleton's map. Its static entry points (start, pause, preload callback, refresh and teardown)
 * all go through that presenter. destroyAll destroys the presenter and empties the map, so the
 * next call builds a fresh BrandAdPresenter. The tracking helpers rewrite an ad item's exposure
 * and click URLs so that they carry the item's 1-based list position as "list_index" inside the
 * JSON held in the "p" query parameter.
 */
package me.ele.o2oads.mist;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.o2oads.support.AdUrlUtil;
import me.ele.o2oads.support.DebugLog;

public class BrandAdManager {

    /**
     * Map from ad key to presenter. The code here only ever uses the one brand key. It is not
     * synchronized, so callers are expected to stay on one thread.
     */
    private HashMap<String, AdPresenter> presenters = new HashMap<>();

    BrandAdManager() {
    }

    public static BrandAdManager getInstance() {
        return BrandAdManager.SingletonHolder.INSTANCE;
    }

    public static void startAll() {
        startPresenter();
    }

    /**
     * Changes only the paused flag. Pausing before startAll creates the presenter early, so the
     * later start registers it without an immediate update.
     */
    public static void setAdPaused(boolean paused) {
        AdPresenter presenter = getOrCreatePresenter();
        if (presenter != null) {
            presenter.setPaused(paused);
        }
    }

    /**
     * Creates the BrandAdPresenter on first use, and again after destroyAll has cleared the map.
     * All the other static methods depend on this.
     */
    private static AdPresenter getOrCreatePresenter() {
        AdPresenter presenter = getInstance().presenters.get("ele_home_brand_ad");
        if (presenter == null) {
            presenter = new BrandAdPresenter();
            getInstance().presenters.put("ele_home_brand_ad", presenter);
        }
        return presenter;
    }

    private static AdPresenter startPresenter() {
        AdPresenter presenter = getOrCreatePresenter();
        if (presenter != null) {
            presenter.start();
        }
        return presenter;
    }

    /**
     * Wraps the preload callback in an adapter and replaces any callback set earlier. It does not
     * start a request itself, so data only arrives after startAll or refresh.
     */
    static void loadData(AdPreloadCallback callback) {
        AdPresenter presenter = getOrCreatePresenter();
        if (presenter != null) {
            presenter.setCallback(new BrandAdPresenter.PreloadResultAdapter(callback));
        }
    }

    /**
     * Passes the reason through to the presenter. BrandAdPresenter ignores the reason and ignores
     * the call while paused.
     */
    static void refreshAd(String reason) {
        AdPresenter presenter = getOrCreatePresenter();
        if (presenter != null) {
            presenter.refresh(reason);
        }
    }

    /**
     * Destroys every presenter first, then clears the map, so no destroyed presenter can be
     * returned later.
     */
    static void destroyAll() {
        for (AdPresenter item : getInstance().presenters.values()) {
            item.destroy();
        }
        getInstance().presenters.clear();
    }

    /**
     * Reads "p" as a JSON object, or starts an empty one, and sets "list_index". For example,
     * p={"a":1} with index 3 becomes p={"a":1,"list_index":3}. Any exception, such as "p" not
     * being a JSON object, leaves the url as it was.
     */
    private static String appendListIndex(String url, int index) {
        try {
            Uri uri = Uri.parse(url);
            String p = uri.getQueryParameter("p");
            JSONObject jsonObject;
            if (p == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = JSON.parseObject(p);
            }
            jsonObject.put("list_index", index);
            return AdUrlUtil.appendQueryParamToUri(uri, "p", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    // the index goes into the "o2o" parameter, or recursively into a nested "url" parameter
    private static String injectTrackingParamsInUrl(String url, int index) {
        try {
            Uri uri = Uri.parse(url);
            String o2o = uri.getQueryParameter("o2o");
            String etype = uri.getQueryParameter("etype");
            // Only a URL with both "o2o" and "etype" gets the index. Otherwise the nested "url" is
            // rewritten, one level per recursion. If neither case applies, the url comes back
            // unchanged.
            if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(etype)) {
                String c = appendListIndex(o2o, index);
                return AdUrlUtil.appendQueryParamToUri(uri, "o2o", c);
            } else {
                String actionUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(actionUrl)) {
                    String c = injectTrackingParamsInUrl(actionUrl, index);
                    return AdUrlUtil.appendQueryParamToUri(uri, "url", c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Takes a 0-based index and stores index + 1. The item is changed in place and returned. It
     * needs userTrack.bizParams and action to be present, or a NullPointerException reaches the
     * caller.
     */
    public static JSONObject injectTrackingParams(JSONObject item, int index) {
        JSONObject bizParams = item.getJSONObject("userTrack").getJSONObject("bizParams");
        String expoSrc = bizParams.getString("expo");
        // The exposure URL only gets "list_index" in "p". The click URL goes through the o2o/url
        // routing.
        String expo = appendListIndex(expoSrc, index + 1);
        DebugLog.debugLog("" + (index + 1) + ", inject expo:\t" + expo);
        bizParams.put("expo", expo);

        JSONObject action = item.getJSONObject("action");
        String url = action.getString("targetUrl");
        url = injectTrackingParamsInUrl(url, index + 1);
        DebugLog.debugLog("" + (index + 1) + ", inject click:\t" + url);
        action.put("targetUrl", url);

        return item;
    }

    /**
     * Same as injectTrackingParams, except the click URL is the item's top-level "actionUrl"
     * rather than action.targetUrl.
     */
    public static JSONObject injectActionTrackingParams(JSONObject item, int index) {
        JSONObject bizParams = item.getJSONObject("userTrack").getJSONObject("bizParams");
        String expoSrc = bizParams.getString("expo");
        String expo = appendListIndex(expoSrc, index + 1);
        DebugLog.debugLog("" + (index + 1) + ", inject expo:\t" + expo);
        bizParams.put("expo", expo);

        String url = item.getString("actionUrl");
        url = injectTrackingParamsInUrl(url, index + 1);
        DebugLog.debugLog("" + (index + 1) + ", inject click:\t" + url);
        item.put("actionUrl", url);
        return item;
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives one shared
     * manager without explicit locking.
     */
    static class SingletonHolder {
        static BrandAdManager INSTANCE = new BrandAdManager();
    }
}
