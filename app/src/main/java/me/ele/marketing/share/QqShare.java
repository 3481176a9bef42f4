/*
 * Shares links, images and QQ Zone posts to QQ through the Tencent SDK and records attempts in
 * StatMonitor2 share statistics. Callers use share() or shareBitmap(); unless the caller is
 * already a QQApiCallbackActivity, these start that activity with a "shareInfo" or "imagePath"
 * extra. share() and shareImagePath() reach the SDK calls when handed a QQApiCallbackActivity,
 * through shareContent() and shareLocalImage(). Image data is first written to a file under
 * Downloads/eleme-share on a background thread, then control posts back to the main thread. The
 * SDK result comes in through handleActivityResult(), which passes it to the QqShareListener made
 * for the latest request.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.AppConfig2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.Releasable2;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.StatMonitor2;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.ShareContent2;
import me.ele.service.share.wrapper.ShareResultEvent;

@Singleton
public class QqShare implements Releasable2 {

    /**
     * Set by the instant runtime when this class has replacement code; each method of this class
     * checks it first and, when supported, dispatches through it instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * packageName of qq
     */
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    @Inject
    protected Application application;

    /**
     * Assigned only in release(), so release() has to have run before shareContent() or
     * shareLocalImage() call into the SDK.
     */
    private Tencent tencent;

    /**
     * Callback of the latest request that supplied one; a null argument keeps the previous
     * callback, and release2() clears it.
     */
    private ShareCallback shareCallback;

    /**
     * Listener for the share in progress: replaced on each SDK call, used once and cleared by
     * handleActivityResult(), and also cleared by release2().
     */
    private QqShareListener qqListener;

    public static QqShare getInstance() {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43104");
        if (canRun) {
            return (QqShare) ipChange.ipc$dispatch("43104", new Object[0]);
        }

        // Looks the singleton up through BaseApplication rather than through injection.
        return BaseApplication.getInstance(QqShare.class);
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43114");
        if (canRun) {
            ipChange.ipc$dispatch("43114", new Object[]{this});
            return;
        }

        // Creates a new Tencent client for the configured QQ app id on the injected application,
        // replacing any earlier client.
        tencent = Tencent.createInstance(AppConfig2.CREDENTIALS.QQ_APP_ID, application);
    }

    private boolean isQqInstalled() {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43062");
        if (canRun) {
            return (Boolean) ipChange.ipc$dispatch("43062", new Object[]{this});
        }

        // The answer is whatever MarketLauncher.launchOrOpenMarket returns for the QQ package with
        // an empty second argument.
        return MarketLauncher.launchOrOpenMarket(application, QQ_PACKAGE_NAME, "");
    }

    /**
     * single entry point for sharing to QQ/QQZone.
     *
     * @param activity the sharing source
     * @param shareInfo the content sharing to QQ/QQZone.
     * @param shareCallback callback
     */
    public void share(Activity activity, ShareContent2 shareInfo, ShareCallback shareCallback) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43124");
        if (canRun) {
            ipChange.ipc$dispatch("43124",
                                  new Object[]{this, activity, shareInfo, shareCallback});
            return;
        }

        // A null callback does not clear the stored one, so a later call without a callback reuses
        // the earlier request's callback.
        if (shareCallback != null) {
            this.shareCallback = shareCallback;
        }

        // validate sharing args
        if (shareInfo == null) {
            // A null shareInfo is recorded as a complete FAILED stat with PARAM_ERROR and no
            // scene; the callback is not called and nothing is shown to the user.
            StatMonitor2.ShareStat.getInstance().getState().begin();
            StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.QQ);
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.PARAM_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();

            return;
        }

        // QQ must be installed
        if (!isQqInstalled()) {
            StatMonitor2.ShareStat.getInstance().getState().begin();
            StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.QQ);
            // The scene is known here, so the failed stat carries CIRCLE for QQ Zone or SESSION
            // for a chat share.
            StatMonitor2.ShareStat.getInstance().getState().setScene(shareInfo.isqZone() ? StatMonitor2.Scene.CIRCLE : StatMonitor2.Scene.SESSION);
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();

            return;
        }

        // if current layer already in QQApiCallbackActivity, share directly, otherwise startActivity
        if (activity instanceof QQApiCallbackActivity) {
            // No begin() is called on this path, so the setContent and result calls that follow
            // write into stat state begun earlier, such as by the else branch below before it
            // started this activity.
            if (this.shareCallback != null) {
                this.shareCallback.onShareStarted();
            }
            shareContent(activity, shareInfo);
        } else {
            // The stat is begun with channel and scene but not committed; its result is set later
            // by the listener once the share runs inside the launched activity.
            StatMonitor2.ShareStat.getInstance().getState().begin();
            StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.QQ);
            StatMonitor2.ShareStat.getInstance().getState().setScene(shareInfo.isqZone() ? StatMonitor2.Scene.CIRCLE : StatMonitor2.Scene.SESSION);

            Intent intent = new Intent(activity, QQApiCallbackActivity.class);
            // Stored under the same "shareInfo" key that ShareModule2 declares for
            // provideShareInfo, so the two must match.
            intent.putExtra("shareInfo", shareInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * Shares an in-memory bitmap to a QQ chat by writing it as a JPEG file off the main thread and
     * then starting QQApiCallbackActivity with the file's path as "imagePath".
     */
    public void shareBitmap(final Activity activity, final Bitmap bitmap, ShareCallback shareCallback) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43130");
        if (canRun) {
            ipChange.ipc$dispatch("43130", new Object[]{this, activity, bitmap, shareCallback});
            return;
        }

        // Unlike share(), the stat is begun before the install check and the scene is always
        // SESSION.
        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.QQ);
        StatMonitor2.ShareStat.getInstance().getState().setScene(StatMonitor2.Scene.SESSION);

        if (!isQqInstalled()) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();

            return;
        }

        // The callback is stored and told the share started before any file is written; on a save
        // failure below only the stat is committed and the callback gets no further call.
        if (shareCallback != null) {
            this.shareCallback = shareCallback;
        }

        if (this.shareCallback != null) {
            this.shareCallback.onShareStarted();
        }

        new Thread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                boolean canRun = AndroidInstantRuntime.support(ipChange, "43186");
                if (canRun) {
                    ipChange.ipc$dispatch("43186", new Object[]{this});
                    return;
                }

                // The name carries the current millisecond time, e.g. "screenshot" + 123456789 +
                // ".jpeg" gives screenshot123456789.jpeg.
                String fileName = "screenshot" + System.currentTimeMillis() + ".jpeg";
                final File file = createShareFile(fileName);
                boolean success = saveBitmap(bitmap, file);

                if (!success) {
                    // The failure is recorded on the main thread through UiHandler, committing the
                    // stat begun above as FAILED.
                    MainHandler2.UiHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            boolean canRun = AndroidInstantRuntime.support(ipChange, "43034");
                            if (canRun) {
                                ipChange.ipc$dispatch("43034", new Object[]{this});
                                return;
                            }

                            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
                            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED_ALT);
                            StatMonitor2.ShareStat.getInstance().getState().commit();
                        }
                    });

                    return;
                }

                // The activity is started from the main thread; the path travels under the
                // "imagePath" key that ShareModule2 reads.
                MainHandler2.UiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        boolean canRun = AndroidInstantRuntime.support(ipChange, "43209");
                        if (canRun) {
                            ipChange.ipc$dispatch("43209", new Object[]{this});
                            return;
                        }

                        Intent intent = new Intent(activity, QQApiCallbackActivity.class);
                        intent.putExtra("imagePath", file.getAbsolutePath());
                        activity.startActivity(intent);
                    }
                });
            }
        }, "shareImage").start();
    }

    /**
     * Shares an image file already on disk; it does nothing unless the activity is a
     * QQApiCallbackActivity, where it goes straight to the SDK.
     */
    void shareImagePath(Activity activity, String path) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43132");
        if (canRun) {
            ipChange.ipc$dispatch("43132", new Object[]{this, activity, path});
            return;
        }

        if (activity instanceof QQApiCallbackActivity) {
            shareLocalImage(activity, path);
        }
    }

    /**
     * share content on QQ.
     *
     * @param shareInfo share content.
     */
    private void shareContent(Activity activity, ShareContent2 shareInfo) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43133");
        if (canRun) {
            ipChange.ipc$dispatch("43133", new Object[]{this, activity, shareInfo});
            return;
        }

        // The webpage URL is rewritten in place on shareInfo with a QZONE or QQ_SESSION tag, so
        // the caller's object is changed.
        shareInfo.setWebpageUrl(buildShareUrl(shareInfo));
        // The new listener captures the current callback and replaces any earlier listener, so
        // handleActivityResult() delivers only the latest share's result.
        qqListener = new QqShareListener(activity, shareCallback);

        if (shareInfo.isqZone()) {
            // QQ Zone takes a list of image URLs; it holds the thumbnail URL when one is set, and
            // the "imageUrl" key is left out when the list is empty.
            ArrayList<String> imageUrl = new ArrayList<>();
            if (StringUtils2.isNotEmpty(shareInfo.getThumbUrl())) {
                imageUrl.add(shareInfo.getThumbUrl());
            }

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.getTitle());
            params.putString("summary", shareInfo.getSummary());
            if (!imageUrl.isEmpty()) {
                params.putStringArrayList("imageUrl", imageUrl);
            }
            params.putString("targetUrl", shareInfo.getWebpageUrl());
            tencent.shareToQzone(activity, params, qqListener);
        } else {
            if (shareInfo.isImageOnly()) {
                // Image-only chat shares download the thumbnail URL and send it as a local image
                // file rather than a link card.
                StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.IMAGE);
                loadAndShareImage(activity, shareInfo.getThumbUrl());
            } else {
                StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.LINK);

                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareInfo.getTitle());
                params.putString("summary", shareInfo.getSummary());
                params.putString("targetUrl", shareInfo.getWebpageUrl());
                // A chat link share passes the thumbnail as a single string, unlike the list used
                // for QQ Zone.
                if (StringUtils2.isNotEmpty(shareInfo.getThumbUrl())) {
                    params.putString("imageUrl", shareInfo.getThumbUrl());
                }
                params.putInt("cflag", 2);
                tencent.shareToQQ(activity, params, qqListener);
            }
        }
    }

    /**
     * An empty URL returns at once with no stat result and no callback. Otherwise the image is
     * fetched with its format cleared, and on success the bitmap goes to shareBitmapAsFile; only a
     * success handler is set here.
     */
    public void loadAndShareImage(final Activity activity, String url) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43091");
        if (canRun) {
            ipChange.ipc$dispatch("43091", new Object[]{this, activity, url});
            return;
        }

        if (StringUtils2.isEmpty(url)) {
            return;
        }

        EleImageLoader.load(ImageUrlBuilder.of(url).clearFormat(true).buildUrl())
                .listener(new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        IpChange ipChange = $ipChange;
                        boolean canRun = AndroidInstantRuntime.support(ipChange, "42994");
                        if (canRun) {
                            ipChange.ipc$dispatch("42994", new Object[]{this, bitmapDrawable});
                            return;
                        }

                        shareBitmapAsFile(activity, bitmapDrawable.getBitmap());
                    }
                })
                .fetch();
    }

    /**
     * Writes the bitmap as a full-quality PNG on a background thread, then shares the file's path
     * from the main thread. The file name is only the current millisecond time, with no extension.
     */
    private void shareBitmapAsFile(final Activity activity, final Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43129");
        if (canRun) {
            ipChange.ipc$dispatch("43129", new Object[]{this, activity, bitmap});
            return;
        }

        new Thread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                boolean canRun = AndroidInstantRuntime.support(ipChange, "42931");
                if (canRun) {
                    ipChange.ipc$dispatch("42931", new Object[]{this});
                    return;
                }

                // A null bitmap or a failing write ends the thread quietly; no stat result or
                // callback is reported.
                if (bitmap == null) {
                    return;
                }

                final File file = createShareFile(String.valueOf(System.currentTimeMillis()));
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
                } catch (Exception e) {
                    return; // ignore
                }

                MainHandler2.UiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        boolean canRun = AndroidInstantRuntime.support(ipChange, "43195");
                        if (canRun) {
                            ipChange.ipc$dispatch("43195", new Object[]{this});
                            return;
                        }

                        shareLocalImage(activity, file.getAbsolutePath());
                    }
                });
            }

        }, "shareDownloadedImage").start();
    }

    /**
     * @param activity to launch QQApiCallbackActivity
     */
    private void shareLocalImage(Activity activity, String path) {
        // Needs tencent to have been created by release(); the new listener replaces any earlier
        // one, as in shareContent().
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43087");
        if (canRun) {
            ipChange.ipc$dispatch("43087", new Object[]{this, activity, path});
            return;
        }

        qqListener = new QqShareListener(activity, shareCallback);

        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", path);
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * returns a file in the "eleme-share" folder of the public Downloads directory.
     */
    private static File createShareFile(String fileName) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43097");
        if (canRun) {
            return (File) ipChange.ipc$dispatch("43097", new Object[]{fileName});
        }

        File externalFilesDir = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File elemeShareDir = new File(externalFilesDir, "eleme-share");
        // The result of mkdirs() is not checked; if the folder cannot be made, the error appears
        // when the file is opened for writing.
        elemeShareDir.mkdirs();

        return new File(elemeShareDir, fileName);
    }

    /**
     * Copies from into to in 1 KB chunks, deleting an existing target first. Returns false for a
     * null argument, a missing source, a target that cannot be deleted, or an IOException while
     * copying; errors on close are only printed.
     */
    private static boolean copyFile(File from, File to) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43065");
        if (canRun) {
            return (Boolean) ipChange.ipc$dispatch("43065", new Object[]{from, to});
        }

        InputStream input = null;
        OutputStream output = null;

        if (from != null && to != null && from.exists()) {
            if (to.exists()) {
                if (!to.delete()) {
                    return false;
                }
            }

            try {
                input = new FileInputStream(from);
                output = new FileOutputStream(to);
                byte[] buffer = new byte[1024];

                int len;
                while ((len = input.read(buffer)) > 0) {
                    // Only the len bytes just read are written, so a short last chunk is not
                    // padded.
                    output.write(buffer, 0, len);
                }
            } catch (IOException e) {
                return false;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * save bitmap to the specific file.
     *
     * @param bmp bitmap
     * @param file target file
     * @return result
     */
    private static boolean saveBitmap(Bitmap bmp, File file) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43118");
        if (canRun) {
            return (Boolean) ipChange.ipc$dispatch("43118", new Object[]{bmp, file});
        }

        // A recycled bitmap cannot be compressed, so it is rejected up front along with null
        // arguments.
        if (bmp == null || bmp.isRecycled() || file == null) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The boolean from compress() is not checked, so a true result means the file could be
            // opened, not that encoding succeeded.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * handle activity result. if share from QQ,
     * callback method will be called
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43106");
        if (canRun) {
            ipChange.ipc$dispatch("43106",
                                  new Object[]{this, requestCode, resultCode, intent});
            return;
        }

        // Only the latest share's listener sees the result, and it is cleared afterward, so a
        // second result for the same share is dropped.
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, qqListener);
            qqListener = null;
        }
    }

    public void release2() {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43147");
        if (canRun) {
            ipChange.ipc$dispatch("43147", new Object[]{this});
            return;
        }

        // Drops the stored listener and callback so results that arrive later are not delivered;
        // tencent is left as is.
        qqListener = null;
        shareCallback = null;
    }

    @Nullable
    private static String buildShareUrl(@Nullable ShareContent2 shareContent) {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "43054");
        if (canRun) {
            return (String) ipChange.ipc$dispatch("43054", new Object[]{shareContent});
        }

        // getWebpageUrl() is called on shareContent directly, so callers must pass a non-null
        // value; share() returns before reaching here when it is null.
        return LTrafficUtils.appendTagToUrl(shareContent.getWebpageUrl(),
                               shareContent.isqZone() ? LTrafficUtils.ShareChannel.QZONE : LTrafficUtils.ShareChannel.QQ_SESSION);
    }

    /**
     * Turns the SDK result for one share into three outcomes: callback.onShareFinished(), a
     * ShareResultEvent with channel "qq" on the event bus, and a committed stat that is SUCCEEDED,
     * FAILED with the error message, or FAILED with CANCELLED. Warnings only show a toast in debug
     * builds.
     */
    public class QqShareListener implements IUiListener {
        private static transient IpChange $ipChange;

        private final Activity activity;

        private final ShareCallback callback;

        QqShareListener(Activity activity, ShareCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            IpChange ipChange = $ipChange;
            boolean canRun = AndroidInstantRuntime.support(ipChange, "42961");
            if (canRun) {
                ipChange.ipc$dispatch("42961", new Object[]{this, o});
                return;
            }

            notifyShareFinished();
            EventBusWrapper.getDefault().post(new ShareResultEvent("qq", true));

            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.SUCCEEDED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
        }

        @Override
        public void onError(UiError uiError) {
            IpChange ipChange = $ipChange;
            boolean canRun = AndroidInstantRuntime.support(ipChange, "42966");
            if (canRun) {
                ipChange.ipc$dispatch("42966", new Object[]{this, uiError});
                return;
            }

            // Only the error path finishes the activity this listener was created with.
            if (activity != null) {
                activity.finish();
            }

            if (DebugConfig.DEBUG) {
                Toast.makeText(activity, uiError.errorMessage, Toast.LENGTH_SHORT).show();
            }

            notifyShareFinished();
            EventBusWrapper.getDefault().post(new ShareResultEvent("qq", false));

            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            // The cause text is built by string concatenation, so a null uiError is recorded as
            // the text "null".
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.FailureCause.of("" + (uiError != null ? uiError.errorMessage : null)));
            StatMonitor2.ShareStat.getInstance().getState().commit();
        }

        @Override
        public void onCancel() {
            IpChange ipChange = $ipChange;
            boolean canRun = AndroidInstantRuntime.support(ipChange, "42952");
            if (canRun) {
                ipChange.ipc$dispatch("42952", new Object[]{this});
                return;
            }

            notifyShareFinished();
            EventBusWrapper.getDefault().post(new ShareResultEvent("qq", false));

            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.CANCELLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
        }

        @Override
        public void onWarning(int i) {
            IpChange ipChange = $ipChange;
            boolean canRun = AndroidInstantRuntime.support(ipChange, "42976");
            if (canRun) {
                ipChange.ipc$dispatch("42976", new Object[]{this, Integer.valueOf(i)});
                return;
            }

            if (DebugConfig.DEBUG) {
                Toast.makeText(activity, "onWarning", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Uses the callback captured at creation rather than the QqShare field, so a callback set
         * by a later request does not get this share's finish.
         */
        private void notifyShareFinished() {
            IpChange ipChange = $ipChange;
            boolean canRun = AndroidInstantRuntime.support(ipChange, "42944");
            if (canRun) {
                ipChange.ipc$dispatch("42944", new Object[]{this});
                return;
            }

            if (callback != null) {
                callback.onShareFinished();
            }
        }
    }
}
