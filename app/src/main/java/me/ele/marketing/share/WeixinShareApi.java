/*
 * Sends share requests to the WeChat client through its open SDK and routes the client's responses
 * back to the caller, to the event bus and to share statistics. The share methods begin a
 * StatMonitor2 share record, check through MarketLauncher that WeChat is installed, store the
 * caller's ShareCallback in one shared field, build a SendMessageToWX.Req keyed by a
 * millisecond-timestamp transaction, and record that transaction's scene in pendingRequests. Image
 * data reaches the request by a file path, a FileProvider URI or bytes shrunk by BitmapShrinker,
 * and these routes converge on sendRequest. Responses arrive as intents through shouldHandle or
 * shouldIntercept, which drop the pending transaction and commit the result. release must run
 * before any share so that wxApi exists and is registered.
 */
package me.ele.marketing.share;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.taobao.android.task.Coordinator;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.base.AppConfig2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.Releasable2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.marketing.share.api.ShareApi;
import me.ele.marketing.share.interceptor.ShareInterceptor;
import me.ele.marketing.util.BitmapShrinker;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.MarketingLog;
import me.ele.marketing.util.StatMonitor2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.ShareCallbackExt;
import me.ele.service.share.ShareRouter;
import me.ele.service.share2.WeappShareContent;
import me.ele.service.share.wrapper.ShareChannel;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Weixin Sdk. (MM)
 * <p/>
 * - release 注册到微信SDK
 * - clearCallback 清除回调引用
 * - shouldHandle 处理分享回调结果
 */

@Singleton
@ModuleRegistration(
        type = ShareRouter.class)
public class WeixinShareApi implements ShareApi, Releasable2, ShareRouter {

    private static final String TAG = "WeixinApi";

    /**
     * Passed as the third argument of WXAPIFactory.createWXAPI in release.
     */
    private static final boolean ENABLED = true;

    /**
     * Used twice: as the package MarketLauncher checks or opens in the market, and as the package
     * granted read access to FileProvider URIs in getFileUri.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 分享到会话
     */
    private static final int SCENE_SESSION = 0;
    /**
     * 分享到朋友圈
     */
    private static final int SCENE_TIMELINE = 1;
    /**
     * 分享到收藏
     */
    private static final int SCENE_FAVORITE = 2;

    /**
     * Byte budget handed to BitmapShrinker.shrinkToFit: 128 * 256 = 32768 bytes, chosen by
     * loadThumbThenSendReq at level 0 for web-page thumbnails requested as a 60 square.
     */
    private static final int THUMB_MAX_SIZE_SMALL = 128 * 256;

    /**
     * 128 * 1024 = 131072 bytes, chosen at level 1 for mini-program thumbnails requested at 500 x
     * 400.
     */
    private static final int THUMB_MAX_SIZE_MEDIUM = 128 * 1024;

    /**
     * 512 * 1024 = 524288 bytes, used for image-only content at level 2 and by every direct call
     * to compressThumbThenSendReq in this class, including the fallbacks after a failed file save.
     */
    private static final int THUMB_MAX_SIZE_LARGE = 512 * 1024;

    /**
     * Injected context used to create the SDK object, for the install check, as the base for the
     * shareData directory and for FileProvider grants.
     */
    @Inject
    protected Application application;

    /**
     * Stays null until release runs; isTimelineSupported checks for null, while sendRequest,
     * isEnabled, shouldHandle and shouldIntercept call it directly, so they require release to
     * have run first.
     */
    private IWXAPI wxApi;

    /**
     * One slot for the most recent share's callback: each share overwrites it after the install
     * check, and the async loaders, compressors and handleShareResponse read this field rather
     * than their parameter, so a response reaches whichever callback is stored when it arrives.
     */
    private ShareCallback callback;

    /**
     * Maps a request's transaction string to its scene; entries are removed by handleShareResponse
     * when found and by handleMonitorResponse, and shouldIntercept only handles intents whose
     * transaction is a key here.
     */
    private Map<String, Integer> pendingRequests = new HashMap<>();

