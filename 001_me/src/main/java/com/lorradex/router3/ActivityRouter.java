/*
 * Chooses which landing-page Activity class to open for an ad, based on flags read from its
 * CellHolder. resolveActivity tests cases in a fixed priority order, and only the
 * video-with-landing case goes through applyScrollMode. applyScrollMode may swap in the scrolling
 * video activity and writes a JSON payload under "multi_process_data" into the caller's map, so
 * the map is an output as well as an input.
 */
package com.lorradex.router3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.autotest.CellHolder;
import com.lorradex.multiprocess.AdListener;
import com.lorradex.uri.AdUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;

import java.util.Map;

/**
 * 根据广告参数选择 Video/Native/Web 页面。
 */
@VersionInfo(value = {0, 1, 463, 39})
public class ActivityRouter {
    private static transient IpChange $ipChange;

    // Order decides ties: a seven-screen ad wins even if it has video, and a video-page ad that is
    // not web-only goes straight to TTVideoWebPageActivity. An ad with video whose video landing
    // is disabled, or whose video was skipped, falls through to the native-page check and then to
    // the plain web page.
    public static Class<?> resolveActivity(boolean videoSkipped, CellHolder cellHolder, boolean scrollEnabled, Map<String, Object> multiMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224625")) {
            return (Class) change.ipc$dispatch("224625", new Object[]{videoSkipped, cellHolder, scrollEnabled, multiMap});
        }
        if (AdTypeUtils.isSevenScreenAd(cellHolder)) {
            return TTSevenScreenWebPageActivity.class;
        }
        if (AdTypeUtils.isVideoPageAd(cellHolder) && !cellHolder.isWebPageOnly()) {
            return TTVideoWebPageActivity.class;
        }
        if (CellHolder.hasVideo(cellHolder) && !videoSkipped) {
            if (AdUtils.isVideoLandingEnabled(cellHolder)) {
                if (com.lorradex.nativepage.AdUtils.isNativePage(cellHolder)) {
                    return TTNativePageActivity.class;
                }
                if (cellHolder.isWebPageOnly()) {
                    return TTWebPageActivity.class;
                }
                return applyScrollMode(TTVideoWebPageActivity.class, scrollEnabled, cellHolder, multiMap);
            }
        }
        if (com.lorradex.nativepage.AdUtils.isNativePage(cellHolder)) {
            return TTNativePageActivity.class;
        }
        return TTWebPageActivity.class;
    }

    // Acts only when activity is TTVideoWebPageActivity and scrollEnabled is true, and otherwise
    // returns the input class. Any Throwable returns the original class, possibly after the map
    // was already written.
    private static Class applyScrollMode(Class activity, boolean scrollEnabled, CellHolder cellHolder, Map<String, Object> multiMap2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224627")) {
            return (Class) change.ipc$dispatch("224627", new Object[]{activity, scrollEnabled, cellHolder, multiMap2});
        }
        if (!TTVideoWebPageActivity.class.equals(activity)){
            return activity;
        }
        if(!scrollEnabled){
            return activity;
        }
        try {
            if (multiMap2 != null) {
                // The payload is written before the scroll-rate checks, so the map gets it even
                // when the result stays the non-scrolling activity.
                AdListener adListener = new AdListener();
                adListener.progress=100;
                adListener.enabled = true;
                adListener.scrollable = AdUtils.canScrollVideo(cellHolder);
                multiMap2.put("multi_process_data", adListener.toJson().toString());
            }
            // A rate of 0 selects the scrolling page without consulting canScrollVideo.
            if (cellHolder.getScrollRate() == 0) {
                return TTVideoScrollWebPageActivity.class;
            }
           // Rates 1 to 99 also need canScrollVideo; for example 50 with scrolling allowed gives
           // TTVideoScrollWebPageActivity, while 100 or a negative rate keeps
           // TTVideoWebPageActivity.
           if (cellHolder.getScrollRate() > 0 && 100 > cellHolder.getScrollRate() && AdUtils.canScrollVideo(cellHolder)) {
                return TTVideoScrollWebPageActivity.class;
            }
            return activity;
        } catch (Throwable th) {
            return activity;
        }
    }
}
