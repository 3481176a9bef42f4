/*
 * Downloads one ad's image and reports the outcome to a listener on a thread from
 * AdThreadExecutor. fetchZzAdImageContent starts the download, and ImgDownloadListener receives
 * each result. A success keeps the bitmap. A failure is logged and retried until the retry limit
 * is reached. Every path ends in notifyDownloadCompleted, which copies mBitmapResult onto the
 * advertise before the listener is called.
 */
package com.o2o.ad.cpm;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.o2o.ad.io.ImageDownloader;
import com.o2o.ad.threads.AdThreadExecutor;
import com.o2o.ad.utils.KeySteps;
import com.o2o.ad.utils.UserTrackLogs;

import java.net.URLEncoder;

/**
 * The item downloader, fetches the image content of an ad item.
 *
 */

public final class ZzAdContentDownloader {

    /**
     * Retries after the first failed attempt, so up to three attempts are made in all.
     */
    private static final int MAX_RETRY_TIMES = 2;

    private String mNamespace;
    private CpmAdvertise mAdvertise;
    private DownloadListener mListener;
    private ImageDownloader mImageDownloader;
    private Bitmap mBitmapResult;

    ZzAdContentDownloader(@Nullable String namespace,
                          @NonNull CpmAdvertise advertise,
                          O2OCpmAdConfig config,
                          DownloadListener downloadListener
    ) {

        mNamespace = namespace;
        // The decoded bitmap's target size comes from the config.
        mImageDownloader = new ImageDownloader(config.bitmapTargetWidth, config.bitmapTargetHeight);
        mAdvertise = advertise;
        mListener = downloadListener;
    }

    void fetchZzAdImageContent() {
        if (TextUtils.isEmpty(mAdvertise.imageUrl)) {
            // An empty or null URL fails at once with no network attempt.
            notifyDownloadCompleted(ErrorCode.URL_ERROR);
        } else {
            mImageDownloader.downloadUsingPhenix(mAdvertise.imageUrl, new ImgDownloadListener());
        }
    }

    private synchronized void notifyDownloadCompleted(final ErrorCode errorCode) {
        // mBitmapResult is set only in onSucceeded, so the failure paths write null here unless an
        // earlier success set it.
        mAdvertise.bitmap = mBitmapResult;

        // The listener runs on the executor's thread, not on the download callback's thread.
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdDownloadCompleted(mAdvertise, errorCode);
                }
            }
        });

    }

    public enum ErrorCode {
        SUCC,
        NET_ERROR,
        URL_ERROR
    }

    interface DownloadListener {
        void onAdDownloadCompleted(CpmAdvertise advertise, ErrorCode errorCode);
    }

    public class ImgDownloadListener implements ImageDownloader.DownloadListener {
        /**
         * This counter lasts across retries because the same instance is passed to every retried
         * download.
         */
        int retriedTimes = 0;

        ImgDownloadListener() {
        }

        @Override
        public void onSucceeded(String url, String originalUrl, Bitmap bitmap) {
            KeySteps.mark("image_download_success", "namespace=" + mNamespace,
                    "pid=" + mAdvertise.pid, //物料
                    "url=" + originalUrl,//原始url
                    "count=" + retriedTimes,//尝试几次
                    "original_url=" + url,
                    "url=" + url);//最终url

            mBitmapResult = bitmap;
            notifyDownloadCompleted(ErrorCode.SUCC);
        }

        @Override
        public void onFailed(final String originalUrl, final String url, String errorCode, String errorMessage) {
            // Traced: failures with retriedTimes 0 and 1 log those counts and retry. The third
            // failure has retriedTimes 2 and logs -1, marking the final failure.
            int count = retriedTimes == MAX_RETRY_TIMES ? -1 : retriedTimes;
            String original_url = originalUrl;
            String final_url = url;

            // The URLs are encoded so they cannot break the key=value log parameters. If encoding
            // throws, the raw URLs are logged.
            try {
                original_url = URLEncoder.encode(originalUrl, "UTF-8");
                final_url = URLEncoder.encode(url, "UTF-8");
            } catch (Exception e) {
                // keep the urls not encoded
            }

            String[] params = {"namespace=" + mNamespace,
                    "pid=" + mAdvertise.pid,
                    "original_url=" + original_url,
                    "count=" + count,
                    "error_code=" + errorCode,
                    "error_msg=" + errorMessage,
                    "url=" + final_url};


            UserTrackLogs.trackAdLog("image_download_fail", params);
            KeySteps.mark("image_download_fail", params);

            // The literal 2 matches MAX_RETRY_TIMES. Each retry is scheduled with a delay of 100.
            if (retriedTimes < 2) {// retry at most twice
                retriedTimes++;
                AdThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mImageDownloader.downloadUsingPhenix(originalUrl, ImgDownloadListener.this);
                    }
                }, 100);
            } else {
                notifyDownloadCompleted(ErrorCode.NET_ERROR);
            }
        }
    }
}
