/*
 * Turns an AdLoadCallback into an AppDownloadListener so that download and install events reach
 * the callback. Converter.convert returns either an object from the IpChange dispatch or an
 * anonymous listener that captures the callback. Each listener method first asks
 * AndroidInstantRuntime.support with its own string key. If support is true, the call and its
 * arguments go to ipc$dispatch instead of the callback. Otherwise the event is forwarded to the
 * callback when it is not null, and dropped when it is null.
 */
package com.lorradex.zo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.callback.AdLoadCallback;
import com.lorradex.annotation.VersionInfo;

/**
 * 自定义APP下载监听
 *
 */
public interface AppDownloadListener {

    /**
     * 空闲状态
     */
    public void onIdle();

    /**
     * 下载APP中
     *
     * @param totalBytes  总长度
     * @param currBytes   已下载的
     * @param fileName    文件名
     * @param appName     APP名
     */
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    /**
     * 下载暂停
     *
     * @param totalBytes  总长度
     * @param currBytes   已下载的
     * @param fileName    文件名
     * @param appName     APP名
     */
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    /**
     * 下载失败
     *
     * @param totalBytes  总长度
     * @param currBytes   已下载的
     * @param fileName    文件名
     * @param appName     APP名
     */
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    /**
     * 下载完成
     *
     * @param totalBytes  总长度
     * @param fileName    文件名
     * @param appName     APP名
     */
    public void onDownloadFinished(long totalBytes, String fileName, String appName);

    /**
     * 安装完成
     *
     * @param extValue    扩展值
     * @param appName     APP名
     */
    public void onInstalled(String extValue, String appName);

    /**
     * 将回调封装为下载监听，回调为空时各事件被忽略
     *
     */
    @VersionInfo(versions = {0, 1, 611, 1952})
    final class Converter {
        // The IpChange that convert checks on each call. It is read into a local first, so the
        // support check and the dispatch both use the same reference.
        private static transient IpChange $ipChange;

        // A null callback is accepted and gives a listener whose events have no effect, unless
        // dispatch takes over.
        public static AppDownloadListener convert(final AdLoadCallback callback) {
            IpChange ipChange = $ipChange;
            // When support is true, the result of ipc$dispatch is cast to AppDownloadListener and
            // no anonymous listener is created. A non-listener result would throw
            // ClassCastException here.
            return AndroidInstantRuntime.support(ipChange, "227568") ? (AppDownloadListener)ipChange.ipc$dispatch("227568", new Object[]{callback}) : new AppDownloadListener() {
                // The anonymous listener's own IpChange field, separate from Converter's. All six
                // methods below read this field, not Converter's.
                private static transient IpChange $ipChange;

                // Passes extValue and appName through to the callback unchanged, in the same
                // order.
                @Override
                public void onInstalled(String extValue, String appName) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "227475")) {
                        // This null test runs on every event because the captured callback is
                        // final and never replaced.
                        if (callback != null) {
                            callback.onInstalled(extValue, appName);
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("227475", new Object[]{this, extValue, appName});
                }

                // onIdle takes no arguments, so its dispatch array holds only this.
                @Override
                public void onIdle() {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "227471")) {
                        if (callback != null) {
                            callback.onIdle();
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("227471", new Object[]{this});
                }

                // Same result as the other methods, written with an else branch instead of early
                // returns.
                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "227447")) {
                        if (callback != null) {
                            callback.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                        }
                    } else {
                        // The long arguments are autoboxed to Long in the Object array, after this
                        // and before the two strings.
                        ipChange2.ipc$dispatch("227447", new Object[]{this, totalBytes, currBytes, fileName, appName});
                    }
                }

                // Progress values are forwarded as given, with no check that currBytes stays
                // within totalBytes.
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "227432")) {
                        if (callback != null) {
                            callback.onDownloadActive(totalBytes, currBytes, fileName, appName);
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("227432", new Object[]{this, totalBytes, currBytes, fileName, appName});
                }

                // Takes no currBytes value, so the callback receives only the total length.
                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "227456")) {
                        if (callback != null) {
                            callback.onDownloadFinished(totalBytes, fileName, appName);
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("227456", new Object[]{this, totalBytes, fileName, appName});
                }

                // Mirrors onDownloadFailed; the paused and failed events differ only in which
                // callback method they reach.
                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "227464")) {
                        if (callback != null) {
                            callback.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                        }
                    } else {
                        ipChange2.ipc$dispatch("227464", new Object[]{this, totalBytes, currBytes, fileName, appName});
                    }
                }
            };
        }
    }
}
