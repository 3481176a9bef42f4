/*
 * Downloads a remote file into a cache folder and maps a URL to its local cache file, using a
 * download library to do the transfer. download builds a one-item request. Its store path is the
 * folder from getCacheDirectory, and its item name is the name getCacheFile derives from the URL,
 * so both methods point at the same place. Results come back through an anonymous library listener
 * that passes only errors and per-file completion to the caller's DownloadListener. Each method
 * first checks the static $ipChange hook; if AndroidInstantRuntime.support accepts the method's
 * key, the call goes to ipc$dispatch and the method's own body is skipped.
 */
package com.taobao.taopai.business.image.adaptive;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.image.util.StorageUtils;

import java.io.File;

public class TBDownloader implements Downloader {
    /**
     * Hook read at the start of every method in this class and in the anonymous listener.
     */
    private static transient IpChange $ipChange;

    /**
     * Pissarro根目录
     */
    public static final String CACHE_DIRECTORY = "PISSARRO_STICKER";

    static {
        // Runs once when the class is initialized, passing two constant numbers to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1016547233);
        ReportUtil.addClassCallTime(870370208);
    }

    @Override
    public void download(Options options, final DownloadListener listener) {
        IpChange change = $ipChange;
        // Returning here means no request is built, so the caller's listener gets no callback from
        // this call.
        if (AndroidInstantRuntime.support(change, "133216")) {
            change.ipc$dispatch("133216", new Object[]{this, options, listener});
            return;
        }
        DownloadRequest request = new DownloadRequest();
        // The cache folder is created here if absent, before the library is told to store files in
        // it.
        File file = TBDownloader.getCacheDirectory(options.getContext());
        request.downloadParam.fileStorePath = file.getAbsolutePath();
        // Tags the request with a constant business id string.
        request.downloadParam.bizId = "pissarro";

        Item item = new Item();
        item.url = options.getUrl();
        // The item takes its name from getCacheFile, so the downloaded file and the file
        // getCacheFile returns share both folder and name.
        File cacheFile = getCacheFile(options);
        item.name = cacheFile.getName();

        // Only this one URL is added to the request.
        request.downloadList.add(item);

        // download returns nothing, so outcomes reach the caller only through the listener below.
        com.taobao.downloader.Downloader.getInstance()
                .download(request, new com.taobao.downloader.request.DownloadListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1944313556);
                ReportUtil.addClassCallTime(1882102659);
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133329")) {
                    change.ipc$dispatch("133329", new Object[]{this, s, i, s1});
                    return;
                }
                // Passes on the two strings and drops the int i, because
                // DownloadListener.onDownloadError has no parameter for it.
                listener.onDownloadError(s, s1);
            }

            @Override
            public void onDownloadProgress(int i) {
                // Progress, like the state-change, onFinish and network-limit callbacks further
                // down, is received but not passed on, so the caller hears only of errors and
                // per-file finish.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133354")) {
                    change.ipc$dispatch("133354", new Object[]{this, i});
                    return;
                }
            }

            @Override
            public void onDownloadFinish(String s, String s1) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133347")) {
                    change.ipc$dispatch("133347", new Object[]{this, s, s1});
                    return;
                }
                // Passes both strings through unchanged as the success signal.
                listener.onDownloadFinish(s, s1);

            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133363")) {
                    change.ipc$dispatch("133363", new Object[]{this, s, b});
                    return;
                }
            }

            @Override
            public void onFinish(boolean b) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133374")) {
                    change.ipc$dispatch("133374", new Object[]{this, b});
                    return;
                }
            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133384")) {
                    change.ipc$dispatch("133384", new Object[]{this, i, param, networkLimitCallback});
                    return;
                }
            }
        });
    }

    public static File getCacheDirectory(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133223")) {
            return (File) change.ipc$dispatch("133223", new Object[]{context});
        }


        // The folder sits under StorageUtils' cache directory for this context and is named by
        // CACHE_DIRECTORY.
        File file = new File(StorageUtils.getCacheDirectory(context), CACHE_DIRECTORY);
        // mkdirs also creates any missing parent folders; an existing folder is reused as it is.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public File getCacheFile(Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133228")) {
            return (File) change.ipc$dispatch("133228", new Object[]{this, options});
        }


        File directory = getCacheDirectory(options.getContext());
        // The file name is whatever MD5Utils.encrypt returns for the URL, and download names its
        // item the same way, so this file is where the download for that URL is stored.
        return new File(directory, MD5Utils.encrypt(options.getUrl()));
    }
}
