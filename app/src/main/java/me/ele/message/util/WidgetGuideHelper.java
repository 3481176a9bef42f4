/*
 * Decides when to pop up a prompt that invites the user to pin the message widget. It counts
 * qualifying events per calendar day in Hawk. recordWidgetClick and recordWidgetDetailEnter add to
 * their daily counters only while the remote switch is on, pinning is possible, and no prompt has
 * been shown today. showWidgetGuideIfEligible dispatches the popup once both counters reach 2 on
 * the same day, then records a show that blocks further counting and showing for the rest of that
 * day. Each counter keeps its count under the event key and the day's start millis under event +
 * "_time", so counts reset when the day changes.
 */
package me.ele.message.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.net.URLEncoder;
import java.util.Calendar;

import me.ele.android.widget.service.AppWidgetUtils;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;

public class WidgetGuideHelper {
    
    private static transient IpChange $ipChange;
    
    private static final String SHOW_EVENT_KEY = "message_widget_guide_show";
    private static final String CLICK_EVENT_KEY = "message_widget_guide_click";
    private static final String ENTER_DETAIL_EVENT_KEY = "message_widget_guide_enter_detail";
    
    private static boolean isWidgetGuideEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40224")) {
            return ((Boolean) ipChange.ipc$dispatch("40224", new Object[0])).booleanValue();
        }
        // When no remote value exists, the default "1" leaves the guide enabled. Any other value
        // disables it.
        return TextUtils.equals(OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android", "widget_guide", "1"), "1");
    }
    
    public static boolean showWidgetGuideIfEligible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40321")) {
            return ((Boolean) ipChange.ipc$dispatch("40321", new Object[0])).booleanValue();
        }
        // For example, two widget clicks and two detail entries today with no show today trigger
        // the popup. The show count then becomes 1, so later calls that day return false.
        if (isWidgetGuideEnabled() && AppWidgetUtils.canRequestPinWidget("widget_message") && getWidgetEventCount(SHOW_EVENT_KEY) == 0 && getWidgetEventCount(CLICK_EVENT_KEY) >= 2 && getWidgetEventCount(ENTER_DETAIL_EVENT_KEY) >= 2) {
            // Fixed popup URL whose params query value is already URL-encoded.
            SchemeDispatcher.dispatchUrl(BaseApplication.get(), "eleme://waimai_popup_alert?type=5&epops_stack=1&scene_name=home_widget_intro_popup&close_on_disappear=1&params=%7B%22mainTitle%22%3A%20%22%E6%B7%BB%E5%8A%A0%E5%B0%8F%E7%BB%84%E4%BB%B6%E5%88%B0%E6%A1%8C%E9%9D%A2%22%2C%22subTitle%22%3A%20%22%E6%B6%88%E6%81%AF%E4%B8%8D%E9%94%99%E8%BF%87%E4%B8%8D%E6%89%93%E6%89%B0%22%7D");
            recordWidgetEvent(SHOW_EVENT_KEY);
            return true;
        }
        return false;
    }

    /**
     * 展示自定义小组件引导弹框
     *
     * @param mainTitle 主标题
     * @param subTitle 副标题
     * @param buttonTitle 按钮标题
     * @param rightImage 右侧图片 URL
     * @param buttonActionURL 按钮跳转 URL
     */
    public static void showWidgetIntroPopup(String mainTitle, String subTitle, String buttonTitle, String rightImage, String buttonActionURL) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40333")) {
            ipChange.ipc$dispatch("40333", new Object[]{mainTitle, subTitle, buttonTitle, rightImage, buttonActionURL});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("mainTitle", mainTitle);
        params.put("subTitle", subTitle);
        params.put("buttonTitle", buttonTitle);
        params.put("rightImage", rightImage);
        params.put("buttonActionURL", buttonActionURL);
        // The JSON is URL-encoded so it travels as a single params query value.
        String encodedParams = URLEncoder.encode(params.toJSONString());
        SchemeDispatcher.dispatchUrl(BaseApplication.get(), "eleme://waimai_popup_alert?type=5&epops_stack=1&scene_name=home_widget_intro_popup&params=" + encodedParams);
    }

    public static void recordWidgetDetailEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40226")) {
            ipChange.ipc$dispatch("40226", new Object[0]);
            return;
        }
        if (isWidgetGuideEnabled() && AppWidgetUtils.canRequestPinWidget("widget_message") && getWidgetEventCount(SHOW_EVENT_KEY) == 0) {
            recordWidgetEvent(ENTER_DETAIL_EVENT_KEY);
        }
    }

    public static void recordWidgetClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40218")) {
            ipChange.ipc$dispatch("40218", new Object[0]);
            return;
        }
        if (isWidgetGuideEnabled() && AppWidgetUtils.canRequestPinWidget("widget_message") && getWidgetEventCount(SHOW_EVENT_KEY) == 0) {
            recordWidgetEvent(CLICK_EVENT_KEY);
        }
    }

    public static void recordWidgetEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40297")) {
            ipChange.ipc$dispatch("40297", new Object[]{event});
            return;
        }
        // If today already has a count, it is incremented. Otherwise the count restarts at 1 and
        // today's start is stamped. For example, a count of 2 stamped yesterday becomes 1 stamped
        // today on the first event.
        long todayMillis = getTodayStartMillis();
        int newNumber = getEventCountForDay(event, todayMillis);
        if (newNumber > 0) {
            Hawk.put(event, Integer.valueOf(1 + newNumber));
        } else {
            Hawk.put(event, 1);
            Hawk.put(event + "_time", Long.valueOf(todayMillis));
        }
    }

    public static int getWidgetEventCount(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40243")) {
            return ((Integer) ipChange.ipc$dispatch("40243", new Object[]{event})).intValue();
        }
        return getEventCountForDay(event, getTodayStartMillis());
    }

    private static int getEventCountForDay(String event, long todayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40256")) {
            return ((Integer) ipChange.ipc$dispatch("40256", new Object[]{event, Long.valueOf(todayMillis)})).intValue();
        }
        // A stored count is trusted only if its stamp equals today's start exactly. The default
        // stamp of 0 never matches, so an unseen event reads as 0.
        long lastEventTimeMillis = ((Long) Hawk.get(event + "_time", 0L)).longValue();
        if (todayMillis == lastEventTimeMillis) {
            return ((Integer) Hawk.get(event, 0)).intValue();
        }
        return 0;
    }

    private static long getTodayStartMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40284")) {
            return ((Long) ipChange.ipc$dispatch("40284", new Object[0])).longValue();
        }
        Calendar todayStartCalendar = Calendar.getInstance();
        // Fields 11–14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them gives local
        // midnight, a value that stays the same for every call within a day and so serves as the
        // day key.
        todayStartCalendar.set(11, 0);
        todayStartCalendar.set(12, 0);
        todayStartCalendar.set(13, 0);
        todayStartCalendar.set(14, 0);
        return todayStartCalendar.getTimeInMillis();
    }
}
