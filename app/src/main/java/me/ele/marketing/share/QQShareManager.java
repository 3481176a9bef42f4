/*
 * Shares web pages, image URLs and bitmaps to QQ chats or Qzone through the Tencent SDK. Each
 * attempt is recorded on the StatMonitor share point, and the outcome is reported to a
 * ShareCallback and as an EventBus ShareResultEvent. A call from an ordinary activity is
 * relaunched as QQApiCallbackActivity with a "shareInfo" or "imagePath" extra, and the SDK request
 * is sent from that activity. Bitmaps are written to files on a background thread, and the next
 * step is posted back to the main handler. The instance holds the current callback and
 * QQShareListener as shared state, and onActivityResult hands the SDK result to that listener,
 * which sets the result and commits the share point.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.base.AppConfig2;
import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.Releasable2;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.StatMonitor;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.wrapper.ShareResultEvent;
import me.ele.service.share2.ShareInfo2;

/**
 * Singleton-scoped, so the callback and listener fields below are shared by every share started
 * through this instance.
 */
@Singleton
public class QQShareManager implements Releasable2 {

    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    @Inject
    protected Application application;

    /**
     * Listener for the share in flight. It is replaced on each SDK request and cleared after
     * onActivityResult or reset, so a late result finds no listener.
     */
    private QQShareListener qqListener;

    /**
     * Last non-null callback passed to share or shareBitmap. A later call with a null callback
     * keeps the earlier one until reset() clears it.
     */
    private ShareCallback callback;

    /**
     * Tencent SDK handle, assigned only in release(). That method must therefore have run before
     * any path reaches tencent.shareToQQ or shareToQzone.
     */
    private Tencent tencent;

    public static QQShareManager getInstance() {
        return BaseApplication.getInstance(QQShareManager.class);
    }

    @Override
    public void release() {
        this.tencent = Tencent.createInstance(AppConfig2.CREDENTIALS.QQ_APP_ID, application);
    }

    /**
     * Delegates to ShareLauncher.launchOrDownload with QQ's package name and a prompt message. A
     * false result ends share and shareBitmap with a NOT_INSTALLED_CHANNEL failure.
     */
    private boolean isQQInstalled() {
        return ShareLauncher.launchOrDownload(application, QQ_PACKAGE_NAME, "请先安装QQ客户端");
    }

