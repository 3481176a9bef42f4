/*
 * Throttles page prefetching: when the remote switch allows it, a URL goes to the prefetch
 * scheduler only if the same string was not triggered in the last second. A static list holds URLs
 * in cooldown; a delayed main-handler task removes each one, or clearList empties it.
 */
package com.taobao.pha.core.utils;

import android.net.Uri;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.eleadapter.business.util.MainHandler2;

/**
 * 同一时间不能重复预请求之类的限制
 */
public class PHAPrefetchSchedulerUtil {

    private final static int MAX_TIME = 1000;
    /**
     * 发送请求后，1000毫秒内不能重复发送
     */
    private static List<String> sSchedulerList = new ArrayList<>();

    public static void triggerBefore(final String url) {
        try {
            if (!enablePagePrefetch()) {
                return;
            }
            if (!sSchedulerList.contains(url)) {
                LogUtils.logd("触发预请求:" + url);
                PrefetchScheduler.getInstance().triggerBefore(Uri.parse(url));
                sSchedulerList.add(url);
                // A trigger at t=0 blocks repeats of that URL until about t=1000 ms.
                MainHandler2.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sSchedulerList.remove(url);
                    }
                }, MAX_TIME);
            } else {
                LogUtils.logd("1000毫秒内禁止重复预请求，自动取消:" + url);
            }
        } catch (Exception e) {
        }
    }

    public static void clearList() {
        sSchedulerList.clear();
    }

    public static boolean enablePagePrefetch() {
        // The switch defaults to "true"; the comparison is case-sensitive, so "TRUE" disables
        // prefetch.
        return "true".equals(OrangeConfig.getInstance().getConfig("android_pha_config", "enable_page_prefetch", "true"));
    }

}
