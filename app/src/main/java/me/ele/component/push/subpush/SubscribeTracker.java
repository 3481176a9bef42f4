/*
 * Sends fixed user-tracking events for the subscription and notification-guide flow. Every method
 * except trackPageAppear calls UTTrackerUtil with the event group "消息中心2022", an event name, the
 * caller's data map, and an anonymous BaseSpmTrackable whose four getters return constant
 * segments. Exposure events use trackExpo and leave the fourth segment empty, while click events
 * use trackClick with a distinct fourth segment. Every method uses the same first two segments,
 * which joined with a dot equal the page id sent by trackPageAppear. PushGuideHandler's
 * constructor calls trackPageAppear.
 */
package me.ele.component.push.subpush;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class SubscribeTracker {

    /**
     * 页面曝光
     */
    public static void trackPageAppear() {
        // The page-exposure event goes straight to LTracker rather than through UTTrackerUtil,
        // with a null first argument and a single property.
        HashMap<String, String> pageProperties = new HashMap<String, String>();
        // The _key_ut_arg1 property carries the title string for this exposure.
        pageProperties.put("_key_ut_arg1", "订阅组件");// 页面title
        LTracker.popAppear(null, "a2ogi.bx716563", pageProperties);
    }

    /**
     * 发起订阅
     */
    public static void trackSubscribeStart(final Map<String, String> data) {
        // Shares its third segment with the failure and success clicks below, which differ from it
        // only in their name and fourth segment.
        UTTrackerUtil.trackExpo("消息中心2022", "发起订阅", data, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx716563";
            }

            @Override
            public String getSpmc() {
                return "cx100091";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    /**
     * 订阅失败
     */
    public static void trackSubscribeFailure(final Map<String, String> data) {
        // Sent as a click rather than an exposure, although it reports an outcome; the caller's
        // data map is passed on as given.
        UTTrackerUtil.trackClick("消息中心2022", "订阅失败", data, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx716563";
            }

            @Override
            public String getSpmc() {
                return "cx100091";
            }

            @Override
            public String getSpmd() {
                return "dx102851";
            }
        });
    }

    /**
     * 订阅成功
     */
    public static void trackSubscribeSuccess(final Map<String, String> data) {
        // Has the same three leading segments as the failure event; only the name and the fourth
        // segment tell them apart, so a changed segment must stay distinct from dx102851.
        UTTrackerUtil.trackClick("消息中心2022", "订阅成功", data, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx716563";
            }

            @Override
            public String getSpmc() {
                return "cx100091";
            }

            @Override
            public String getSpmd() {
                return "dx102843";
            }
        });
    }

    /**
     * 未开启通知toast
     */
    public static void trackNotifyDisabledToastExpose(final Map<String, String> data) {
        // Uses its own third segment, unlike the dialog events below, and an empty fourth segment
        // like the other exposures.
        UTTrackerUtil.trackExpo("消息中心2022", "未开启通知toast", data, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx716563";
            }

            @Override
            public String getSpmc() {
                return "cx100107";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    /**
     * 开启消息通知
     */
    public static void trackNotifyEnableClick(final Map<String, String> data) {
        // The dialog exposure and its two button clicks share third segment cx100099; the enable
        // and decline clicks differ only in name and fourth segment.
        UTTrackerUtil.trackClick("消息中心2022", "开启消息通知", data, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx716563";
            }

            @Override
            public String getSpmc() {
                return "cx100099";
            }

            @Override
            public String getSpmd() {
                return "dx102859";
            }
        });
    }

    /**
     * 不开启消息通知
     */
    public static void trackNotifyDeclineClick(final Map<String, String> data) {
        // The fourth segment must differ from the enable click's, or the two clicks would report
        // identical segments.
        UTTrackerUtil.trackClick("消息中心2022", "不开启消息通知", data, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx716563";
            }

            @Override
            public String getSpmc() {
                return "cx100099";
            }

            @Override
            public String getSpmd() {
                return "dx102867";
            }
        });
    }

    /**
     * 开启消息通知弹窗
     */
    public static void trackNotifyDialogExpose(final Map<String, String> data) {
        // Exposure paired with the enable and decline clicks above, with an empty fourth segment
        // like the other exposures.
        UTTrackerUtil.trackExpo("消息中心2022", "开启消息通知弹窗", data, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx716563";
            }

            @Override
            public String getSpmc() {
                return "cx100099";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }
}
