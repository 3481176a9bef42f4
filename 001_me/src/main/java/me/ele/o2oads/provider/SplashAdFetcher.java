/*
 * Provides splash-screen ads through the gateway fetch of MtopAdFetcher, keyed by mpid rather than
 * by pid. logRequestParams turns the request's mpid list into an extra param and into the
 * truncated pid keys that the fetch sends. convertAds keys each returned ad by its creative mpid
 * and falls back to its pid. buildData passes the cached map through filterMap, which returns it
 * unchanged.
 */
package me.ele.o2oads.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.net.pojo.response.O2OCpmAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.o2oads.AdConstants;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.o2oads.support.DebugLog;

/**
 * 开屏广告提供者
 */
public class SplashAdFetcher extends MtopAdFetcher {
    private static transient IpChange $ipChange;

    static final boolean ENABLED = true;
    static final String MPIDS_KEY = "mpids";


    @Override
    Object buildData(Map adsCache) {
        return filterMap(adsCache);
    }

    @Override
    public String[] buildKeys() {


        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31809")) {
            return (String[]) ipChange.ipc$dispatch("31809", new Object[]{this});
        }

        // These are the default keys; logRequestParams may replace them through setKeys.
        return AdConstants.PID_KEYS;
    }

    @Override
    protected void logRequestParams(Map requestParams) {


        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31790")) {
            ipChange.ipc$dispatch("31790", new Object[]{this, requestParams});
            return;
        }

        super.logRequestParams(requestParams);

        if (requestParams == null) {
            return;
        }

        // Only an ArrayList under this key is used; a missing key or any other type leaves the
        // extra params and keys untouched.
        Object obj = requestParams.get(MPIDS_KEY);
        if (!(obj instanceof ArrayList)) {
            return;
        }

        ArrayList<String> mpids = (ArrayList<String>) obj;
        HashSet<String> pids = new HashSet<>();
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(mpids);
        // The full mpid list is forwarded as a JSON array string, while the keys built below are
        // cut down.
        putExtraParam(MPIDS_KEY, jsonArray.toJSONString());

        // mpid截成pid的长度
        for (String str : mpids) {
            // The first PID_KEYS entry sets the pid length. With a length of 6, the mpids abcdef12
            // and abcdef34 both become abcdef and the set keeps one key, while shorter strings
            // stay as they are.
            if (str.length() > AdConstants.PID_KEYS[0].length()) {
                str = str.substring(0, AdConstants.PID_KEYS[0].length());
            }
            pids.add(str);
        }

        DebugLog.infoWithTag(getProviderName(), "pids:\t" + pids);
        String[] keys = new String[pids.size()];

        pids.toArray(keys);
        // Replaces the provider's keys, so later getKeys calls, such as the one that builds the
        // gateway request, return these pids.
        setKeys(keys);
    }

    @Override
    protected Map convertAds(List ads) {


        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31799")) {
            return (Map) ipChange.ipc$dispatch("31799", new Object[]{this, ads});
        }

        Map<String, CpmAdWrapper> map = new HashMap<>();
        for (O2OCpmAd O2OCpmAd : (List<O2OCpmAd>) ads) {
            CpmAdvertise Advertise = CpmAdProvider.convertToCpmAdvertise(O2OCpmAd);
            CpmAdWrapper wrapper = new CpmAdWrapper(Advertise);
            // Keying by mpid lets ads that share a pid but differ in mpid each keep their own
            // entry. An empty or missing mpid falls back to the pid, and a repeated key keeps the
            // last ad.
            String mpid = (String) wrapper.getCreativeExt().get("mpid");
            if (TextUtils.isEmpty(mpid)) {
                mpid = wrapper.getPid();
            }
            map.put(mpid, wrapper);
            DebugLog.infoWithTag(getProviderName(), mpid + ", " + wrapper.getDisplayImageUrl() + ", " + wrapper.getTimeRange());
        }
        return map;
    }

    Map<String, CpmAdWrapper> filterMap(Map<String, CpmAdWrapper> adsCache) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31827")) {
            return (Map) ipChange.ipc$dispatch("31827", new Object[]{this, adsCache});
        }

        return adsCache;
    }


    @Override
    public String getProviderName() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31819")) {
            return (String) ipChange.ipc$dispatch("31819", new Object[]{this});
        }

        return "SplashAdsDataProvider";
    }

    @Override
    public String getAdId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31783")) {
            return (String) ipChange.ipc$dispatch("31783", new Object[]{this});
        }


        return "ele_app_splash_ad";
    }

}
