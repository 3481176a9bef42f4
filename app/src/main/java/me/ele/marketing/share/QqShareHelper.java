/*
 * Shares links, Qzone posts and images to QQ through the Tencent SDK, and records each attempt on
 * the StatMonitor share point. Callers come in through share or shareBitmap. When the current
 * activity is not QQApiCallbackActivity, the request is passed to that activity as an Intent extra
 * ("shareInfo" or "imagePath"), so every SDK call is made with that activity in hand. Images,
 * whether a ready bitmap or one fetched by URL, are written to a file in the public Downloads
 * folder on a worker thread, and the next step is posted back through MainHandler2. Each SDK call
 * gets a fresh QqShareListener, which relays the outcome to the caller's ShareCallback, to
 * StickyBus and to the stat point. The tencent field is set only in release(), so release() has to
 * run before any path that reaches the SDK.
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

import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.AppConfig;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.Releasable2;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.StatMonitor;
import me.ele.service.share.ShareCallback;
import me.ele.service.ui.model.SharePlatform;
import me.ele.service.share.ShareParams;

@Singleton
public class QqShareHelper implements Releasable2 {
    private static transient IpChange $ipChange;
    /**
     * Package id checked before any share is attempted.
     */
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    @Inject
    protected Application application;
    /**
     * Assigned only by release(). Every SDK call below dereferences it, so it stays null until
     * release() has run.
     */
    private Tencent tencent;
    /**
     * Listener of the most recent SDK call. It is replaced on each share and cleared once
     * onActivityResult has delivered one result to it.
     */
    private QqShareListener qqListener;
    /**
     * Caller callback kept across calls. share and shareBitmap overwrite it only with a non-null
     * argument, so a null argument reuses the earlier caller's callback until clearListeners().
     */
    private ShareCallback shareListener;

    public static QqShareHelper getInstance() {
        IpChange ipChange = $ipChange;
        // Every method here opens with the same check: when AndroidInstantRuntime reports support
        // for the given id on $ipChange, the call and its arguments go to ipc$dispatch and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "18542")) {
            return (QqShareHelper) ipChange.ipc$dispatch("18542", new Object[0]);
        } else {
            // Looks the helper up through BaseApplication instead of constructing one here.
            return (QqShareHelper) BaseApplication.getInstance(QqShareHelper.class);
        }
    }

    /**
     * The only place tencent is assigned. Calling it again replaces the SDK instance with a new
     * one from createInstance.
     */
    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18552")) {
            ipChange.ipc$dispatch("18552", new Object[]{this});
        } else {
            // creates the Tencent SDK instance for the QQ app id
            tencent = Tencent.createInstance(AppConfig.LoginConfig.QQ_APP_ID, application);
        }
    }

    private boolean isQQInstalled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18508")) {
            return ((Boolean) ipChange.ipc$dispatch("18508", new Object[]{this})).booleanValue();
        } else {
            // The share paths treat a false result as QQ missing: they commit a FAILED point with
            // NOT_INSTALLED_APP and return without touching the callback.
            return AppInstallHelper.openInstalledOrMarket(application, QQ_PACKAGE_NAME, "");
        }
    }

    /**
     * Routes one share request. Null params and a missing QQ each end in a committed FAILED point,
     * with no callback. Inside QQApiCallbackActivity the share runs at once; from any other
     * activity only the stat point is begun here and the request is relaunched in that activity.
     */
    public void share(final Activity activity, ShareParams shareParams, ShareCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18560")) {
            ipChange.ipc$dispatch("18560", new Object[]{this, activity, shareParams, listener});
        } else {
            // Only a non-null listener replaces the stored one, so the callback from an earlier
            // call survives a null argument.
            if (listener != null) {
                shareListener = listener;
            }
            if (shareParams == null) {
                // No scene is set on this branch, because the params that carry the Qzone flag are
                // missing.
                StatMonitor.ShareMonitor.getInstance().getPoint().begin();
                StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
                StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
                StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.PARAM_ERROR);
                StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            } else if (!isQQInstalled()) {
                StatMonitor.ShareMonitor.getInstance().getPoint().begin();
                StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
                // Qzone shares are recorded as CIRCLE, everything else as SESSION.
                StatMonitor.ShareMonitor.getInstance().getPoint().setScene(shareParams.isqZone() ? StatMonitor.Scene.CIRCLE : StatMonitor.Scene.SESSION);
                StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
                StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_INSTALLED_APP);
                StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            } else if (activity instanceof QQApiCallbackActivity) {
                // onShareStarted fires only on this branch; the two failure branches above never
                // reach the callback.
                if (shareListener != null) {
                    shareListener.onShareStarted();
                }
                shareWebpage(activity, shareParams);
            } else {
                // the actual share is done from QQApiCallbackActivity
                StatMonitor.ShareMonitor.getInstance().getPoint().begin();
                StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
                StatMonitor.ShareMonitor.getInstance().getPoint().setScene(shareParams.isqZone() ? StatMonitor.Scene.CIRCLE : StatMonitor.Scene.SESSION);
                // No commit happens on this branch. The point stays open until a QqShareListener
                // reports the SDK result.
                Intent intent = new Intent(activity, QQApiCallbackActivity.class);
                // ShareParams travels as an Intent extra, so it has to be a type putExtra accepts.
                intent.putExtra("shareInfo", shareParams);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Shares a ready bitmap as a QQ session image. The point is begun up front, so the
     * not-installed branch and a later file-write failure both commit onto it. When the write
     * succeeds, the point stays open for the SDK listener.
     */
    public void shareBitmap(final Activity activity, final Bitmap bitmap, ShareCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18567")) {
            ipChange.ipc$dispatch("18567", new Object[]{this, activity, bitmap, listener});
        } else {
            StatMonitor.ShareMonitor.getInstance().getPoint().begin();
            StatMonitor.ShareMonitor.getInstance().getPoint().setChannel(StatMonitor.Channel.QQ);
            StatMonitor.ShareMonitor.getInstance().getPoint().setScene(StatMonitor.Scene.SESSION);
            if (!isQQInstalled()) {
                StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
                StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_INSTALLED_APP);
                StatMonitor.ShareMonitor.getInstance().getPoint().commit();
            } else {
                if (listener != null) {
                    shareListener = listener;
                }
                if (shareListener != null) {
                    shareListener.onShareStarted();
                }
                // File I/O runs on the worker thread named "shareImage", so the caller returns at
                // once. Each outcome is posted back through MainHandler2 instead of running on the
                // worker.
                new Thread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "18584")) {
                            ipChange2.ipc$dispatch("18584", new Object[]{this});
                            return;
                        }
                        // The name is unique per millisecond: at 12345 ms the file is
                        // screenshot12345.jpeg inside the share folder. Two calls in the same
                        // millisecond would get the same name.
                        final File file = createShareFile("screenshot" + System.currentTimeMillis() + ".jpeg");
                        if (!saveBitmapToFile(bitmap, file)) {
                            MainHandler2.MainHandler2.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange2 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange2, "18578")) {
                                        ipChange2.ipc$dispatch("18578", new Object[]{this});
                                        return;
                                    }
                                    StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
                                    StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.NOT_INSTALLED_CHANNEL);
                                    StatMonitor.ShareMonitor.getInstance().getPoint().commit();
                                }
                            });
                        } else {
                            MainHandler2.MainHandler2.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange2 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange2, "18405")) {
                                        ipChange2.ipc$dispatch("18405", new Object[]{this});
                                        return;
                                    }
                                    Intent intent = new Intent(activity, QQApiCallbackActivity.class);
                                    // Only the absolute path crosses to QQApiCallbackActivity; the
                                    // bitmap itself is not put in the Intent.
                                    intent.putExtra("imagePath", file.getAbsolutePath());
                                    activity.startActivity(intent);
                                }
                            });
                        }
                    }
                }, "shareImage").start();
            }
        }
    }

    /**
     * Package-private entry for QQApiCallbackActivity. With any other activity it does nothing: no
     * stat commit and no callback.
     */
    void shareImageFile(Activity activity, String imagePath) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "18569")) {
            if (activity instanceof QQApiCallbackActivity) {
                shareLocalImage(activity, imagePath);
            }
        } else {
            ipChange.ipc$dispatch("18569", new Object[]{this, activity, imagePath});
        }
    }

    /**
     * Builds the SDK request from a ShareParams. The webpage URL is rewritten in place with the
     * channel tag before any branch reads getWebpageUrl(), so the caller's object carries the
     * tagged URL afterwards.
     */
    private void shareWebpage(Activity activity, ShareParams shareParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18570")) {
            ipChange.ipc$dispatch("18570", new Object[]{this, activity, shareParams});
            return;
        }
        shareParams.setWebpageUrl(buildWebpageUrl(shareParams));
        // The new listener captures the current shareListener, so later changes to that field do
        // not reach this share.
        qqListener = new QqShareListener(activity, shareListener);
        // Qzone is checked first, so params flagged as both Qzone and image-only go to Qzone.
        if (shareParams.isqZone()) {
            ArrayList<String> imgUrl = new ArrayList<>();
            // An empty thumb leaves the imageUrl key out instead of sending an empty list.
            if (StringUtils2.isNotEmpty(shareParams.getThumbUrl())) {
                imgUrl.add(shareParams.getThumbUrl());
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareParams.getTitle());
            params.putString("summary", shareParams.getSummary());
            if (!imgUrl.isEmpty()) {
                params.putStringArrayList("imageUrl", imgUrl);
            }
            params.putString("targetUrl", shareParams.getWebpageUrl());
            tencent.shareToQzone(activity, params, qqListener);
        } else if (shareParams.isImageOnly()) {
            StatMonitor.ShareMonitor.getInstance().getPoint().setContent(StatMonitor.ContentType.IMAGE);
            shareImageUrl(activity, shareParams.getThumbUrl());
        } else {
            // The Qzone branch sets no content type; only the image-only branch and this one do.
            StatMonitor.ShareMonitor.getInstance().getPoint().setContent(StatMonitor.ContentType.LINK);
            Bundle params2 = new Bundle();
            params2.putInt("req_type", 1);
            params2.putString("title", shareParams.getTitle());
            params2.putString("summary", shareParams.getSummary());
            params2.putString("targetUrl", shareParams.getWebpageUrl());
            if (StringUtils2.isNotEmpty(shareParams.getThumbUrl())) {
                params2.putString("imageUrl", shareParams.getThumbUrl());
            }
            // cflag goes only with plain QQ shares, here and in shareLocalImage, never with Qzone.
            params2.putInt("cflag", 2);
            tencent.shareToQQ(activity, params2, qqListener);
        }
    }

    /**
     * Fetches the image with format processing cleared, then shares it from a file. A URL that
     * StringUtils2 reports as empty ends the call with nothing recorded or reported.
     */
    public void shareImageUrl(final Activity activity, String imageUrl) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "18532")) {
            if (!StringUtils2.isEmpty(imageUrl)) {
                ImageLoader2.load(ImageUrlBuilder.of(imageUrl).clearFormat(true).getProcessedUrl()).listener(new ImageListenerAdapter() {
                    private static transient IpChange $ipChange;

                    // Only onSuccess is overridden, so a failed load produces no share and no
                    // callback.
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "18310")) {
                            ipChange2.ipc$dispatch("18310", new Object[]{this, drawable});
                        } else {
                            QqShareHelper.this.saveAndShareBitmap(activity, drawable.getBitmap());
                        }
                    }
                }).fetch();
            }
        } else {
            ipChange.ipc$dispatch("18532", new Object[]{this, activity, imageUrl});
        }
    }

    /**
     * Writes the bitmap as a PNG at quality 100 on the "shareDownloadedImage" thread, then posts
     * shareLocalImage with the file's path. A null bitmap, or any exception from the write, ends
     * the work silently.
     */
    private void saveAndShareBitmap(final Activity activity, final Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18564")) {
            ipChange.ipc$dispatch("18564", new Object[]{this, activity, bitmap});
        } else {
            new Thread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "18600")) {
                        ipChange2.ipc$dispatch("18600", new Object[]{this});
                        return;
                    }
                    if (bitmap != null) {
                        // The name is just the millisecond count with no extension, for example
                        // 12345, unlike the .jpeg names that shareBitmap uses.
                        final File file = createShareFile(String.valueOf(System.currentTimeMillis()));
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
                        } catch (Exception e) {
                            return;
                        }
                        MainHandler2.MainHandler2.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange2 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange2, "18587")) {
                                    ipChange2.ipc$dispatch("18587", new Object[]{this});
                                } else {
                                    QqShareHelper.this.shareLocalImage(activity, file.getAbsolutePath());
                                }
                            }
                        });
                    }
                }
            }, "shareDownloadedImage").start();
        }
    }

    /**
     * Sends a local file path to QQ with req_type 5 and the same cflag as link shares. It creates
     * a fresh listener too, and that listener is the one onActivityResult later receives.
     */
    private void shareLocalImage(Activity activity, String imagePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18526")) {
            ipChange.ipc$dispatch("18526", new Object[]{this, activity, imagePath});
            return;
        }
        qqListener = new QqShareListener(activity, shareListener);
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, qqListener);
    }

    // returns a file in Downloads/eleme-share, creating the folder if needed
    private static File createShareFile(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18536")) {
            return (File) ipChange.ipc$dispatch("18536", new Object[]{fileName});
        } else {
            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File dir = new File(sdCard, "eleme-share");
            // The mkdirs() result is ignored. If the folder cannot be made, the File is still
            // returned, and the failure shows only when the caller opens it for writing.
            dir.mkdirs();
            // Only a path is built here; no file is created until a stream writes to it.
            File file = new File(dir, fileName);
            return file;
        }
    }

    private static boolean copyFile(File src, File dest) {
        InputStream is = null;
        OutputStream os = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18513")) {
            return ((Boolean) ipChange.ipc$dispatch("18513", new Object[]{src, dest})).booleanValue();
        } else if (src == null || dest == null || !src.exists()) {
            return false;
        } else {
            if (dest.exists() && !dest.delete()) {
                return false;
            }
            try {
                is = new FileInputStream(src);
                os = new FileOutputStream(dest);
                byte[] buff = new byte[1024];
                while (true) {
                    int len = is.read(buff);
                    if (len > 0) {
                        os.write(buff, 0, len);
                    } else {
                        boolean copied = true;
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return copied;
                    }
                }
            } catch (IOException e) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                        return false;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return false;
                    }
                }
                return false;
            } catch (Throwable t) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                throw t;
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. Returns false for a null or recycled bitmap, a
     * null file, or a target that cannot be opened. Returns true once the stream has opened and
     * compress() has returned. Any other throwable is rethrown after the stream is closed.
     */
    private static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18555")) {
            return ((Boolean) ipChange.ipc$dispatch("18555", new Object[]{bitmap, file})).booleanValue();
        } else if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {

                if (out != null) {
                    try {
                        out.close();
                        //关闭
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            } catch (Throwable t) {
                if (out != null) {
                    try {
                        out.close();
                        //关闭
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                throw t;
            }
            try {
                out.close();
                //关闭
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18547")) {
            ipChange.ipc$dispatch("18547", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        } else if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            qqListener = null;
        }
    }

    /**
     * Drops both listeners. A QqShareListener already given to the SDK keeps its own copy of the
     * callback, but results forwarded through onActivityResult after this are ignored.
     */
    public void clearListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18574")) {
            ipChange.ipc$dispatch("18574", new Object[]{this});
            return;
        }
        qqListener = null;
        shareListener = null;
    }

    @Nullable
    private static String buildWebpageUrl(@Nullable ShareParams shareParams) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "18501") ? LTrafficUtils.appendTagToUrl(shareParams.getWebpageUrl(), shareParams.isqZone() ? LTrafficUtils.ShareChannel.QZONE : LTrafficUtils.ShareChannel.QQ_SESSION) : (String) ipChange.ipc$dispatch("18501", new Object[]{shareParams});
    }

    /**
     * Relays one SDK result. It holds the activity and callback captured when it was created, so
     * each share reports to the callback that was current when it started. Complete, error and
     * cancel each notify the callback, post a SharePlatform on StickyBus and commit the stat
     * point; onWarning does none of these.
     */
    public class QqShareListener implements IUiListener {
        private static transient IpChange $ipChange;

        private final Activity activity;
        private final ShareCallback listener;

        QqShareListener(Activity activity, ShareCallback listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onComplete(Object response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18481")) {
                ipChange.ipc$dispatch("18481", new Object[]{this, response});
                return;
            }
            // The callback is told first, then the bus, then the stat point.
            notifyShareFinished();
            StickyBus.getDefault().post(new SharePlatform("qq", true));
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.SUCCEEDED);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
        }

        @Override
        public void onError(UiError uiError) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "18486")) {
                // Only the error path finishes the activity the share ran in.
                if (activity != null) {
                    activity.finish();
                }
                // Debug builds only.
                if (AppConfig3.DEBUG) {
                    Toast.makeText(activity, uiError.errorMessage, 0).show();
                }
                notifyShareFinished();
                StickyBus.getDefault().post(new SharePlatform("qq", false));
                StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
                // Concatenating with "" turns a null error into the text "null", so ErrorCause.of
                // always receives a string.
                StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.ErrorCause.of("" + (uiError != null ? uiError.errorMessage : null)));
                StatMonitor.ShareMonitor.getInstance().getPoint().commit();
                return;
            }
            ipChange.ipc$dispatch("18486", new Object[]{this, uiError});
        }

        @Override
        public void onCancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18475")) {
                ipChange.ipc$dispatch("18475", new Object[]{this});
                return;
            }
            // Cancel is recorded as a failure with the CANCELLED cause, and the bus gets the same
            // false flag as an error.
            notifyShareFinished();
            StickyBus.getDefault().post(new SharePlatform("qq", false));
            StatMonitor.ShareMonitor.getInstance().getPoint().setResult(StatMonitor.ResultState.FAILED);
            StatMonitor.ShareMonitor.getInstance().getPoint().setCause(StatMonitor.CANCELLED);
            StatMonitor.ShareMonitor.getInstance().getPoint().commit();
        }

        private void notifyShareFinished() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18470")) {
                ipChange.ipc$dispatch("18470", new Object[]{this});
            } else if (listener != null) {
                listener.onShareFinished();
            }
        }

        @Override
        public void onWarning(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18493")) {
                ipChange.ipc$dispatch("18493", new Object[]{this, Integer.valueOf(i)});
            } else if (AppConfig3.DEBUG) {
                Toast.makeText(activity, "onWarning", 0).show();
            }
        }
    }
}
