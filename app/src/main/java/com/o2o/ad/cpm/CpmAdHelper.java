package com.o2o.ad.cpm;

import android.text.TextUtils;
import android.util.Pair;

import com.o2o.ad.utils.UrlUtils;

import java.util.Collection;
import java.util.Map;

/** Checks on CPM ads and on the ad bundle cached on disk. */
public class CpmAdHelper {

    /** Whether there are ads and each has a pid, and, when images are required, its image loaded. */
    public static boolean isCpmAdsValid(Collection<CpmAdvertise> ads, boolean needImage) {
        if (ads == null || ads.isEmpty()) {
            return false;
        }
        for (CpmAdvertise ad : ads) {
            if (ad == null || TextUtils.isEmpty(ad.pid)) {
                return false;
            }
            if (needImage && !TextUtils.isEmpty(ad.imageUrl) && ad.bitmap == null) {
                return false;
            }
        }
        return true;
    }

    /** When the cached bundle was stored and how long it stays valid, in ms; null when it has no ad of that pid. */
    public static Pair<Long, Long> getCachedCpmAdvertiseTimetag(CpmAdvertiseBundle bundle, String pid) {
        if (bundle == null || bundle.advertises == null || pid == null || !bundle.advertises.containsKey(pid)) {
            return null;
        }
        return new Pair<>(bundle.timeStamp, bundle.cacheTimeInMillis);
    }

    /** Whether the exposure url is one of the cached ads', or names the pid of a cached ad. */
    public static boolean isIfsUrlInCachedCpmAdvertise(CpmAdvertiseBundle bundle, String url) {
        if (bundle == null || bundle.advertises == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Map<String, String> params = UrlUtils.parseO2OUrlParams(url);
        String pid = params == null ? null : params.get("pid");
        for (CpmAdvertise ad : bundle.advertises.values()) {
            if (ad != null && (url.equals(ad.expo) || (pid != null && pid.equals(ad.pid)))) {
                return true;
            }
        }
        return false;
    }
}
