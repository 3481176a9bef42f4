/*
 * Wraps the first ad of a response in an ExpiryRecord, gives that record to the load callback,
 * sets its expiry from the ad's lifetime and may lock it. handleResponse leads to applyExpiry, and
 * handleResult leads to markStale. needsReload judges only the first ad of a response.
 */
package com.lorradex.ads2;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdChecks;
import com.lorradex.autotest.AdChecks2;
import com.lorradex.autotest.AdHelper2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdResponse;
import com.lorradex.cache.ExpiryRecord;
import com.lorradex.exclusion.AdExclusionUtils;
import com.lorradex.filter.AdFilter;
import com.lorradex.loader.BaseLoader;
import com.lorradex.predict.ChannelRouter;
import com.lorradex.request.AdRequest;

import java.util.List;

/**
 * 为广告缓存记录设置到期时间和状态
 */
@VersionInfo(value = { 0, 1, 924, 39 })
public class ExpiryHandler extends BaseHandler {
    public ExpiryHandler(ChannelRouter router) {
        super(router);
    }

    @Override
    public boolean needsReload(AdResponse rsp) {
        if (rsp != null) {
            List<AdInfo> ads = rsp.getAds();
            if (ads != null) {
                // The ad list must hold at least one ad, because an empty list throws here.
                AdInfo ad = ads.get(0);
                if (AdChecks2.isBlocked(ad)) {
                    // For a blocked ad, the answer depends only on its config status. AdHelper2 is
                    // consulted only for ads that are not blocked.
                    return ad.getConfig().getStatus() != 1;
                } else if (AdHelper2.check(this.isEnabled(), ad, false)) {
                    return AdHelper2.getCode(ad) != 0;
                } else return false;
            }
        }
        return false;
    }

    /**
     * 返回广告结果处理
     */
    @Override
    public void dispatchResult(AdRequest req, List fullInfo, BaseLoader.LoadCallback callback) {
        // The raw list's first element must be an AdInfo, or the cast fails. The record is built
        // even when no callback is given.
        AdInfo ad = (AdInfo) fullInfo.get(0);
        ExpiryRecord cacheRec = new ExpiryRecord(AppContext2.getContext(), ad, req);
        if (callback != null)
            callback.onLoaded(cacheRec);
    }

    /**
     * 根据广告数据设置缓存记录的到期时间
     */
    public void applyExpiry(AdRequest req, List<AdInfo> resp, ExpiryRecord cached) {
        // 广告未带到期时间时使用的默认有效期（毫秒）
        long t = 10500000;

        AdInfo info = resp.get(0);

        // A lifetime of 0 or less gives the current time plus 10,500,000 ms, which is 175 minutes.
        // A lifetime of 600 gives 600000, with no current time added.
        if (info.getLifetime() <= 0) {
            cached.setExpiry(System.currentTimeMillis() + t);
        } else {
            // 下发的值以秒为单位
            cached.setExpiry(info.getLifetime() * 1000L);
        }

        /* 如果进行了排除、过滤、检查或者广告设置为不持久，那么跳过锁定 */
        if (!AdExclusionUtils.isExcluded(info)
                && !AdFilter.matches(info)
                && !AdChecks.isInvalid(info)
                && info.isPersistent()) {
            cached.lock();
        }
    }

    @Override
    public void handleResult(Object cacheRec) {
        markStale((ExpiryRecord) cacheRec);
    }

    /**
     * 将缓存记录的状态置为 1
     */
    public void markStale(ExpiryRecord cacheRec) {
        cacheRec.setStatus(1);
    }

    @Override
    public void handleResponse(AdRequest req, List fullInfo, Object cacheRec) {
        applyExpiry(req, fullInfo, (ExpiryRecord) cacheRec);
    }

    @Override
    public boolean isEnabled() {
        // Because this is fixed to false, needsReload always passes false as AdHelper2.check's
        // first argument.
        return false;
    }
}
