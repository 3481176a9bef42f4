/*
 * Fails the response when the download status controller finds a match for the request's cache
 * settings and the response's ad item; otherwise it passes control on. On a match it reports error
 * 81018 with the match's message, records timings, and calls response.onFailure without advancing
 * the chain.
 */
package com.lorradex.zy;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.label.AdItem;
import com.lorradex.bf.AdError;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.kc.AdTracker;
import com.lorradex.init.TimingUtil;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.mediation2.AdRequestInfo;
import com.lorradex.tr.AdResponse;
import com.lorradex.yy.DownloadStatusControllerImpl;
import com.lorradex.zs.VersionInfo;

/**
 * 检查数据下载状态 数据上报
 */
@VersionInfo(classVersion = {0, 1, 410, 218})
public class ReportInterceptor implements Interceptor2 {

    private static transient IpChange $ipChange;

    @Override
    public void intercept(Chain chain) {
        // When the runtime reports support for id 220036, the call is dispatched through ipChange
        // and the check below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220036")) {
            ipChange.ipc$dispatch("220036", new Object[]{this, chain});
            return;
        }
        AdRequestInfo request = chain.getRequest();
        AdResponse response = chain.getResponse();

        // If the request, response, cache settings or item is null, no lookup happens and control
        // falls through to proceedFrom.
        if (request != null && response != null) {
            CacheSettingsWrapper cacheSettings = request.getCacheSettings();
            AdItem adItem = response.getItem();
            if (cacheSettings != null && adItem != null) {
                DownloadStatusControllerImpl.Match find = DownloadStatusControllerImpl.find(cacheSettings, adItem);
                if (find != null) {
                    AdError adError = new AdError(81018, find.message);
                    adError.put("is_dex_adapter", response.isDexAdapter() ? 1 : 0);
                    // Both reports use the tracking key that AdTracker holds for the item's source
                    // key. Each report is followed by a timing entry measured from the request's
                    // start time, first under the timing key and then under the failure key.
                    AdReporter.report(adItem, cacheSettings, AdTracker.getInstance().getTrackingKey(adItem.getSourceKey()), response.getPriority(), 2, response.getSlot(), response.isPreload(), response.getSource(), adError, -1L, false, false, SystemClock.elapsedRealtime() - request.getStartTime());
                    TimingUtil.putElapsed(request.getTimingJson(), request.getTimingKey(adItem), request.getStartTime());
                    AdReporter.report(adError, cacheSettings, adItem, response.getSlot(), response.isPreload(), response.getSource(), AdTracker.getInstance().getTrackingKey(adItem.getSourceKey()), 0L, null, null, null, 0L);
                    TimingUtil.putElapsed(request.getTimingJson(), request.getFailureKey(adItem), request.getStartTime());
                    response.onFailure(adError, adItem);
                    // Returning here keeps later interceptors from running for this response.
                    return;
                }
            }
        }


        chain.proceedFrom(this);
    }
}
