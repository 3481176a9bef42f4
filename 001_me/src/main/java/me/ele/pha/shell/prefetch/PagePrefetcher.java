/*
 * Starts page data prefetches through PrefetchScheduler.triggerBefore, gated by the Orange switch
 * enable_page_prefetch in android_pha_config. Repeats are suppressed in two ways. The static
 * prefetchUrl blocks the same full URL string for PREFETCH_INTERVAL_MS, using a list whose entries
 * are removed by a delayed main-handler task. The instance prefetchPage keys on scheme, host and
 * path and blocks that key until clearRecent, unless updateIfExist is set. dispatchPrefetch
 * reaches an activity's own PagePrefetcher through getShellHelper.
 */
package me.ele.pha.shell.prefetch;

import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.eleadapter.business.util.MainHandler2;
import me.ele.pha.shell.ui.ElePhaActivity;

public class PagePrefetcher {

    private static final int PREFETCH_INTERVAL_MS = 1000;
    /**
     * Shared by all callers of prefetchUrl. Each entry lives for PREFETCH_INTERVAL_MS after it is
     * added.
     */
    private static List<String> recentRequests = new ArrayList<>();
    /**
     * Keys already prefetched by this instance. They stay until clearRecent runs.
     */
    private List<String> recentUrls = new ArrayList<>();

    private static transient IpChange $ipChange;

    public static void prefetchUrl(final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148882")) {
            ipChange.ipc$dispatch("148882", new Object[]{url});
            return;
        }
        try {
            if (!isPrefetchEnabled()) {
                return;
            }
            // The full string is compared, query included. The same URL sent twice within 1000 ms
            // fires once; URLs that differ only in query both fire.
            if (!recentRequests.contains(url)) {
                LogUtils.logd("触发预请求:" + url);
                PrefetchScheduler.getInstance().triggerBefore(Uri.parse(url));
                recentRequests.add(url);
                // The delayed removal reopens the URL for prefetching once the interval has
                // passed.
                MainHandler2.handler.postDelayed(new Runnable() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "148916")) {
                            ipChange1.ipc$dispatch("148916", new Object[]{this});
                            return;
                        }
                        recentRequests.remove(url);
                    }
                }, PREFETCH_INTERVAL_MS);

            } else {
                LogUtils.logd(PREFETCH_INTERVAL_MS + "毫秒内禁止重复预请求，自动取消:" + url);
            }
        } catch (Exception e) {

        }
    }

    public static boolean isPrefetchEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148878")) {
            return (Boolean) ipChange.ipc$dispatch("148878", new Object[0]);
        }
        // Only the exact string "true" enables prefetching; a missing key falls back to "true".
        return "true".equals(OrangeConfig.getInstance().getConfig("android_pha_config", "enable_page_prefetch", "true"));
    }


    public void clearRecent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148870")) {
            ipChange.ipc$dispatch("148870", new Object[]{this});
            return;
        }
        // Clears only this instance's keys; the static recentRequests list is not touched.
        recentUrls.clear();
    }

    private static void prefetchOnActivity(ElePhaActivity activity, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148887")) {
            ipChange.ipc$dispatch("148887", new Object[]{activity, url});
            return;
        }
        dispatchPrefetch(activity, url, false);
    }

    private static void dispatchPrefetch(ElePhaActivity activity, String url, boolean updateIfExist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148891")) {
            ipChange.ipc$dispatch("148891", new Object[]{activity, url, Boolean.valueOf(updateIfExist)});
            return;
        }
        // A null activity or a null shell helper means no prefetch. Throwables are printed and
        // swallowed.
        if (activity != null) {
            try {
                PagePrefetcher shellHelper = activity.getShellHelper();
                if (shellHelper != null) {
                    shellHelper.prefetchPage(url, updateIfExist);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    private void prefetchPage(String url, boolean updateIfExist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148899")) {
            ipChange.ipc$dispatch("148899", new Object[]{this, url, Boolean.valueOf(updateIfExist)});
            return;
        }
        try {
            if (!isPrefetchEnabled()) {
                return;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            // Query and fragment are left out of the key, so two URLs that differ only in query
            // count as the same page here.
            String key = scheme + "://" + host + path;
            if (!recentUrls.contains(key) || updateIfExist) {
                LogUtils.logd("触发预请求:" + url);
                PrefetchScheduler.getInstance().triggerBefore(Uri.parse(url));

                // Removing before adding keeps each key in the list only once, even when
                // updateIfExist forces a repeat.
                recentUrls.remove(key);
                recentUrls.add(key);
            } else {
                LogUtils.logd("禁止重复预请求，自动取消:" + url);
            }
        } catch (Exception e) {

        }
    }
}
