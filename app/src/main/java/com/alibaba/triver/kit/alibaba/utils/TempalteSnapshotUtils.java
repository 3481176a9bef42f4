/*
 * Blocks the caller until template snapshot data for a page arrives or a poll budget runs out,
 * then returns it. A Timer task runs at once and then every 50 ms: for shop apps it reads cached
 * mtop data keyed by the app's "ori_url" start param, otherwise it asks PreloadScheduler for a
 * ready TSRResource by start token. The task stores its result in a shared holder, counts down a
 * one-shot latch and cancels the timer. The caller waits on the latch and returns the holder's
 * value, or null if no poll finished in time.
 */
package com.alibaba.triver.kit.alibaba.utils;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRResource;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.prefetch.mtop.ShopFetchCache;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TempalteSnapshotUtils {

    /**
     * Mutable holder so the anonymous timer task can hand its result back through a final local;
     * the field stays null until a poll stores something.
     */
    public static class TemplateSnapshotData {
        public String templateSnapshotData;

        private TemplateSnapshotData() {}
    }

    public static String getTemplateSnapshotData(Page page) {
        final Timer timer = new Timer();
        final TemplateSnapshotData outerData = new TemplateSnapshotData();
        final int count = TBShopOrangeController.getTemplateShopFetchRetryCount();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Poll every 50ms until the data is ready or the retry count is reached
        timer.schedule(new TimerTask() {
            // The first run sees 0, so the give-up case doCount == count is reached on run count +
            // 1.
            public int doCount = 0;

            @Override
            public void run() {
                try {
                    if (TRiverUrlUtils.isShop(page.getApp())) {
                        String mtopData = ShopFetchCache.getInstance().getMtopData(page != null ? page.getApp().getStartParams().getString("ori_url") : null);
                        // Stops on the first non-empty cache hit, or on the last allowed run even
                        // if the data is still empty, storing whatever was read.
                        if (doCount == count || !TextUtils.isEmpty(mtopData)) {
                            outerData.templateSnapshotData = mtopData;
                            countDownLatch.countDown();
                            timer.cancel();
                        }
                    } else {
                        try {
                            if (TextUtils.isEmpty(outerData.templateSnapshotData)) {
                                long appStartToken = page != null && page.getApp() != null ? page.getApp().getStartToken() : -1L;
                                TSRResource readyResult = PreloadScheduler.getInstance().getAndRemoveReadyResult(appStartToken, TSRResource.class);
                                if (doCount == count || readyResult != null) {
                                    outerData.templateSnapshotData = readyResult != null ? readyResult.getTsrData() : null;
                                    countDownLatch.countDown();
                                    timer.cancel();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    doCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 50);
        // With a retry count of 10, runs fire at 0, 50, …, 500 ms and the caller waits at most 500
        // ms for the latch.
        long millis = count * 50;
        try {
            countDownLatch.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return outerData.templateSnapshotData;
    }
}
