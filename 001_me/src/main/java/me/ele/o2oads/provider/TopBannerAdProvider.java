/*
 * Turns CPM ad data for the home top banner slot into banner JSON objects and serves them to
 * callers. convertData passes a map of CpmAdData keyed by pid to buildBanners, which keys each
 * banner by a position id read from the creative's positionInfo. getBanners fetches the slot's
 * AdResult from O2OAdsBizProvider, reports success or failure to monitoring and SLS logging, and
 * returns the banner array or an empty one. injectTrackIndex then rewrites one banner's exposure
 * and click URLs so they carry a one-based list_index inside a JSON "p" query parameter.
 */
package me.ele.o2oads.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.AppState;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.o2oads.AdConfig;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.mist.AdLoader;
import me.ele.o2oads.support.DebugLog;
import me.ele.o2oads.support.UrlUtils2;

import mtopsdk.xstate.XState;

public class TopBannerAdProvider extends BaseAdsDataProvider {
    /**
     * Used as the log tag and also returned as the provider name by getProviderName.
     */
    static final String TAG = "TopBannerProvider";
    /**
     * Each method first asks AndroidInstantRuntime.support with this field and a per-method key;
     * when that is true it returns ipc$dispatch's result and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-123089037);
    }

    public TopBannerAdProvider() {
    }

    @Override // me.ele.o2oads.provider.BaseAdsDataProvider
    Object convertData(Map map) {
        return buildBanners(map);
    }

    /**
     * These lifecycle and request overrides only call super, so behaviour here is the base
     * provider's.
     */
    @Override
    public void load() {
        super.load();
    }

    @Override
    public void refresh(String reason) {
        super.refresh(reason);
    }

    @Override
    public void onEvent(String event, String msg) {
        super.onEvent(event, msg);
    }

    @Override
    public void requestData(Map params, AdLoader.LoadCallback2 callback) {
        super.requestData(params, callback);
    }

    @Override
    public void onAdsLoaded(Map ads, boolean refresh) {
        super.onAdsLoaded(ads, refresh);
    }

    @Override
    public void setCallback(AdLoader.LoadCallback2 callback) {
        super.setCallback(callback);
    }

    @Override
    public void setPaused(boolean paused) {
        super.setPaused(paused);
    }

    @Override
    public void setRequiredKeys(String[] keys) {
        super.setRequiredKeys(keys);
    }

    @Override
    public void loadData(AdLoader.LoadCallback2 callback) {
        super.loadData(callback);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public Map getDefaultParams() {
        return super.getDefaultParams();
    }

    @Override
    public AdResult buildResponse() {
        return super.buildResponse();
    }

    @Override
    protected void configure(CpmAdConfigBuilder builder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52760")) {
            super.configure(builder);
        } else {
            ipChange.ipc$dispatch("52760", new Object[]{this, builder});
        }
    }