    public void share(Activity activity, ShareInfo2 shareInfo, ShareCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        // A null shareInfo records a complete failed point, from begin to commit, with
        // PARAM_ERROR. It returns without notifying the callback, although the callback has
        // already been stored.
        if (shareInfo == null) {
            StatMonitor.ShareMonitor.getInstance().getPoint().begin();
            StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.PARAM_ERROR);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            return;
        }
        if (!isQQInstalled()) {
            StatMonitor.ShareMonitor.getInstance().getPoint().begin();
            StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
            // Scene is CIRCLE for Qzone and SESSION for a chat. Every scene setting in this class
            // follows the same rule.
            StatMonitor.ShareMonitor.getInstance().getPoint().setScene(shareInfo.isqZone() ? StatMonitor.Scene.CIRCLE : StatMonitor.Scene.SESSION);
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_INSTALLED_CHANNEL);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            return;
        }

        // The SDK is called directly only inside QQApiCallbackActivity, and on this path only that
        // branch fires onShareStarted.
        if (activity instanceof QQApiCallbackActivity) {
            if (this.callback != null) {
                this.callback.onShareStarted();
            }
            shareWebpage(activity, shareInfo);
        } else {
            // Relaunch through the callback activity, which then shares the info itself
            StatMonitor.ShareMonitor.getInstance().getPoint().begin();
            // The point begun above is not committed here. A QQShareListener callback later sets
            // its result and commits it.
            StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
            StatMonitor.ShareMonitor.getInstance().getPoint().setScene(shareInfo.isqZone() ? StatMonitor.Scene.CIRCLE : StatMonitor.Scene.SESSION);
            // The "shareInfo" key matches the @ActivityExtra key of
            // QQShareModule.provideShareInfo, which hands the object back to the new activity.
            Intent intent = new Intent(activity, QQApiCallbackActivity.class);
            intent.putExtra("shareInfo", shareInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * Unlike share, this begins the point before the install check and stores the callback only
     * after the check passes. The bitmap is written as a JPEG on a worker thread, and its path
     * goes to QQApiCallbackActivity as an "imagePath" extra, which QQShareModule.provideImagePath
     * reads back.
     */
    public void shareBitmap(Activity activity, final Bitmap bitmap, ShareCallback callback) {
        StatMonitor.ShareMonitor.getInstance().getPoint().begin();
        StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
        StatMonitor.ShareMonitor.getInstance().getPoint().setScene(StatMonitor.Scene.SESSION);
        if (!isQQInstalled()) {
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_INSTALLED_CHANNEL);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            return;
        }
        if (callback != null) {
            this.callback = callback;
        }
        if (this.callback != null) {
            this.callback.onShareStarted();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name has the form "screenshot<millis>.jpeg" and the file sits in the shared
                // folder returned by getShareFile.
                File file = getShareFile("screenshot" + System.currentTimeMillis() + ".jpeg");
                if (!saveBitmap(bitmap, file)) {
                    // Both outcomes are posted to the main handler, so the stat update and the
                    // activity launch run off the worker thread. On failure the open point is
                    // committed as failed and no activity starts.
                    MainHandler.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
                            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_INSTALLED_APP);
                            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
                        }
                    });
                    return;
                }
                MainHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, QQApiCallbackActivity.class);
                        intent.putExtra("imagePath", file.getAbsolutePath());
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Entry point for an image path. Outside QQApiCallbackActivity it does nothing.
     */
    void shareImagePath(Activity activity, String path) {
        if (activity instanceof QQApiCallbackActivity) {
            shareLocalImage(activity, path);
        }
    }

    private void shareWebpage(Activity activity, ShareInfo2 shareInfo) {
        // The page URL is replaced with its channel-tagged form before either request is built, so
        // the Qzone request and the chat request both carry the tagged URL as "targetUrl".
        shareInfo.setWebpageUrl(buildShareUrl(shareInfo));
        qqListener = new QQShareListener(activity, callback);
        // Qzone takes the thumbnail as a string list under "imageUrl", and the key is left out
        // when the thumbnail is empty. The chat branch below passes the thumbnail as a single
        // string instead.
        if (shareInfo.isqZone()) {
            ArrayList<String> list = new ArrayList<>();
            if (StringUtils2.isNotEmpty(shareInfo.getThumbUrl())) {
                list.add(shareInfo.getThumbUrl());
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.getTitle());
            params.putString("summary", shareInfo.getSummary());
            if (!list.isEmpty()) {
                params.putStringArrayList("imageUrl", list);
            }
            params.putString("targetUrl", shareInfo.getWebpageUrl());

            tencent.shareToQzone(activity, params, qqListener);
        } else {
            // Image-only chat shares skip the link request. The thumbnail URL is downloaded and
            // sent as a local file, and the qqListener set above is replaced again once
            // shareLocalImage runs.
            if (shareInfo.isImageOnly()) {
                StatMonitor.ShareMonitor.getInstance().getPoint().setContent(StatMonitor.ContentType.IMAGE);
                shareImageUrl(activity, shareInfo.getThumbUrl());
            } else {
                StatMonitor.ShareMonitor.getInstance().getPoint().setContent(StatMonitor.ContentType.LINK);
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareInfo.getTitle());
                params.putString("summary", shareInfo.getSummary());
                params.putString("targetUrl", shareInfo.getWebpageUrl());
                if (StringUtils2.isNotEmpty(shareInfo.getThumbUrl())) {
                    params.putString("imageUrl", shareInfo.getThumbUrl());
                }
                params.putInt("cflag", 2);
                tencent.shareToQQ(activity, params, qqListener);
            }
        }
    }

    /**
     * An empty URL returns silently, with no callback and no stat result. Only a successful load
     * is handled, so a failed download ends the flow with no finish notice.
     */
    public void shareImageUrl(final Activity activity, String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        ImageLoader2.load(ImageUrlBuilder.create(url).clearFormatIf(true).buildUrl()).listener(new ImageListenerAdapter() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                shareBitmapFile(activity, drawable.getBitmap());
            }
        }).fetch();
    }

    /**
     * Compresses the bitmap to PNG in the share folder on a worker thread, then calls
     * shareLocalImage on the main handler. A null bitmap, or any exception while opening or
     * compressing, ends the flow silently.
     */
    private void shareBitmapFile(final Activity activity, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    return;
                }
                // The name is only the current time in milliseconds, with no extension, unlike the
                // "screenshot" files written by shareBitmap.
                final File file = getShareFile(String.valueOf(System.currentTimeMillis()));
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
                } catch (Exception e) {
                    return;
                }
                MainHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareLocalImage(activity, file.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the local-image request. Its listener captures the callback held at this moment, so a
     * callback stored later does not receive this share's result.
     */
    private void shareLocalImage(Activity activity, String path) {
        qqListener = new QQShareListener(activity, callback);

        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", path);
        params.putInt("cflag", 2);

        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * Files go into an "eleme-share" folder under the public Downloads directory, created if
     * absent. The returned File itself is not created here.
     */
    private static File getShareFile(String name) {
        File publicDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        File newDir = new File(publicDir, "eleme-share");
        newDir.mkdirs();
        return new File(newDir, name);
    }

    /**
     * Copies src over target and deletes an existing target first. Returns false for a null or
     * missing src, a null target, a failed delete or an IOException during the copy, and true
     * otherwise. Close failures are only printed and do not change the result.
     */
    private static boolean copyFile(File src, File target) {
        if (src == null || target == null || !src.exists()) {
            return false;
        }
        if (target.exists()) {
            if (!target.delete()) {
                return false;
            }
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);

            byte[] buf = new byte[1024];
            int readSize;
            // Copies in 1 KB chunks until read returns 0 or less, which includes -1 at end of
            // stream.
            while ((readSize = in.read(buf)) > 0) {
                out.write(buf, 0, readSize);
            }
        } catch (IOException ignore) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Returns false for a null or recycled bitmap, a null file, or a file that cannot be opened
     * for writing. A failed close is only printed and still counts as success.
     */
    private static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException ignore) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Must be forwarded from the host activity's onActivityResult. The result reaches the listener
     * once, then the field is nulled so later results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            qqListener = null;
        }
    }

    /**
     * Clears both fields, so the next share starts with no stored callback or listener.
     */
    public void reset() {
        qqListener = null;
        callback = null;
    }

    @Nullable
    private static String buildShareUrl(@Nullable ShareInfo2 shareInfo) {
        // Tags the URL with QZONE or QQ_SESSION depending on isqZone, passing the untagged page
        // URL to appendTagToUrl.
        return LTrafficUtils.appendTagToUrl(shareInfo.getWebpageUrl(), shareInfo.isqZone() ? LTrafficUtils.ShareChannel.QZONE : LTrafficUtils.ShareChannel.QQ_SESSION);
    }


    /**
     * Carries SDK outcomes back to the app. Each of the three outcomes calls onShareFinished,
     * posts a ShareResultEvent tagged "qq" (with true only on completion) and commits the open
     * stat point.
     */
    public class QQShareListener implements IUiListener {

        private final Activity activity;
        private final ShareCallback callback;

        QQShareListener(Activity activity, ShareCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            notifyFinished();
            EventBusManager.getDefault().post(new ShareResultEvent("qq", true));
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.SUCCEEDED);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
        }

        @Override
        public void onError(UiError e) {
            // Finishes the host activity before reporting the error. Debug builds also show the
            // SDK error text, and the cause becomes "QQ_" plus the message, so a message "timeout"
            // gives "QQ_timeout".
            if (activity != null) {
                activity.finish();
            }
            if (AppState.isDebugMode) {
                Toast.makeText(activity, e.errorMessage, Toast.LENGTH_SHORT).show();
            }
            notifyFinished();
            EventBusManager.getDefault().post(new ShareResultEvent("qq", false));
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.ErrorCause.of("QQ_" + (e != null ? e.errorMessage : null)));
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
        }

        @Override
        public void onCancel() {
            notifyFinished();
            EventBusManager.getDefault().post(new ShareResultEvent("qq", false));
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.CANCELLED);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
        }

        private void notifyFinished() {
            if (this.callback != null) {
                this.callback.onShareFinished();
            }
        }

    }

}
