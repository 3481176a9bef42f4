/*
 * A LottieAnimationView that loads animation JSON from a network URL or a local file path, parses
 * it and, if autoPlay is set, plays it in an endless loop. Network URLs go through a shared
 * Downloader2 into the app files directory, and local files are read on the work executor. Both
 * paths end in loadComposition, which applies the callback's transform and parses through
 * LottieCompositionFactory. The caller's callback is wrapped in MainThreadLoadCallback, so
 * onLoaded and onError reach the main thread. mUrl and mTaskId track the one download that is in
 * progress.
 */
package me.ele.homepage.view.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import me.ele.android.download.AbstractDownloadListener;
import me.ele.android.download.DownloadFileInfo;
import me.ele.android.download.DownloadRequest2;
import me.ele.android.download.Downloader2;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.base.utils.io.IoUtils;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;

public class LottieView extends LottieAnimationView {
    private static final String TAG = "LottieView";
    /**
     * One delegate shared by all instances, so image assets in every LottieView are decoded as
     * inline base64.
     */
    private static final ImageAssetDelegate IMAGE_ASSET_DELEGATE = new Base64ImageAssetDelegate(TAG);
    /**
     * Shared by all instances; download callbacks run on the homepage work executor.
     */
    private static final Downloader2 DOWNLOADER = new Downloader2(HomePageThreads.getWorkExecutor());

    private boolean autoPlay;
    /**
     * Set when the view leaves the window while animating, so playback can resume when it is
     * attached again.
     */
    private boolean wasAnimatingWhenDetached;
    /**
     * Non-null only while a network download is pending; it is cleared by onFinish or stopLoad.
     */
    private String mUrl;
    private int mTaskId;

    public LottieView(Context context) {
        this(context, null);
    }