    @Override
    public String[] getDefaultKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52839")) {
            return (String[]) ipChange.ipc$dispatch("52839", new Object[]{this});
        }
        // The slot keys requested by default come from AdConfig.slotIds100000.
        return AdConfig.slotIds100000;
    }

    SparseArray<JSONObject> buildBanners(Map<String, CpmAdData> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52862")) {
            return (SparseArray) ipChange.ipc$dispatch("52862", new Object[]{this, map});
        }
        // An empty map yields an empty array rather than null, so callers can iterate without a
        // null check.
        SparseArray<JSONObject> sparseArray = new SparseArray<>();
        if (map.isEmpty()) {
            return sparseArray;
        }
        for (Map.Entry<String, CpmAdData> entry : map.entrySet()) {
            String pid = entry.getKey();
            CpmAdData cpmAdData = entry.getValue();
            // positionInfo must be a String or absent, and getCreativeExt must not be null, since
            // neither the cast nor this call is inside the try below.
            String positionInfo = (String) cpmAdData.getCreativeExt().get("positionInfo");
            int positionId = -1;
            // positionInfo is a JSON object mapping pids to position ids; for pid "p1" and
            // positionInfo {"p1":"3"} the banner gets id 3.
            if (!TextUtils.isEmpty(positionInfo)) {
                try {
                    JSONObject pi = JSON.parseObject(positionInfo);
                    if (pi.containsKey(pid)) {
                        // A missing, null or non-numeric value throws inside the try and is
                        // caught, so positionId stays -1 and the entry is skipped.
                        positionId = Integer.parseInt(pi.getString(pid));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Entries without a usable position id produce no banner at all.
            if (positionId != -1) {
                String imgUrl = cpmAdData.getImageUrl();
                JSONObject banner = new JSONObject();
                banner.put("id", (Object) Integer.valueOf(positionId));
                JSONObject action = new JSONObject();
                action.put("targetUrl", (Object) cpmAdData.getClickUrl());
                banner.put("action", (Object) action);
                JSONObject content = new JSONObject();
                content.put("img", (Object) imgUrl);
                content.put("isAdvertisement", (Object) true);
                banner.put("content", (Object) content);
                JSONObject extra = new JSONObject();
                JSONObject ext = new JSONObject();
                // ext is a new map filled from creativeExt, so changes to the banner's ext do not
                // reach the CpmAdData map.
                ext.putAll(cpmAdData.getCreativeExt());
                extra.put("ext", (Object) ext);
                banner.put("extra", (Object) extra);
                JSONObject userTrack = new JSONObject();
                JSONObject bizParams = new JSONObject();
                bizParams.put("banner_id", (Object) Integer.valueOf(positionId));
                bizParams.put("expo", (Object) cpmAdData.getExpo());
                bizParams.put("pid", (Object) cpmAdData.getPid());
                // bizParams.ext holds the string form of ext as it is now; later edits to the ext
                // object do not update this string.
                bizParams.put("ext", (Object) ext.toJSONString());
                userTrack.put("bizParams", (Object) bizParams);
                banner.put("userTrack", (Object) userTrack);
                // Banners are keyed by position id, so when two pids map to the same id the one
                // iterated later replaces the earlier.
                sparseArray.put(positionId, banner);
                if (AppState.isDebugMode) {
                    DebugLog.infoWithTag(TAG, positionId + "->" + cpmAdData.getImageUrl() + ", " + banner);
                }
            }
        }
        return sparseArray;
    }

    /**
     * Parses the url's "p" query parameter as JSON, or starts an empty object when it is absent,
     * then sets list_index and writes "p" back. For "...?p={"a":1}" and cardNo 2 the result
     * carries p={"a":1,"list_index":2}; an existing list_index is overwritten. Any exception
     * leaves the url unchanged.
     */
    private static String appendListIndex(String url, int cardNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52819")) {
            return (String) ipChange.ipc$dispatch("52819", new Object[]{url, Integer.valueOf(cardNo)});
        }
        try {
            Uri uri = Uri.parse(url);
            JSONObject p = null;
            String p2 = uri.getQueryParameter("p");
            if (p2 == null) {
                p = new JSONObject();
            } else {
                p = JSON.parseObject(p2);
            }
            p.put("list_index", (Object) Integer.valueOf(cardNo));
            url = UrlUtils2.replaceQueryParam(uri, "p", p.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private static String appendListIndexToUrl(String url, int cardNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52796")) {
            return (String) ipChange.ipc$dispatch("52796", new Object[]{url, Integer.valueOf(cardNo)});
        }
        try {
            Uri uri = Uri.parse(url);
            String o2oUri = uri.getQueryParameter("o2o");
            String targetType = uri.getQueryParameter("etype");
            // When both "o2o" and "etype" are present the index goes into the o2o URL's "p"
            // parameter; otherwise a wrapped "url" parameter is handled by recursion, so nested
            // wrappers are followed to any depth.
            if (TextUtils.isEmpty(o2oUri) || TextUtils.isEmpty(targetType)) {
                String wrappedUri = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(wrappedUri)) {
                    url = UrlUtils2.replaceQueryParam(uri, "url", appendListIndexToUrl(wrappedUri, cardNo));
                }
            } else {
                url = UrlUtils2.replaceQueryParam(uri, "o2o", appendListIndex(o2oUri, cardNo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * index is zero-based and stored one-based, so index 0 becomes list_index 1. The banner is
     * changed in place and the same object is returned. It needs the userTrack.bizParams and
     * action objects that buildBanners creates; without them the getJSONObject chain yields null
     * and throws.
     */
    public static JSONObject injectTrackIndex(JSONObject banner, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52786")) {
            return (JSONObject) ipChange.ipc$dispatch("52786", new Object[]{banner, Integer.valueOf(index)});
        }
        JSONObject bizParams = banner.getJSONObject("userTrack").getJSONObject("bizParams");
        String origin = bizParams.getString("expo");
        int index2 = index + 1;
        // The exposure URL always takes the plain "p" rewrite, while the click URL below goes
        // through the o2o and url unwrapping.
        String expoUrl = appendListIndex(origin, index2);
        DebugLog.infoWithTag(TAG, index2 + ", inject expo:\t" + expoUrl);
        bizParams.put("expo", (Object) expoUrl);
        JSONObject action = banner.getJSONObject("action");
        String targetUrl = action.getString("targetUrl");
        String reTargetUrl = appendListIndexToUrl(targetUrl, index2);
        DebugLog.infoWithTag(TAG, index2 + ", inject click:\t" + reTargetUrl);
        action.put("targetUrl", (Object) reTargetUrl);
        return banner;
    }

    public static void notifyWaiters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52844")) {
            ipChange.ipc$dispatch("52844", new Object[0]);
            return;
        }
        // Asks O2OAdsBizProvider to request ads for the same slot id that getSlotId and getBanners
        // use.
        O2OAdsBizProvider.requestAds("ele_home_top_banner_ad");
    }

    public static SparseArray<JSONObject> getBanners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52766")) {
            return (SparseArray) ipChange.ipc$dispatch("52766", new Object[0]);
        }
        // The result must not be null, since its fields are read without a check.
        AdResult result = O2OAdsBizProvider.getO2OAdsResult("ele_home_top_banner_ad");
        // A failure is logged, counted as an AppMonitor failure with code and msg, and sent to SLS
        // with network quality, code, msg, getTime and the debug flag.
        if (!result.success) {
            Log.e(TAG, "topBanner ads cannot display:\t" + result);
            AppMonitor.Alarm.commitFail("o2o_ads", "topBanner", result.code, result.msg);
            SlsTracker.getInstance().track((SlsRecord) BizLogRecord.newBuilder("o2o_ads", "o2o_ads_top_banner").put("network", (Object) XState.getNetworkQuality()).put("code", (Object) result.code).put("msg", (Object) result.msg).put("get_time", (Object) Long.valueOf(result.getTime)).put("debug", (Object) Boolean.valueOf(AppState.isDebugMode)).build());
        } else {
            // On success only getTime is reported, turned into a string by concatenation.
            AppMonitor.Alarm.commitSuccess("o2o_ads", "topBanner", result.getTime + "");
        }
        // Even after a failure, data is still returned when it is present, and a null data becomes
        // an empty array.
        if (result.data == null) {
            return new SparseArray<>();
        }
        // data is cast unchecked, so it must be the SparseArray that buildBanners produces.
        return (SparseArray) result.data;
    }

    @Override
    public String getProviderName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52852")) {
            return (String) ipChange.ipc$dispatch("52852", new Object[]{this});
        }
        return TAG;
    }

    @Override
    public String getSlotId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52833")) {
            return (String) ipChange.ipc$dispatch("52833", new Object[]{this});
        }
        // This slot id string appears again in notifyWaiters and getBanners, so all three must
        // stay the same.
        return "ele_home_top_banner_ad";
    }
}
