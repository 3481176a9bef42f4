/*
 * Accepts an ad response and turns its first AdInfo into an AdSlot2. canHandle decides whether
 * this handler takes the response. buildSlot creates the slot and passes it to the callback.
 * applyDefaults sets the slot mode, and applyExpiry sets its expiry and may start a preload.
 */
package com.lorradex.ads2;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.autotest.AdChecks;
import com.lorradex.autotest.AdHelper2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdResponse;
import com.lorradex.predict.ChannelRouter;
import com.lorradex.exclusion.AdExclusionUtils;
import com.lorradex.filter.AdFilter;
import com.lorradex.loader.BaseLoader;
import com.lorradex.meta.VersionInfo;
import com.lorradex.request.AdRequest;
import com.lorradex.slot.AdSlot2;

import java.util.List;

@VersionInfo(values = {0, 1, 924, 67})
public class RequestHandler extends BaseHandler {
    public RequestHandler(ChannelRouter loader) {
        super(loader);
    }
    @Override
    public void buildSlot(AdRequest adRequest, List list, BaseLoader.LoadCallback callback) {
        // Only the first entry is used, so the list must be non-empty.
        AdInfo adInfo = (AdInfo) list.get(0);
        AdSlot2 adSlot2 = new AdSlot2(AppContext2.getContext(), adInfo, adRequest);
        if (callback != null) {
            callback.onLoaded(adSlot2);
        }
    }
    @Override
    public boolean canHandle(AdResponse adResponse) {
        if (adResponse == null) {
            return false;
        }
        List<AdInfo> list = adResponse.getAdInfos();
        if (list == null) {
            return false;
        }
        // A null list is rejected, but the list must also be non-empty, or get(0) throws.
        AdInfo adInfo = list.get(0);
        return AdHelper2.isMatched(isEnabled(), adInfo, false) && AdHelper2.getStatus(adInfo) != 0;
    }
    @Override
    public boolean isEnabled() {
        return true;
    }
    @Override
    public void applyDefaults(AdSlot2 adSlot2) {
        adSlot2.setMode(1);
    }
    @Override
    public void applyExpiry(AdRequest adRequests, List<AdInfo> adInfo, AdSlot2 adSlot) {
        AdInfo info2 = adInfo.get(0);
        long expireInterval = info2.getExpireTime();
        if (expireInterval <= 0) {
            // No expiry from the ad: fall back to a fixed lifetime from now.
            adSlot.setExpireTime(System.currentTimeMillis() + 10500000L);
        } else {
            // A positive expire time is taken as seconds and converted to milliseconds, with no
            // current time added. For example, 3600 becomes 3600000.
            adSlot.setExpireTime(expireInterval * 1000);
        }
        // Preloads only when all four checks pass. They run left to right and stop at the first
        // failure.
        if (!AdExclusionUtils.isExcluded(info2)
                && !AdFilter.isFiltered(info2)
                && !AdChecks.isBlocked(info2)
                && info2.isPreloadable()) {
            adSlot.preload();
        }
    }
}
