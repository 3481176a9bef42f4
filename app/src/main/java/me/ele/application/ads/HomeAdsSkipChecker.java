/*
 * Decides whether a launch link should skip the home-page ads. A downgrade switch from launcher
 * config turns the check off. A link that starts with the home scheme skips directly. An http or
 * ltraffic link skips only when its url query parameter starts with the home scheme.
 */
package me.ele.application.ads;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.LauncherConfig;

public class HomeAdsSkipChecker {
    private static transient IpChange $ipChange;
    private static final String HOME_SCHEME = "eleme://home";
    private static final String LTRAFFIC_SCHEME = "eleme://ltraffic";
    private static final String ENABLED_FLAG = "1";

    /**
     * 判断是否需要跳过首页广告
     */
    public static boolean shouldSkipAds(@Nullable Uri uri) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for key "35000", the whole call is handed to $ipChange
        // and its result is returned, so nothing below runs.
        if (AndroidInstantRuntime.support(ipChange, "35000")) {
            return (boolean) ipChange.ipc$dispatch("35000", new Object[]{uri});
        }
        // 降级开关开启时，不走跳过广告逻辑
        if (ENABLED_FLAG.equals(LauncherConfig.getConfig("boost_external_link_home_skip_ads_downgrade"))) {
            return false;
        }
        if (uri == null) {
            return false;
        }
        String uriStr = uri.toString();
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        // 承接scheme直接判断
        if (uriStr.startsWith(HOME_SCHEME)) {
            return true;
        }
        try {
            // http/ltraffic链接只判断url参数指向的页面
            if (uriStr.startsWith("http") || uriStr.startsWith(LTRAFFIC_SCHEME)) {
                Uri linkUri = Uri.parse(uriStr);
                if (linkUri == null) {
                    return false;
                }
                String url = linkUri.getQueryParameter("url");
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith(HOME_SCHEME)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // 解析失败按不跳过处理
        }

        return false;
    }
}
