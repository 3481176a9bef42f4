/*
 * Triggers H5 prefetching through TSchedule from a single shared instance. scheduleH5Prefetch
 * first records the page URL for the business code and then requests an "idle" preload for that
 * code. Any Throwable is logged rather than rethrown.
 */
package com.taobao.pha.tb.preload;

import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleStatus;
import com.taobao.pha.core.utils.LogUtils;

public class PhaPrefetchScheduler {
    public static PhaPrefetchScheduler instance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialised only when instance() first reads INSTANCE, which gives lazy,
     * JVM-synchronised creation.
     */
    public static class Holder {
        private static PhaPrefetchScheduler INSTANCE = new PhaPrefetchScheduler();

        private Holder() {}
    }

    public void scheduleH5Prefetch(String bizCode, String h5Url) {
        try {
            LogUtils.logi("PhaPrefetchScheduler.scheduleH5Prefetch:h5Url=" + h5Url + ",bizCode=" + bizCode);
            // updatePageUrl catches its own errors, so the preload below still runs even when
            // recording the URL fails.
            updatePageUrl(bizCode, h5Url);
            TSchedule.preload("idle", bizCode);
        } catch (Throwable e) {
            LogUtils.loge("PhaPrefetchScheduler.scheduleH5Prefetch:" + e.toString());
        }
    }

    /**
     * Also callable alone to change the URL stored for a bizCode without starting a preload.
     */
    public void updatePageUrl(String bizCode, String h5Url) {
        try {
            TScheduleStatus.updatePageUrl(bizCode, h5Url);
        } catch(Throwable throwable) {
            LogUtils.loge("PhaPrefetchScheduler.updatePageUrl:" + throwable.toString());
        }
    }
}
