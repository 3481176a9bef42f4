/*
 * Supplies the three objects a DownloadManager3 needs through its ServiceCreator contract: a
 * DefaultDownloadConfig, a DownloadServiceClient, and an SqlDownloadCacheAidlWrapper that reports
 * readiness through the given callback. Each method first checks the static $ipChange, and when
 * AndroidInstantRuntime.support accepts it for that method's id, it returns the cast result of
 * ipc$dispatch instead of building the object.
 */
package com.lorradex.download11;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download12.DefaultDownloadConfig;
import com.lorradex.download12.DownloadServiceClient;
import com.lorradex.downloader.db.SqlDownloadCacheAidlWrapper;

/**
 * 下载服务 创建工厂类
 */
@VersionInfo(value = {0, 1, 108, 396})
public class DownloadServiceFactory implements DownloadManager3.ServiceCreator {
    // Never assigned in this class, so it stays null unless set from outside; each method reads it
    // before its normal path.
    private static transient IpChange $ipChange;

    /**
     * 创建默认的下载配置
     */
    @Override
    public DownloadConfig createIndependentService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "213191")) {
            return (DownloadConfig) change.ipc$dispatch("213191", new Object[]{this});
        }
        return new DefaultDownloadConfig();
    }

    /**
     * 下载部分创建对象
     */
    @Override
    public DownloadServiceApi createDownloadService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "213180")) {
            return (DownloadServiceApi) change.ipc$dispatch("213180", new Object[]{this});
        }
        return new DownloadServiceClient();
    }

    /**
     * 缓存相关的服务
     */
    @Override
    public CacheBinder createService(DownloadManager3.ServiceCreator.ReadyCallback readyCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "213197")) {
            return (CacheBinder) change.ipc$dispatch("213197", new Object[]{this, readyCallback});
        }
        SqlDownloadCacheAidlWrapper aidlWrapper = new SqlDownloadCacheAidlWrapper();
        // The callback is attached before the wrapper is returned, so the caller's readyCallback
        // is in place before the cache is used.
        aidlWrapper.setCacheListener(readyCallback);
        return aidlWrapper;
    }
}
