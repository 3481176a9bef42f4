/*
 * Classifies ad type strings. isInterstitialOrReward matches exactly two literal type names, and
 * isAllowedAdType accepts those same names only once AppContextUtils.isReady() is true.
 */
package com.lorradex.drawable;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.erj.AppContextUtils;

@VersionInfo(value = {0, 1, 452, 218})
public class AdTypeChecker {
    private static transient IpChange $ipChange;

    public static boolean isInterstitialOrReward(String adType) {
        IpChange change = $ipChange;
        // When the $ipChange hook supports this string key, the call goes to the hook with the
        // argument boxed in an array, and its Boolean result is returned instead of running the
        // local check.
        if (AndroidInstantRuntime.support(change, "221755")) {
            Object[] objArr = {adType};
            return ((Boolean) change.ipc$dispatch("221755", objArr)).booleanValue();
        }
        // TextUtils.equals is null-safe, so a null adType yields false. Matching is exact and
        // case-sensitive.
        return TextUtils.equals(adType, "fullscreen_interstitial_ad") || TextUtils.equals(adType, "rewarded_video");
    }

    public static boolean isAllowedAdType(String adType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221752")) {
            Object[] objArr = {adType};
            return ((Boolean) change.ipc$dispatch("221752", objArr)).booleanValue();
        } else if (!AppContextUtils.isReady() || !isInterstitialOrReward(adType)) {
            return false;
        } else {
            return true;
        }
    }
}