    /**
     * Returns the instance held by BaseApplication's registry for this class rather than
     * constructing one.
     */
    public static WeixinShareApi getInstance() {
        return BaseApplication.getInstance(WeixinShareApi.class);
    }

    @Override
    public void release() {
        // Calling release again replaces wxApi with a new SDK object and registers the app id
        // again.
        wxApi = WXAPIFactory.createWXAPI(application, AppConfig2.WeixinAppConfig.appId, ENABLED);
        wxApi.registerApp(AppConfig2.WeixinAppConfig.appId);
    }

    private boolean ensureWeixinInstalled() {
        // A false result makes every caller commit an APP_NOT_INSTALLED failure and stop; the
        // string is the text handed to MarketLauncher.
        boolean launched = MarketLauncher.launchOrOpenMarket(application, WECHAT_PACKAGE, "请先安装微信客户端");
        return launched;
    }

    /**
     * -----------------------------------
     * get and send req.
     * ------------------------------------
     */

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Success is only decided later by the response handlers; this method commits a result only
     * when the send fails.
     */
    private void sendRequest(BaseReq req) {
        logInfo("---[sendReq]---------------------------------------------------------------------------");
        logInfo("---[sendReq]---req---" + req);
        // Starts false so that both a thrown exception and a false return from sendReq reach the
        // same failure branch.
        boolean result = false;
        try {
            result = wxApi.sendReq(req);
        } catch (Exception e) {
            logError("---[sendReq]---req---" + req + "---e---" + e);
        }

        if (!result) {
            // Commits the record begun by the share method with cause THIRD_PARTY_API_ERROR; no
            // callback is told about this failure.
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.THIRD_PARTY_API_ERROR);
            StatMonitor2.ShareStat.getInstance().getState().commit();
        }
    }


    /**
     * -----------------------------------
     * share APIs.
     * ------------------------------------
     */

    public void share(final WeappShareContent content, final ShareCallback callback) {
        // Uses the injected application as the context for the interceptor.
        shareWithContext(application, content, callback);
    }

    public void shareWithContext(final Context context, final WeappShareContent content, final ShareCallback callback) {
        // The interceptor receives this object and a deferred dispatch; dispatchShare runs only if
        // and when ShareInterceptor invokes that runnable.
        new ShareInterceptor(context, this, content, callback).share(() -> dispatchShare(content, callback));
    }

    private void dispatchShare(WeappShareContent content, ShareCallback callback) {
        // Every content kind goes through shareWebInfo, which splits it into mini-program,
        // image-only or web page.
        shareWebInfo(content, callback);
    }

    /**
     * 分享ShareInfo 根据其属性区分是 网页,纯图片,小程序类型
     */
    private void shareWebInfo(WeappShareContent content, ShareCallback callback) {

        logInfo("---[shareImpl]-----------------------------------------------------------------------------");
        logInfo("---[shareImpl]---shareWebInfo---" + content);
        logInfo("---[shareImpl]---callback-------" + callback);

        // Both path and user name must be non-empty; a mini-program takes precedence over
        // image-only, so content with path, user name and isImageOnly true is sent as a
        // mini-program.
        final boolean isMiniProgram = (StringUtils2.isNotEmpty(content.getPath()) && StringUtils2.isNotEmpty(content.getUserName()));
        final boolean isImageOnly = content.isImageOnly();
        // isType true selects the timeline scene, false the session scene; the same flag chooses
        // the tag in buildWebUrl.
        int scene = content.isType() ? SCENE_TIMELINE : SCENE_SESSION;
        // The record is begun before the install check so that the check's failure can be
        // committed to it.
        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.WECHAT);
        StatMonitor2.ShareStat.getInstance().getState().setScene(scene == SCENE_TIMELINE ? StatMonitor2.Scene.CIRCLE : StatMonitor2.Scene.SESSION);
        StatMonitor2.ShareStat.getInstance().getState().setContent(isMiniProgram ? StatMonitor2.ContentType.MINI_APP : (isImageOnly ? StatMonitor2.ContentType.IMAGE : StatMonitor2.ContentType.LINK));

        if (!ensureWeixinInstalled()) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        // Stored only after the install check passes, so when WeChat is missing the previous
        // callback stays in place and the new one is never called.
        this.callback = callback;

        WXMediaMessage message;
        int thumbLevel;

        if (isMiniProgram) {
            logInfo("---[share]---mini-program---");
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = content.getUrl();
            object.userName = content.getUserName();
            object.path = content.getPath();
            object.miniprogramType = content.getWeappVersion();
            message = new WXMediaMessage(object);
            message.title = content.getTitle();
            message.description = content.getText();

            // Level 1 makes loadThumbThenSendReq request a 500 x 400 image and shrink it to the
            // medium budget; the bytes go to thumbData.
            thumbLevel = 1;
        } else if (isImageOnly) {
            logInfo("---[share]---image---");
            WXImageObject object = new WXImageObject();
            message = new WXMediaMessage(object);
            // Level 2 keeps the image at its loaded size; because the media object is a
            // WXImageObject, the shrunk bytes become imageData rather than a thumbnail.
            thumbLevel = 2;
        } else {
            logInfo("---[share]---web-page---");
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = buildWebUrl(content);
            message = new WXMediaMessage(object);
            message.title = content.getTitle();
            message.description = content.getText();
            thumbLevel = 0;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Two requests started within the same millisecond get the same key, and the later put
        // replaces the earlier scene.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;

        // Loading is asynchronous, so the request is normally sent after this method has returned.
        loadThumbThenSendReq(content, req, thumbLevel);

        // Recorded so handleShareResponse can turn the scene into a channel name and
        // shouldIntercept can recognise the response.
        pendingRequests.put(req.transaction, req.scene);
    }

    /**
     * 分享图片
     */
    public void shareImage(final Bitmap bitmap, final boolean sns, final ShareCallback callback) {

        logInfo("---[share]-----------------------------------------------------------------------------");
        logInfo("---[share]---bitmap--------------------------" + bitmap);
        // Logs -1 for a null bitmap; getByteCount is the pixel data size while
        // getAllocationByteCount can be larger for a reused bitmap.
        logInfo("---[share]---bitmap.getByteCount-------------" + (bitmap == null ? -1 : bitmap.getByteCount()));
        logInfo("---[share]---bitmap.getAllocationByteCount---" + (bitmap != null ? bitmap.getAllocationByteCount() : -1));

        // Same record-then-check pattern as shareWebInfo, with content fixed to IMAGE and scene
        // taken from sns.
        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.WECHAT);
        StatMonitor2.ShareStat.getInstance().getState().setScene(sns ? StatMonitor2.Scene.CIRCLE : StatMonitor2.Scene.SESSION);
        StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.IMAGE);

        if (!ensureWeixinInstalled()) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        this.callback = callback;

        // onShareStarted fires here, before the file is written; onShareFinished comes just before
        // sendRequest in saveAndSendBitmap or in the compression fallback.
        if (callback != null) {
            callback.onShareStarted();
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = new WXMediaMessage(new WXImageObject());
        req.scene = sns ? SCENE_TIMELINE : SCENE_SESSION;

        // Writes the bitmap to the public Pictures directory and sends its path; on IOException it
        // falls back to sending compressed bytes.
        saveAndSendBitmap(req, bitmap);
        pendingRequests.put(req.transaction, req.scene);
    }


    /**
     * Sends the bitmap itself as image bytes shrunk to at most 524288 bytes, with no file written.
     */
    public void shareImageCompressed(final Bitmap bitmap, final boolean sns, final ShareCallback callback) {

        logInfo("---[shareBitmap]-----------------------------------------------------------------------------");
        logInfo("---[shareBitmap]---bitmap--------------------------" + bitmap);
        logInfo("---[shareBitmap]---bitmap.getByteCount-------------" + (bitmap == null ? -1 : bitmap.getByteCount()));
        logInfo("---[shareBitmap]---bitmap.getAllocationByteCount---" + (bitmap != null ? bitmap.getAllocationByteCount() : -1));

        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.WECHAT);
        StatMonitor2.ShareStat.getInstance().getState().setScene(sns ? StatMonitor2.Scene.CIRCLE : StatMonitor2.Scene.SESSION);
        StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.IMAGE);

        if (!ensureWeixinInstalled()) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        this.callback = callback;

        if (callback != null) {
            callback.onShareStarted();
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = new WXMediaMessage(new WXImageObject());
        req.scene = sns ? SCENE_TIMELINE : SCENE_SESSION;

        compressThumbThenSendReq(req, THUMB_MAX_SIZE_LARGE, bitmap);
        pendingRequests.put(req.transaction, req.scene);
    }

    @Override
    public void shareBitmapOrPath(String path, Bitmap bitmap, boolean sns, ShareCallback callback) {
        // Timeline shares always go as compressed bytes, whatever path is given.
        if (sns) {
            shareImageCompressed(bitmap, sns, callback);
            return;
        }

        // For session shares: a WeChat support level at or above the threshold and Android N or
        // later use a FileProvider URI; otherwise a non-empty path is sent directly; otherwise
        // bytes. For example, a session share on Android 6 with a path goes to shareBitmapForPath.
        if (isTimelineSupported() && isNougatOrLater()) {
            shareBitmapForProvider(bitmap, sns, callback);
        } else if (!TextUtils.isEmpty(path)) {
            shareBitmapForPath(path, bitmap, sns, callback);
        } else {
            shareImageCompressed(bitmap, sns, callback);
        }
    }

    /**
     * Writes the bitmap under the app's external files directory and sends a content URI with read
     * access granted to WeChat, falling back to compressed bytes when saving fails.
     */
    private void shareBitmapForProvider(final Bitmap bitmap, final boolean sns, final ShareCallback callback) {
        logInfo("---[shareBitmapForProvider]-----------------------------------------------------------------------------");
        logInfo("---[shareBitmapForProvider]---bitmap--------------------------" + bitmap);
        logInfo("---[shareBitmapForProvider]---bitmap.getByteCount-------------" + (bitmap == null ? -1 : bitmap.getByteCount()));
        logInfo("---[shareBitmapForProvider]---bitmap.getAllocationByteCount---" + (bitmap != null ? bitmap.getAllocationByteCount() : -1));

        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.WECHAT);
        StatMonitor2.ShareStat.getInstance().getState().setScene(sns ? StatMonitor2.Scene.CIRCLE : StatMonitor2.Scene.SESSION);
        StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.IMAGE);

        if (!ensureWeixinInstalled()) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        this.callback = callback;

        if (callback != null) {
            callback.onShareStarted();
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = new WXMediaMessage(new WXImageObject());
        req.scene = sns ? SCENE_TIMELINE : SCENE_SESSION;

        // The imagePath set later is the URI string from getFileUri, not a filesystem path.
        shareBitmapViaFileProvider(application, req, bitmap);
        pendingRequests.put(req.transaction, req.scene);
    }

    /**
     * Sends an existing file path when possible and otherwise falls back to compressing the given
     * bitmap.
     */
    private void shareBitmapForPath(final String path, final Bitmap bitmap, final boolean sns, final ShareCallback callback) {
        logInfo("---[shareBitmapForPath]-----------------------------------------------------------------------------");
        logInfo("---[shareBitmapForPath]---path--------------------------" + path);
        StatMonitor2.ShareStat.getInstance().getState().begin();
        StatMonitor2.ShareStat.getInstance().getState().setChannel(StatMonitor2.Channel.WECHAT);
        StatMonitor2.ShareStat.getInstance().getState().setScene(sns ? StatMonitor2.Scene.CIRCLE : StatMonitor2.Scene.SESSION);
        StatMonitor2.ShareStat.getInstance().getState().setContent(StatMonitor2.ContentType.IMAGE);

        if (!ensureWeixinInstalled()) {
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        this.callback = callback;
        if (callback != null) {
            callback.onShareStarted();
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = new WXMediaMessage(new WXImageObject());
        req.scene = sns ? SCENE_TIMELINE : SCENE_SESSION;

        // Unlike the other share methods, the transaction is recorded before any sending starts,
        // so it is registered even on the synchronous path below.
        pendingRequests.put(req.transaction, req.scene);

        try {
            // An empty path or a missing file skips to the bitmap fallback; an exception from the
            // file check is logged and also falls through.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                WXImageObject imageObject = (WXImageObject) req.message.mediaObject;
                imageObject.imagePath = path;
                // onShareFinished precedes sendRequest, so the callback hears of completion before
                // WeChat receives the request.
                if (callback != null) {
                    callback.onShareFinished();
                }
                sendRequest(req);
                return;
            }
        } catch (Exception e) {
            logWarning("---[shareBitmapForPath]---e--------------------------" + e);
        }

        // With no usable file and a null bitmap, no request is sent and the begun share record is
        // left uncommitted.
        if (bitmap != null) {
            compressThumbThenSendReq(req, THUMB_MAX_SIZE_LARGE, bitmap);
        }
    }

    /**
     * @param level 0-small 1-medium 2-large
     */
    private void loadThumbThenSendReq(WeappShareContent shareInfo, final SendMessageToWX.Req req, final int level) {
        logInfo("---[loadThumbThenSendReq]--------------------------------------------------------------");
        logInfo("---[loadThumbThenSendReq]---shareWebInfo---------------" + shareInfo);
        logInfo("---[loadThumbThenSendReq]---shareWebInfo.isImageOnly---" + shareInfo.isImageOnly());
        logInfo("---[loadThumbThenSendReq]---shareWebInfo.getThumbUrl---" + shareInfo.getImageUrl());
        logInfo("---[loadThumbThenSendReq]---req------------------------" + req);

        // The level decides both the size requested from the image service and the byte budget:
        // level 0 asks for a 60 square and 32768 bytes, level 1 for 500 x 400 and 131072 bytes,
        // level 2 for the original size and 524288 bytes.
        ImageUrlBuilder builder = ImageUrlBuilder.of(shareInfo.getImageUrl());

        final int maxSize;
        if (2 == level) {
            maxSize = THUMB_MAX_SIZE_LARGE;
        } else if (1 == level) {
            builder.setSize(500, 400);
            maxSize = THUMB_MAX_SIZE_MEDIUM;
        } else {
            builder.setSquare(60);
            maxSize = THUMB_MAX_SIZE_SMALL;
        }

        // Reads the field just set by shareWebInfo.
        if (callback != null) {
            callback.onShareStarted();
        }

        // Disk caching is left enabled, so a thumbnail already fetched can be reused.
        EleImageLoader.load(builder)
                .setSkipDiskCache(false)
                .setListener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {

                        logInfo("---[EleImageLoader.load.LoaderListenerAdapter.onSuccess]---------------------------");

                        final Bitmap bmp = drawable.getBitmap();

                        // A missing or recycled bitmap still sends the request, only without
                        // thumbnail or image data.
                        if (bmp == null || bmp.isRecycled()) {
                            sendRequest(req);
                        } else {
                            compressThumbThenSendReq(req, maxSize, bmp);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        logInfo("---[EleImageLoader.load.LoaderListenerAdapter.onFailure]---------------------------");
                        // A failed load also sends the request without image data, so the share is
                        // attempted anyway.
                        sendRequest(req);
                    }

                    @Override
                    public void onFinish() {
                        // Reports onShareFinished once loading ends, success or failure; with a
                        // usable bitmap the request may still be waiting in
                        // compressThumbThenSendReq, which calls onShareFinished again before
                        // sending.
                        logInfo("---[EleImageLoader.load.LoaderListenerAdapter.onFinish]---------------------------");
                        if (callback != null) {
                            callback.onShareFinished();
                        }
                    }
                })
                .start();
    }

    /**
     * Saves as a timestamp-named PNG in the public Pictures directory and returns the absolute
     * path for imagePath; PNG is lossless, so the quality value 100 has no effect. Fails with
     * IOException if the file cannot be opened.
     */
    private String saveBitmapToPictures(Bitmap bitmap) throws IOException {
        String fileRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator
                + System.currentTimeMillis() + ".png";
        FileOutputStream outputStream = new FileOutputStream(fileRoot);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        return fileRoot;
    }

    private void saveAndSendBitmap(final SendMessageToWX.Req req, final Bitmap bitmap) {
        // Disk writing runs on the io scheduler and the result is handled on the main thread,
        // where the callback and sendRequest run.
        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            subscriber.onNext(saveBitmapToPictures(bitmap));
                            subscriber.onCompleted();
                        } catch (IOException e) {
                            // The IOException is replaced by a plain Throwable; the error handler
                            // only uses it as a signal to fall back.
                            subscriber.onError(new Throwable());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // A null message ends the chain silently: no callback and no request.
                        WXMediaMessage message = req.message;
                        if (message != null) {
                            WXImageObject imageObject = (WXImageObject) message.mediaObject;
                            imageObject.imagePath = path;
                            if (callback != null) {
                                callback.onShareFinished();
                            }
                            sendRequest(req);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Falls back to sending the same bitmap as shrunk bytes instead of a file
                        // path.
                        compressThumbThenSendReq(req, THUMB_MAX_SIZE_LARGE, bitmap);
                    }
                });
    }

    /**
     * Creates the shareData directory under the app-specific external files directory when needed
     * and writes a timestamp-named PNG there, returning the file for FileProvider.
     */
    private File saveBitmapToCache(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getExternalFilesDir(null), "shareData");
        if (!file.exists()) {
            file.mkdirs();
        }
        File cacheFile = new File(file, System.currentTimeMillis() + ".png");
        FileOutputStream outputStream = new FileOutputStream(cacheFile);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        return cacheFile;
    }

    private void shareBitmapViaFileProvider(final Context context, final SendMessageToWX.Req req, final Bitmap bitmap) {
        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            // getFileUri returns null when the file does not exist, which would
                            // leave imagePath null.
                            File file = saveBitmapToCache(context, bitmap);
                            subscriber.onNext(getFileUri(context, file));
                            subscriber.onCompleted();
                        } catch (IOException e) {
                            subscriber.onError(new Throwable());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // The string received here is a content URI, and WeChat reads the image
                        // through the permission granted in getFileUri.
                        WXMediaMessage message = req.message;
                        if (message != null) {
                            WXImageObject imageObject = (WXImageObject) message.mediaObject;
                            imageObject.imagePath = path;
                            if (callback != null) {
                                callback.onShareFinished();
                            }
                            sendRequest(req);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a save failure the bitmap goes as shrunk bytes, as in
                        // saveAndSendBitmap.
                        compressThumbThenSendReq(req, THUMB_MAX_SIZE_LARGE, bitmap);
                    }
                });
    }


    /**
     * 在后台线程压缩图片, 再回到主线程发送请求
     *
     * @see WeixinShareApi#sendRequest
     */
    private void compressThumbThenSendReq(final SendMessageToWX.Req req, final long maxSize, final Bitmap bitmap) {

        logInfo("---[compressThumbThenSendReq]----------------------------------------------------------");
        logInfo("---[compressThumbThenSendReq]---req-------" + req);
        logInfo("---[compressThumbThenSendReq]---maxSize---" + maxSize);

        // A null or recycled bitmap shows a toast ("加载图片失败"), commits FAILED with cause
        // APP_NOT_INSTALLED_ALT and sends nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            logError("---[compressThumbThenSendReq]---bmp-is-null-or-recycled---");
            NaiveToast.makeText(BaseApplication.get(), "加载图片失败", 0).show();
            StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
            StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.APP_NOT_INSTALLED_ALT);
            StatMonitor2.ShareStat.getInstance().getState().commit();
            return;
        }

        // The shrinking runs in a task given to Coordinator.execute; the callback and the send are
        // then posted back through MainHandler2.UiHandler.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {

                WXMediaMessage message = req.message;
                if (message != null) {
                    // Returns bytes that fit maxSize; a null result is logged as -1 and still
                    // stored, so the request goes out without data.
                    byte[] bytes = BitmapShrinker.shrinkToFit(bitmap, maxSize);
                    logInfo("---[compressThumbThenSendReq]---bytes-" + (bytes == null ? -1 : bytes.length));
                    // Image objects carry the bytes as the full image; web pages and mini-programs
                    // carry them as the thumbnail.
                    if (message.mediaObject instanceof WXImageObject) {
                        ((WXImageObject) message.mediaObject).imageData = bytes;
                    } else {
                        req.message.thumbData = bytes;
                    }

                    // Posting back to the UI handler keeps onShareFinished and sendRequest on the
                    // main thread, as in the other send paths.
                    MainHandler2.UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onShareFinished();
                            }
                            sendRequest(req);
                        }
                    });
                }
            }
        });
    }


    /**
     * -----------------------------------
     * callback APIs.
     * ------------------------------------
     */

    @Override
    public boolean isEnabled() {
        // Asks the SDK directly, so unlike ensureWeixinInstalled it never opens the market; throws
        // if release has not run.
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void setScheme(String scheme) {
        // The scheme is ignored; this only runs the install check, which may open the market when
        // WeChat is missing.
        ensureWeixinInstalled();
    }

    @Override
    public boolean shouldHandle(Intent intent) {
        // Returns the SDK's result for the intent; incoming requests are ignored and responses go
        // to handleShareResponse.
        return wxApi.handleIntent(intent, new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                handleShareResponse(baseResp);
            }
        });
    }

    /**
     * 处理分享结果
     * <p>
     * BaseResp.ErrCode.ERR_OK = 0;                  //正确返回
     * BaseResp.ErrCode.ERR_USER_CANCEL = -2;        //用户取消
     * BaseResp.ErrCode.ERR_SENT_FAILED = -3;        //发送失败
     * BaseResp.ErrCode.ERR_AUTH_DENIED = -4;        //认证失败
     */
    private void handleShareResponse(BaseResp baseResp) {
        // Only send-message responses are handled; other response types are dropped without a
        // stats commit.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            String shareTo = null;
            // A transaction not found here leaves shareTo null, and the ShareChannel event is
            // still posted with that null name.
            Integer scene = pendingRequests.get(baseResp.transaction);
            if (scene != null) {
                // Session maps to the friends name; any other recorded scene, such as the
                // timeline, maps to the second name.
                shareTo = scene == SCENE_SESSION ? "weixin_friends" : "weixin_momnets";
                pendingRequests.remove(baseResp.transaction);
            }

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only a ShareCallbackExt learns the result; a plain ShareCallback gets
                    // nothing from the response.
                    if (callback instanceof ShareCallbackExt) {
                        ((ShareCallbackExt) callback).onShareResult(true);
                    }

                    // Posts the channel and success flag to the default event bus for other
                    // listeners.
                    EventBusWrapper.getDefault().post(new ShareChannel(shareTo, true));


                    StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.SUCCEEDED);
                    StatMonitor2.ShareStat.getInstance().getState().commit();
                    break;

                // Cancel (-2), send failure (-3) and auth denial (-4) are handled alike; for
                // example a cancel commits FailureCause.ofError("WECHAT_CALLBACK", -2).
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (callback instanceof ShareCallbackExt) {
                        ((ShareCallbackExt) callback).onShareResult(false);
                    }

                    EventBusWrapper.getDefault().post(new ShareChannel(shareTo, false));

                    StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
                    StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.FailureCause.ofError("WECHAT_CALLBACK", baseResp.errCode));
                    StatMonitor2.ShareStat.getInstance().getState().commit();
                    break;

                // Any other error code is committed to stats only, with no callback result and no
                // event.
                default:
                    StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
                    StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.FailureCause.ofError("WECHAT_CALLBACK", baseResp.errCode));
                    StatMonitor2.ShareStat.getInstance().getState().commit();
                    break;
            }
        }
    }

    /**
     * After this, responses and pending async steps find no callback and skip their notifications.
     */
    public void clearCallback() {
        callback = null;
    }

    @Override
    public boolean shouldIntercept(Intent intent) {
        // A null intent is not handled, and then the SDK is never called.
        if (intent == null) {
            return false;
        }

        // Reads the transaction from the intent's extra; only known transactions reach the SDK,
        // and HashMap.containsKey returns false for a null transaction unless a null key was
        // stored.
        String transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
        if (pendingRequests.containsKey(transaction)) {
            return wxApi.handleIntent(intent, new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq baseReq) {
                }

                @Override
                public void onResp(BaseResp baseResp) {
                    handleMonitorResponse(baseResp);
                }
            });
        }

        return false;
    }

    /**
     * Commits the share result only; unlike handleShareResponse it notifies no callback and posts
     * no event.
     */
    private void handleMonitorResponse(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            logWarning("handleMonitorResponse COMMAND_SENDMESSAGE_TO_WX resp.errCode=" + baseResp.errCode + " resp.errStr=" + baseResp.errStr);
            // Removes the entry whether or not it was pending, so a later shouldIntercept call for
            // the same transaction returns false.
            pendingRequests.remove(baseResp.transaction);

            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.SUCCEEDED);
                StatMonitor2.ShareStat.getInstance().getState().commit();
            } else {
                StatMonitor2.ShareStat.getInstance().getState().setResult(StatMonitor2.ResultCode2.FAILED);
                StatMonitor2.ShareStat.getInstance().getState().setCause(StatMonitor2.FailureCause.ofError("WECHAT_CALLBACK", baseResp.errCode));
                StatMonitor2.ShareStat.getInstance().getState().commit();
            }
        }
    }

    @Nullable
    private static String buildWebUrl(WeappShareContent share) {
        // The URL is tagged with the timeline or session channel, following content.isType().
        // The result may be null.
        return LTrafficUtils.appendTagToUrl(share.getUrl(), share.isType() ? LTrafficUtils.ShareChannel.WEIXIN_TIMELINE : LTrafficUtils.ShareChannel.WEIXIN_SESSION);
    }

    /**
     * Compares the support level reported by the WeChat client with a fixed threshold;
     * shareBitmapOrPath uses it together with isNougatOrLater to choose the FileProvider route.
     */
    public boolean isTimelineSupported() {
        if (wxApi == null) {
            return false;
        }
        return wxApi.getWXAppSupportAPI() >= 654314752;
    }


    /**
     * Build.VERSION_CODES.N is API level 24.
     */
    public boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }


    /**
     * The authority string must match a FileProvider declared in the app manifest, or
     * getUriForFile throws; read permission is granted to the WeChat package so it can open the
     * URI. Returns null when the file is null or missing.
     */
    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri fileUri = FileProvider.getUriForFile(context, "me.ele.fileprovider", file);
            context.grantUriPermission(WECHAT_PACKAGE, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileUri.toString();
        }
        return null;
    }


    /**
     * The log helpers tag all messages with TAG through MarketingLog.
     */
    private static void logInfo(@NonNull String text) {
        MarketingLog.info(TAG, text);
    }

    private static void logWarning(@NonNull String text) {
        MarketingLog.warn(TAG, text);
    }

    private static void logError(@NonNull String text) {
        MarketingLog.error(TAG, text);
    }
}
