/*
 * Stops the interceptor chain when the response carries no ad item. In that case it builds error
 * 840040, reports the failure twice through AdReporter with an elapsed timing recorded after each
 * report, and ends with response.onFailure. When an item is present, it hands control to the next
 * interceptor through chain.proceedFrom.
 */
package com.lorradex.zy;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.label.AdItem;
import com.lorradex.bf.AdError;
import com.lorradex.init.TimingUtil;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.mediation2.AdRequestInfo;
import com.lorradex.tr.AdResponse;
import com.lorradex.zs.VersionInfo;

/**
 * adapter 为空拦截
 */
@VersionInfo(classVersion = {0, 1, 410, 57})
public class AdapterInterceptor implements Interceptor2 {
    private static transient IpChange $ipChange;


    @Override
    public void intercept(Chain chain) {
        // When the runtime reports support for id 220035, the call is dispatched through ipChange
        // and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220035")) {
            ipChange.ipc$dispatch("220035", new Object[]{this, chain});
            return;
        }

        AdResponse response = chain.getResponse();
        AdRequestInfo request = chain.getRequest();

        AdItem adItem = response.getItem();
        if (adItem == null) {
            // The item is null in this branch, so every report and timing-key call below receives
            // null as the item.
            AdError adError = new AdError(840040, AdError.messageFor(840040));
            adError.put("is_dex_adapter", response.isDexAdapter() ? 1 : 0);
            AdReporter.report(adItem, request.getCacheSettings(), "", response.getPriority(), 2, response.getSlot(), response.isPreload(), response.getSource(), adError, -1L, request.getSettings().tag, false, SystemClock.elapsedRealtime() - request.getStartTime());
            TimingUtil.putElapsed(request.getTimingJson(), request.getTimingKey(adItem), request.getStartTime());
            AdReporter.report(adError, request.getCacheSettings(), adItem, response.getSlot(), response.isPreload(), response.getSource(), "", 0L, null, null, null, 0L);
            TimingUtil.putElapsed(request.getTimingJson(), request.getFailureKey(adItem), request.getStartTime());
            // No proceedFrom call follows the failure, so later interceptors never run for this
            // response.
            response.onFailure(adError, adItem);
        } else {
            chain.proceedFrom(this);
        }

    }


}
