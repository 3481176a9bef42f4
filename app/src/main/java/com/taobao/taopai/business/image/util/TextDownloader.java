/*
 * Fetches a text resource by URL through the shared Pissarro downloader and decodes it with a
 * chosen charset, delivering the result on the main thread. download builds Options from the URL
 * and context and asks the downloader for the matching cache file. If that file exists, download
 * reads it on AsyncTask's serial executor with no age check; otherwise the downloader fetches it
 * and its callback reads the written file. Each path ends in successRunOnMain or failRunOnMain,
 * which post the listener call to a main-looper Handler.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 文本下载器，优先读取缓存文件
 */
public class TextDownloader {
    private static transient IpChange $ipChange;

    private Downloader mDownloader;
    /**
     * Created on the main looper whatever thread constructs this object, so listener calls always
     * land on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Public and mutable; download builds its Options with whatever context this field holds at
     * the time of the call.
     */
    public Context mContext;

    static {
        ReportUtil.addClassCallTime(160287730);
    }

    public TextDownloader(Context context) {
        this.mContext = context;
        mDownloader = Pissarro.getDownloader();
    }

    /**
     * On the cache path, onFinish receives the URL the caller passed to download. On the download
     * path it receives the URL reported by the downloader, because that callback's parameter
     * shadows the outer one.
     */
    public interface TextDownloadListener {
        void onFinish(String url, String content);

        void onFail(String errorMessage);
    }

    //使用系统默认编码
    public void download(String url, TextDownloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132960")) {
            change.ipc$dispatch("132960", new Object[]{this, url, listener});
            return;
        }
        // On Android, Charset.defaultCharset() is UTF-8, so this overload decodes as UTF-8 there.
        download(url, Charset.defaultCharset(), listener);
    }

    public void download(final String url, final Charset charset, final TextDownloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132971")) {
            change.ipc$dispatch("132971", new Object[]{this, url, charset, listener});
            return;
        }
        // The same Options object drives both the cache lookup and the download, so both paths use
        // the same URL and context.
        final Options options = new Options(url, mContext);
        final File cacheFile = mDownloader.getCacheFile(options);
        // Unlike StickerMappingLoader, this class does no expiry check. Any existing cache file is
        // served as is, and new remote text is fetched only once that file no longer exists.
        if (cacheFile.exists()) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-582312961);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "133169")) {
                        change1.ipc$dispatch("133169", new Object[]{this});
                        return;
                    }
                    // The file is decoded with the caller's charset on the serial executor, not on
                    // the thread that called download.
                    String content = FileUtils.readFile(cacheFile, charset);
                    successRunOnMain(url, content, listener);
                }
            });
        } else {
            mDownloader.download(options, new DownloadListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-582312960);
                    ReportUtil.addClassCallTime(914072967);
                }

                @Override
                public void onDownloadFinish(String url, String filePath) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "133098")) {
                        change1.ipc$dispatch("133098", new Object[]{this, url, filePath});
                        return;
                    }
                    // This runs on whatever thread the downloader uses for its callback; the file
                    // is read there, and only delivery of the result moves to the main thread.
                    String content = FileUtils.readFile(new File(filePath), charset);
                    successRunOnMain(url, content, listener);
                }

                @Override
                public void onDownloadError(String url, String error) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "133088")) {
                        change1.ipc$dispatch("133088", new Object[]{this, url, error});
                        return;
                    }
                    // The downloader's error text reaches onFail unchanged.
                    failRunOnMain(error, listener);
                }
            });
        }
    }

    /**
     * The arguments are captured in a Runnable posted to the main looper. Even when called from
     * the main thread, onFinish runs only after the current main-thread message finishes, never
     * synchronously inside download.
     */
    private void successRunOnMain(final String url, final String content, final TextDownloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132988")) {
            change.ipc$dispatch("132988", new Object[]{this, url, content, listener});
            return;
        }
        mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-582312959);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "133076")) {
                    change1.ipc$dispatch("133076", new Object[]{this});
                    return;
                }
                listener.onFinish(url, content);
            }
        });
    }

    /**
     * Works like successRunOnMain, posting onFail asynchronously to the main looper so failures
     * arrive on the same thread as successes.
     */
    private void failRunOnMain(final String error, final TextDownloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132979")) {
            change.ipc$dispatch("132979", new Object[]{this, error, listener});
            return;
        }
        mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-582312958);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "133014")) {
                    change1.ipc$dispatch("133014", new Object[]{this});
                    return;
                }
                listener.onFail(error);
            }
        });
    }
}
