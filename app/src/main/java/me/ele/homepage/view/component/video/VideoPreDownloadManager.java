/*
 * Process-wide singleton whose preLoad, for a non-empty video url, reports a video startup event
 * through HomePageTracker with the time measured from the call's start, the caller's block name
 * and the url in an extra map. Anything thrown while reporting is caught and printed, so preLoad
 * never throws.
 */
package me.ele.homepage.view.component.video;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;
import me.ele.warlock.walle.util.Utils;

public class VideoPreDownloadManager {

    private static final String TAG = "VideoPreDownloadManager";

    private static transient IpChange $ipChange;

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the single
     * instance lazily and only once.
     */
    private static final class SingletonHolder {
        private static final VideoPreDownloadManager INSTANCE = new VideoPreDownloadManager();
    }

    public static VideoPreDownloadManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "48167")) {
            return (VideoPreDownloadManager) $ipChange.ipc$dispatch("48167", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 预下载
     *
     * @param url   视频地址
     * @param block 上报用的模块名
     */
    public void preLoad(Context context, final String url, final String block) {
        if (AndroidInstantRuntime.support($ipChange, "48171")) {
            $ipChange.ipc$dispatch("48171", new Object[]{this, context, url, block});
            return;
        }
        // The start time is taken before the url check; Utils.consume(start) later turns it into
        // the duration that is reported.
        final long start = System.currentTimeMillis();

        // An empty or null url returns before any report is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            final String finalOriginUrl = "";
            final boolean hasCache = !TextUtils.isEmpty(finalOriginUrl);

            Map<String, Object> extra = new HashMap<>();
            extra.put("videoUrl", url);
            HomePageTracker.reportVideoStartup(hasCache, Utils.consume(start), false, block, extra);

            Log.i(TAG, "preLoad finish url=" + finalOriginUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
