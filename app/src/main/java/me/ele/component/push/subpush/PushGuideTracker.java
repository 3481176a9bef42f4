/*
 * Static helpers that each report one analytics event of the message-subscription and
 * notification-permission flow, holding no state and requiring no order of calls. All methods
 * except the first hand a page label, an event label and the caller's map to
 * UTTrackerUtil.trackExpo or trackClick, together with an anonymous SpmAware that returns four
 * fixed segments. Every method uses the same first two segments, "a2ogi" and "bx716563". The third
 * segment groups the events: cx100091 for subscribing, cx100099 for the permission dialog and
 * cx100107 for the toast.
 */
package me.ele.component.push.subpush;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class PushGuideTracker {

    /**
     * Unlike the other methods, this one takes no caller map and goes through LTracker.popAppear
     * rather than UTTrackerUtil, so nothing the caller collected is attached to this event.
     */
    public static void trackSubscribeComponentAppear(){
        // A fresh map on each call holds only the single "_key_ut_arg1" entry, so no earlier
        // call's data can leak into this event.
        HashMap<String, String> mapWithEmptyAppend = new HashMap<>();
        mapWithEmptyAppend.put("_key_ut_arg1","订阅组件");

        // The first two segments are passed here as one dot-joined string, "a2ogi.bx716563",
        // instead of through an SpmAware.
        LTracker.popAppear(null,
                "a2ogi.bx716563",
                mapWithEmptyAppend);
    }

    /**
     * The caller's map is passed through unchanged, so any entries it needs must already be set
     * when it is handed in.
     */
    public static void trackSubscribeExpo(Map<String,String> mapWithFullAppend) {
        UTTrackerUtil.trackExpo("消息中心2022", "发起订阅", mapWithFullAppend, new UTTrackerUtil.SpmAware() {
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
                // Every exposure method in this class returns an empty fourth segment, while each
                // click method returns its own non-empty value.
                return "";
            }
        });
    }

    /**
     * Success and failure share third segment cx100091 with the subscribe exposure and differ only
     * in their event label and fourth segment, dx102843 here and dx102851 for failure.
     */
    public static void trackSubscribeSuccess(Map<String, String> mapWithFullAppend) {
        UTTrackerUtil.trackClick("消息中心2022", "订阅成功", mapWithFullAppend,new UTTrackerUtil.SpmAware() {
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

    public static void trackSubscribeFail(Map<String, String> mapWithFullAppend) {
        UTTrackerUtil.trackClick("消息中心2022", "订阅失败", mapWithFullAppend,new UTTrackerUtil.SpmAware() {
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
     * This exposure and the accept and decline clicks below all use third segment cx100099, so the
     * dialog and both of its outcomes fall under one group.
     */
    public static void trackOpenPushDialogExpo(Map<String, String> mapWithFullAppend) {
        UTTrackerUtil.trackExpo("消息中心2022", "开启消息通知弹窗", mapWithFullAppend, new UTTrackerUtil.SpmAware() {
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

    /**
     * Declining returns dx102867 and accepting returns dx102859, so the fourth segment alone tells
     * the two choices apart.
     */
    public static void trackDeclinePushClick(Map<String, String> mapWithFullAppend) {
        UTTrackerUtil.trackClick("消息中心2022", "不开启消息通知", mapWithFullAppend, new UTTrackerUtil.SpmAware() {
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

    public static void trackAcceptPushClick(Map<String, String> mapWithFullAppend) {
        UTTrackerUtil.trackClick("消息中心2022", "开启消息通知", mapWithFullAppend, new UTTrackerUtil.SpmAware() {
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
     * This is the only method that uses third segment cx100107, and as an exposure it leaves the
     * fourth segment empty.
     */
    public static void trackPushOffToastExpo(Map<String, String> mapWithFullAppend) {
        UTTrackerUtil.trackExpo("消息中心2022", "未开启通知toast", mapWithFullAppend,new UTTrackerUtil.SpmAware() {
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
}
