/*
 * Downloads a url as text in a chosen charset through Pissarro's downloader, reusing the
 * downloader's cache file whenever it exists. Cached files are read on one static single-thread
 * executor shared by all instances. Freshly downloaded files are read in the downloader's
 * callback. The text or the error message is then posted to the main thread for a
 * TextDownloadListener.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.download.Options;
import com.taobao.android.pissarro.util.FileUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextDownloader {

    private Downloader mDownloader;
    public Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so cached reads from all instances run one at a time in submission order.
     */
    private static Executor mExecutor = Executors.newSingleThreadExecutor();

    public TextDownloader(Context context) {
        mContext = context;
        mDownloader = Pissarro.getDownloader();
    }

    public void download(String url, TextDownloadListener listener) {
        // Uses the platform default charset when none is given.
        download(url, Charset.defaultCharset().name(), listener);
    }

    public void download(final String url, final String charsetName, final TextDownloadListener listener) {
        final Options options = new Options(url, mContext);
        final File cacheFile = mDownloader.getCacheFile(options);
        // An existing cache file is used whatever its age; no expiry is checked here.
        if (cacheFile.exists()) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String content = FileUtils.readFile(cacheFile, charsetName);
                    successRunOnMain(url, content, listener);
                }
            });
            // Returning here keeps a cached url from also being downloaded.
            return;
        }
        mDownloader.download(options, new DownloadListener() {
            @Override
            public void onDownloadFinish(String url, String filePath) {
                String content = FileUtils.readFile(new File(filePath), charsetName);
                // The url passed on is the one the downloader reports, which shadows the method's
                // url parameter.
                successRunOnMain(url, content, listener);
            }

            @Override
            public void onDownloadError(String errorUrl, String errMsg) {
                failRunOnMain(errMsg, listener);
            }
        });
    }

    private void successRunOnMain(final String url, final String content, final TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(url, content);
            }
        });
    }

    private void failRunOnMain(final String errMsg, final TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(errMsg);
            }
        });
    }

    /**
     * Both methods are called on the main thread through the handler.
     */
    public interface TextDownloadListener {

        void onFinish(String url, String text);

        void onFail(String msg);
    }
}