    public LottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImageAssetDelegate(IMAGE_ASSET_DELEGATE);
    }

    @SuppressWarnings("unused")
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * 设置是否自动播放Lottie
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isLoading() {
        return mUrl != null;
    }

    public void stopLoad() {
        // Cancels the pending download, if any, and resets the tracking fields, so isLoading then
        // reports false.
        Downloader2.cancel(mTaskId);
        mUrl = null;
        mTaskId = 0;
    }

    /**
     * 该方法内会自动判断路径是本地路径还是网络路径，不区分大小写
     * 如果是网络路径，会进行文件的网络下载
     * 如果是本地路径，会直接读取文件
     * 当转化成{@link LottieComposition}成功以后，
     * 如果设置{@link #autoPlay}，会自动播放
     */
    public void load(String url, LottieLoadCallback callback) {
        // Wrapping happens before any branch, so every error path, including the synchronous one
        // for a missing file, is delivered on the main thread.
        final LottieLoadCallback wrapped = new MainThreadLoadCallback(callback);
        if (URLUtil.isNetworkUrl(url)) {
            download(url, wrapped);
        } else {
            final File file = new File(url);
            if (file.exists()) {
                // File reading and JSON parsing are moved off the calling thread; loadComposition
                // is therefore called from a worker thread here.
                HomePageThreads.getWorkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String content = IoUtils.toString(new FileInputStream(file), StandardCharsets.UTF_8);
                            loadComposition(content, wrapped);
                        } catch (Throwable e) {
                            Log.e(TAG, e, e.getMessage());
                            wrapped.onError(LottieView.this, e.getMessage());
                        }
                    }
                });
            } else {
                // Neither a network URL nor an existing file, for example a relative name that
                // does not exist, so loading stops with an error.
                wrapped.onError(this, String.format("url is invalid: %s.", url));
            }
        }
    }

    private void download(String url, final LottieLoadCallback callback) {
        // A repeat request for a URL that is still downloading is dropped; the callback from the
        // first request is the one that will fire.
        if (TextUtils.equals(mUrl, url)) {
            Log.w(TAG, "The url is the same. Wait for the callback");
            return;
        }
        mUrl = url;
        // Downloads are saved under a files-directory folder named after TAG.
        final File file = HomePageUtils.getFilesDirFile(TAG);
        DownloadRequest2 request = new DownloadRequest2(file, url);
        request.contentType = "lottie_homepage";
        mTaskId = DOWNLOADER.enqueue(request, new AbstractDownloadListener() {
            @Override
            public boolean verify(int taskId, DownloadRequest2 originRequest, DownloadFileInfo destRequest) {
                // The downloader only accepts a file that DownloadFileInfo judges valid for the
                // original request.
                return DownloadFileInfo.isValid(originRequest, destRequest);
            }

            @Override
            public void onFailed(int taskId, DownloadRequest2 request, int errorCode, String errorMsg) {
                Log.w(TAG, "download onFailure, %s, %s, %s, %s", taskId, errorCode, errorMsg, request.url);
                callback.onError(LottieView.this, errorMsg);
            }

            @Override
            public void onSuccess(int taskId, DownloadRequest2 request, File file) {
                Log.i(TAG, "download onSuccess, %s, %s, %s", taskId, file.getAbsolutePath(), request.url);
                if (file.exists()) {
                    try {
                        String content = IoUtils.toString(new FileInputStream(file), StandardCharsets.UTF_8);
                        loadComposition(content, callback);
                    } catch (Throwable e) {
                        callback.onError(LottieView.this, e.getMessage());
                    }
                } else {
                    String msg = String.format("download file is not exists: %s", file.getAbsolutePath());
                    callback.onError(LottieView.this, msg);
                }
            }

            @Override
            public void onFinish(int taskId, DownloadRequest2 request) {
                Log.i(TAG, "download onFinish, %s, %s", taskId, request.url);
                // Runs when a download ends, after either success or failure, so the same URL can
                // be requested again later.
                LottieView.this.mUrl = null;
                LottieView.this.mTaskId = 0;
            }
        });
        Log.i(TAG, "download: %s", mTaskId);
    }

    private void loadComposition(String inputContent, final LottieLoadCallback callback) {
        LottieListener listener = new LottieListener() {
            private LottieComposition composition;
            // Reuses the composition saved by onComposition; it resets any current animation, then
            // plays from progress 0, restarting forever.
            private Runnable autoPlayTask = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "autoPlayTask is running: %s.", mTaskId);
                    cancelAnimation();
                    setComposition(composition);
                    setRepeatMode(LottieDrawable.RESTART);
                    setRepeatCount(LottieDrawable.INFINITE);
                    setProgress(0);
                    playAnimation();
                }
            };

            @Override
            public void onResult(Object result) {
                onComposition((LottieComposition) result);
            }

            public void onComposition(LottieComposition result) {
                Log.i(TAG, "loadComposition, onResult: %s.", mTaskId);
                if (result != null) {
                    // With autoPlay off, the composition is only handed to the callback, and the
                    // caller must set it on the view.
                    if (LottieView.this.autoPlay) {
                        composition = result;
                        HomePageThreads.MainThread2.runOrPost(autoPlayTask);
                    }
                    // Runs whether or not autoplay was scheduled, so callers are notified in both
                    // cases.
                    callback.onLoaded(LottieView.this, result);
                } else {
                    callback.onError(LottieView.this, "LottieComposition is null");
                }
            }
        };
        try {
            String content = callback.transformContent(this, inputContent);
            // The MD5 of the transformed content is the cache key, so identical JSON reuses a
            // cached composition, while different transforms of the same file are cached apart.
            LottieCompositionFactory.fromJsonString(content, WalleUtils.DigestUtils2.md5Hex(content)).addListener(listener);
        } catch (Throwable e) {
            callback.onError(this, e.getMessage());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions thrown while drawing stop the animation and are logged instead of crashing,
        // so later frames are not drawn with the same failure.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            cancelAnimation();
            Log.e(TAG, "render fail", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Resumes playback only when both autoPlay is set and the view was animating when it was
        // detached.
        if (autoPlay && wasAnimatingWhenDetached) {
            playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        // The flag is checked before super runs, because the superclass may stop the animation
        // while detaching.
        if (isAnimating()) {
            wasAnimatingWhenDetached = true;
        }
        super.onDetachedFromWindow();
    }

    public void destroy() {
        // Cancels the pending download before stopping the animation; callbacks that the
        // downloader has already posted may still arrive.
        stopLoad();
        cancelAnimation();
    }
}
