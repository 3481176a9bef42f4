/*
 * Shares web pages, remote images and screenshots to QQ or Qzone through the Tencent SDK. A share
 * that does not start from QQApiCallbackActivity opens that activity with a shareInfo or imagePath
 * extra, and the SDK call itself is made only when share or shareLocalImage is given that
 * activity. Remote images and screenshots are first written to a shared downloads folder on a
 * worker thread, then shared as local files from the main thread. Each SDK call gets a fresh
 * QqShareListener kept in qqListener, and onActivityResult forwards one result to it; tencent must
 * be set by initTencent before any SDK call.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.Injectable;
import me.ele.MainHandler;
import me.ele.ShareData;
import me.ele.ShareListener;
import me.ele.ShareResultEvent;
import me.ele.StringUtils2;
import me.ele.base.AppConfig;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.login.LoginConfig;

@Singleton
public class QqShare implements Injectable {

    /**
     * Package name passed to AppInstallUtil.openAppOrMarket when checking for the QQ app.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Kept across calls: a share with a null listener reuses the one from an earlier share until
     * reset clears it.
     */
    private ShareListener shareListener;
    /**
     * Listener for the pending SDK call; each new call replaces it, and it is cleared after one
     * result.
     */
    private QqShareListener qqListener;

    /**
     * Filled by the injector component; initTencent and the install check read it.
     */
    @Inject
    protected Application appContext;

    private Tencent tencent;

    public static QqShare getInstance() {
        return (QqShare) ServiceLocator.getInstance(QqShare.class);
    }

    /**
     * tencent is assigned only here, so this must run before share or shareLocalImage reach the
     * SDK.
     */
    public void initTencent() {
        tencent = Tencent.createInstance(LoginConfig.QQ_APP_ID, appContext);
    }

    private boolean isQqInstalled() {
        // share and shareScreenshot stop at once when this returns false.
        return AppInstallUtil.openAppOrMarket(appContext, QQ_PACKAGE, "请先安装QQ客户端");
    }

    public void share(Activity activity, ShareData shareData, ShareListener listener) {
        if (!isQqInstalled()) return;
        if (listener != null) {
            this.shareListener = listener;
        }
        // A null shareData does nothing, and onStart is not called either.
        if (shareData != null) {
            // Inside the callback activity the SDK is called directly; from any other activity,
            // the callback activity is opened with the data as the shareInfo extra, the key under
            // which QqCallbackModule provides it.
            if (activity instanceof QQApiCallbackActivity) {
                if (shareListener != null) {
                    shareListener.onStart();
                }
                shareWebpage(activity, shareData);
            } else {
                Intent intent = new Intent(activity, QQApiCallbackActivity.class);
                intent.putExtra("shareInfo", shareData);
                activity.startActivity(intent);
            }
        }
    }

    public void shareScreenshot(final Activity activity, final Bitmap bitmap, ShareListener listener) {
        if (!isQqInstalled()) return;
        if (listener != null) {
            this.shareListener = listener;
        }
        if (shareListener != null) {
            shareListener.onStart();
        }
        // The JPEG is written off the main thread, and the current time in milliseconds in the
        // file name keeps repeated screenshots from overwriting each other. The callback activity
        // is opened with the file path as imagePath only when the save succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = getShareFile("screenshot" + System.currentTimeMillis() + ".jpeg");
                if (saveBitmap(bitmap, file)) {
                    MainHandler.MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, QQApiCallbackActivity.class);
                            intent.putExtra("imagePath",
                                    file.getAbsolutePath());
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Acts only when given the callback activity; with any other activity the call does nothing.
     */
    void shareLocalImage(Activity activity, String imagePath) {
        if (activity instanceof QQApiCallbackActivity) {
            shareLocalFile(activity, imagePath);
        }
    }

    private void shareWebpage(final Activity activity, ShareData shareData) {
        // Created before branching and bound to the current shareListener; on the image-only
        // branch, shareLocalFile later replaces it.
        qqListener = new QqShareListener(activity, shareListener);
        // There are three paths. Qzone takes the thumbnail as a list under imageUrl, image-only
        // shares download the thumbnail and send it as a local file, and everything else goes to
        // QQ as a link with the thumbnail as a single imageUrl string.
        if (shareData.isqZone()) {
            ArrayList<String> imageUrls = new ArrayList<>();
            if (StringUtils2.isNotEmpty(shareData.getThumbUrl())) {
                imageUrls.add(shareData.getThumbUrl());
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getSummary());
            // imageUrl is left out entirely when there is no thumbnail.
            if (!imageUrls.isEmpty()) {
                params.putStringArrayList("imageUrl", imageUrls);
            }
            params.putString("targetUrl", shareData.getWebpageUrl());
            tencent.shareToQzone(activity, params, qqListener);
        } else if (shareData.isImageOnly()) {
            shareImageUrl(activity, shareData.getThumbUrl());
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getSummary());
            params.putString("targetUrl", shareData.getWebpageUrl());
            if (StringUtils2.isNotEmpty(shareData.getThumbUrl())) {
                params.putString("imageUrl", shareData.getThumbUrl());
            }
            params.putInt("cflag", 2);
            tencent.shareToQQ(activity, params, qqListener);
        }
    }

    private void shareImageUrl(final Activity activity, final String url) {
        // With an empty URL nothing is loaded or shared.
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        // cacheOnDisk makes the loader keep a file that downloadAndShareImage then reads from the
        // disk cache; only a completed load continues.
        ImageLoader.create().load(url).cacheOnDisk(true).listener(new ImageLoadListener() {
            @Override
            public void onLoadComplete(String imageUrl, View view, Drawable drawable) {
                downloadAndShareImage(activity, imageUrl);
            }
        }).fetch();
    }

    private void downloadAndShareImage(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the URL has no cached file, or the copy fails, the share stops here.
                File file = ImageLoader.getCachedFile(ImageUrlBuilder.of(url));
                if (file != null) {
                    // The copy keeps the cached file's name inside the eleme-share folder.
                    final File target = getShareFile(file.getName());
                    if (copyFile(file, target)) {
                        MainHandler.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                shareLocalFile(activity, target.getAbsolutePath());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 分享本地文件
     *
     * @param activity 上下文
     * @param fileName 分享文件
     */
    private void shareLocalFile(final Activity activity, final String fileName) {
        qqListener = new QqShareListener(activity, shareListener);
        Bundle bundle = new Bundle();
        // Unlike the link shares, which use req_type 1 with a targetUrl, this request names a
        // local file under imageLocalUrl.
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", fileName);
        bundle.putInt("cflag", 2);
        tencent.shareToQQ(activity, bundle, qqListener);
    }

    /**
     * The path lies in an eleme-share subfolder of the public Downloads directory; mkdirs does
     * nothing when the folder already exists, so every call can create it on demand.
     */
    private static File getShareFile(String fileName) {
        final File publicAppDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        File appFile = new File(publicAppDirectory, "eleme-share");
        appFile.mkdirs();
        return new File(appFile, fileName);
    }

    /**
     * Returns false for null arguments, a missing source, a target that exists but cannot be
     * deleted, or an IOException during the copy.
     */
    private static boolean copyFile(File source, File targetFile) {
        boolean result = false;
        if (source != null && targetFile != null && source.exists()) {
            if (targetFile.exists() && !targetFile.delete()) {
                return false;
            }

            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileInputStream = new FileInputStream(source);
                fileOutputStream = new FileOutputStream(targetFile);
                int readCount;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read reports no more bytes.
                while ((readCount = fileInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, readCount);
                }
                result = true;
            } catch (IOException e) {
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Writes the bitmap as JPEG at quality 100; returns false for a null or recycled bitmap, a
     * null file, or a file that cannot be opened.
     */
    private static boolean saveBitmap(Bitmap bitmap, File file) {
        boolean result = false;
        if (bitmap != null && !bitmap.isRecycled() && file != null) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                result = true;
            } catch (FileNotFoundException ignored) {
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each pending listener receives at most one result; because it is then cleared, later results
     * skip the SDK call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            qqListener = null;
        }
    }

    /**
     * Drops both listeners, so a later share without a listener starts with none.
     */
    public void reset() {
        qqListener = null;
        shareListener = null;
    }

    /**
     * Holds the activity and caller listener from the moment the SDK call was made, so later
     * changes to the outer shareListener do not affect results already in flight.
     */
    private class QqShareListener implements IUiListener {

        private final Activity activity;
        private final ShareListener shareListener;

        QqShareListener(Activity activity, ShareListener shareListener) {
            this.activity = activity;
            this.shareListener = shareListener;
        }

        @Override
        public void onComplete(Object o) {
            // Success finishes the caller's listener and posts a qq ShareResultEvent marked true.
            releaseListener();
            EventBus2.getDefault().post(new ShareResultEvent("qq", true));
        }

        @Override
        public void onError(UiError uiError) {
            // An error closes the activity the share ran from; the SDK's message is shown only in
            // debug builds.
            if (activity != null) {
                activity.finish();
            }
            if (AppConfig.DEBUG) {
                Toast.makeText(activity, uiError.errorMessage, Toast.LENGTH_SHORT).show();
            }
            releaseListener();
            EventBus2.getDefault().post(new ShareResultEvent("qq", false));
        }

        @Override
        public void onCancel() {
            // Cancelling leaves the activity open but reports the share as failed.
            releaseListener();
            EventBus2.getDefault().post(new ShareResultEvent("qq", false));
        }

        private void releaseListener() {
            if (shareListener != null) {
                shareListener.onFinish();
            }
        }
    }
}
