/*
 * Sends shares to WeChat through the WeChat open SDK and reports how they turn out. shareMessage
 * builds a link, image or mini-program message and loads its image before sending. shareImage
 * saves a bitmap to a file, or compresses it, and sends an image message, while handleIntent feeds
 * WeChat's reply into onResponse. Between a share and its reply, the manager keeps the caller's
 * listener in shareCallback and the chosen scene in transactionScenes, keyed by transaction id,
 * and onResponse reports success or failure to that listener and on EventBus2; init must run
 * before any call that uses wxApi.
 */
package me.ele.marketing.share;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.view.View;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.Injectable;
import me.ele.IoUtils;
import me.ele.MainHandler;
import me.ele.PindanStore;
import me.ele.ShareLinkParams;
import me.ele.ShareListener;
import me.ele.ShareResultEvent;
import me.ele.ShareResultListener;
import me.ele.StringUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.base.config.LoginConfig;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * WeChat share service
 */
@Singleton
@BindsTo(value = PindanStore.class)
public class WeChatShareManager implements PindanStore, Injectable {

    /**
     * Package checked by checkWeChatInstalled; when it is missing, this id's store page is opened.
     */
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    @Inject
    protected Application application;

    /**
     * Stays null until init runs, so every method that calls it needs init to have run first.
     */
    private IWXAPI wxApi;

    /**
     * Byte limit for link thumbnails: 32768 bytes is 32 KiB.
     */
    private static final int THUMB_MAX_BYTES = 32768;
    /**
     * Byte limit for full image data: 8 × 64 × 1024 = 524288 bytes, which is 512 KiB.
     */
    private static final int IMAGE_MAX_BYTES = 8 * 64 * 1024;

    /**
     * Listener of the latest share. Each shareMessage or shareImage call replaces it, so only the
     * most recent caller hears onResult, and clearCallback removes it.
     */
    private ShareListener shareCallback;
    /**
     * Maps a request's transaction id to its scene so onResponse can label the result; an entry is
     * removed when a matching response arrives.
     */
    private Map<String, Integer> transactionScenes = new HashMap<>();

    public static WeChatShareManager getInstance() {
        return ServiceLocator.getInstance(WeChatShareManager.class);
    }

    /**
     * Registers the app id with WeChat using the injected application, which must already be set.
     */
    public void init() {
        wxApi = WXAPIFactory.createWXAPI(application, LoginConfig.WECHAT_APP_ID, true);
        wxApi.registerApp(LoginConfig.WECHAT_APP_ID);
    }

    /**
     * Returns true when the WeChat package is present; otherwise shows the fixed install toast,
     * opens the store page and returns false.
     */
    private boolean checkWeChatInstalled() {
        return AppInstallUtil.openAppOrMarket(application, WECHAT_PACKAGE_NAME, "请先安装微信客户端");
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    private void sendRequest(BaseReq req) {
        wxApi.sendReq(req);
    }

    /**
     * do share action
     *
     * @param shareParams  message to send
     */
    public void shareMessage(ShareLinkParams shareParams, ShareListener listener) {
        // A missing WeChat ends the share before the listener is stored or notified.
        if (!checkWeChatInstalled()) {
            return;
        }

        shareCallback = listener;

        WXMediaMessage msg;
        // A non-empty path and weapp id give a mini-program message; failing that, image_only
        // gives an empty image message whose data is filled in after loading; otherwise the
        // message is a web-page link. Only the link and mini-program forms carry a title and text.
        if (StringUtils2.isNotEmpty(shareParams.getPath())
                && StringUtils2.isNotEmpty(shareParams.getWeappId())) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = shareParams.getUrl();
            miniProgramObj.userName = shareParams.getWeappId();
            miniProgramObj.path = shareParams.getPath();
            msg = new WXMediaMessage(miniProgramObj);
            msg.title = shareParams.getTitle();
            msg.description = shareParams.getText();

        } else if (shareParams.isImageOnly()) {
            WXImageObject img = new WXImageObject();
            msg = new WXMediaMessage(img);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareParams.getUrl();
            msg = new WXMediaMessage(webpage);
            msg.title = shareParams.getTitle();
            msg.description = shareParams.getText();
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds as a string, so two requests made
        // in the same millisecond share one key.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareParams.isTimeline() ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // The request is sent later from the image-load callbacks, not here.
        loadThumbAndSend(shareParams, req);
        // Recorded for onResponse, which labels WXSceneSession as weixin_friends and any other
        // scene with the timeline label.
        transactionScenes.put(req.transaction, req.scene);
    }

    /**
     * Sends a bitmap as an image message to a chat, or to the timeline when timeline is true;
     * unlike shareMessage, it calls onStart itself.
     */
    public void shareImage(Bitmap image, boolean timeline,
                           ShareListener listener) {
        if (!checkWeChatInstalled()) {
            return;
        }
        shareCallback = listener;
        if (listener != null) {
            listener.onStart();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());

        WXImageObject imageObject = new WXImageObject();
        req.message = new WXMediaMessage(imageObject);
        req.scene = timeline ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // Runs asynchronously: it writes the bitmap to a file and sends that path, or falls back
        // to embedded bytes if the write fails.
        saveAndShare(req, image);

        transactionScenes.put(req.transaction, req.scene);
    }

    /**
     * Loads the share's image and sends req from the loader callbacks, attaching the image as
     * imageData or thumbData when it loads.
     */
    private void loadThumbAndSend(ShareLinkParams shareParams, final SendMessageToWX.Req req) {
        ImageLoader2 loader = ImageLoader.getInstance();

        final long limit;
        // Image-only shares may carry up to 512 KiB; links get a 32 KiB thumbnail and a loader
        // timeout of 60.
        if (shareParams.isImageOnly()) {
            limit = IMAGE_MAX_BYTES;
        } else {
            loader.setTimeout(60);
            limit = THUMB_MAX_BYTES;
        }

        loader.load(shareParams.getImageUrl())
                .setListener(new ImageLoadListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        if (shareCallback != null) {
                            shareCallback.onStart();
                        }
                    }

                    // A failed load still sends the message, just without image data.
                    public void onLoadingFailed(String imageUri, View view, ImageInfo2 response) {
                        if (shareCallback != null) {
                            shareCallback.onFinish();
                        }
                        sendRequest(req);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Drawable image) {
                        // sendOnly stays true unless a usable, non-recycled bitmap arrived; in
                        // that case compressAndSend takes over both the sending and the onFinish
                        // call.
                        boolean sendOnly = true;
                        if (image != null) {
                            final Bitmap loadedImage = ((ImageDrawable) image).getBitmap();
                            if (loadedImage != null && !loadedImage.isRecycled()) {
                                sendOnly = false;
                                compressAndSend(req, limit, loadedImage);
                            }
                        }
                        if (sendOnly) {
                            sendRequest(req);
                            if (shareCallback != null) {
                                shareCallback.onFinish();
                            }
                        }
                    }

                    // A cancelled load ends the listener's progress but sends nothing.
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (shareCallback != null) {
                            shareCallback.onFinish();
                        }
                    }
                })
                .start();
    }

    /**
     * Writes a full-quality PNG, named after the current millisecond, into the public Pictures
     * directory and returns its absolute path; an I/O failure propagates to the caller.
     */
    private String saveBitmapToFile(Bitmap bitmap) throws IOException {
        String path1 = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();

        String path2 = path1 + File.separator + System.currentTimeMillis() + ".png";
        FileOutputStream out = new FileOutputStream(path2);

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
        return path2;
    }

    private void saveAndShare(final SendMessageToWX.Req req,
                              final Bitmap bitmap) {

        // The file write runs on the io scheduler, and its result is handled on the main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String path = saveBitmapToFile(bitmap);
                    subscriber.onNext(path);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // The IOException is replaced by a plain Throwable; the error handler below
                    // ignores the cause and only reacts to the failure.
                    subscriber.onError(new Throwable());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String filePath) {

                        // The saved path goes into the image object created by shareImage, and
                        // onFinish is called before the request is sent.
                        if (req.message != null) {
                            WXMediaMessage message = req.message;
                            ((WXImageObject) message.mediaObject).imagePath = filePath;

                            if (shareCallback != null) {
                                shareCallback.onFinish();
                            }
                            sendRequest(req);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Falls back to embedding the bitmap as compressed bytes capped at 512
                        // KiB.
                        compressAndSend(req, IMAGE_MAX_BYTES, bitmap);
                    }
                });
    }

    /**
     * Compresses on a new background thread and stores the bytes as imageData for image messages
     * or as thumbData otherwise, then posts onFinish and the send to the main thread.
     */
    private void compressAndSend(final SendMessageToWX.Req req,
                                 final long limit,
                                 final Bitmap bitmap) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (req.message != null) {
                    WXMediaMessage message = req.message;
                    byte[] data = compressToLimit(bitmap, limit);
                    if (message.mediaObject instanceof WXImageObject) {
                        ((WXImageObject) message.mediaObject).imageData = data;
                    } else {
                        req.message.thumbData = data;
                    }
                    // Posted to the main thread so that the listener and the SDK call run there
                    // instead of on the worker thread.
                    MainHandler.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (shareCallback != null) {
                                shareCallback.onFinish();
                            }
                            sendRequest(req);
                        }
                    });

                }
            }
        }).start();

    }

    /**
     * Tries the full-size PNG first, then thumbnails with width and height divided by 2, 3, 4 and
     * so on until the bytes fit the limit; for example, a 1000×800 bitmap is tried at 1000×800,
     * then 500×400, then 333×266.
     */
    private byte[] compressToLimit(Bitmap bitmap, long limit) {
        byte[] bytes = compressToPng(bitmap);
        int scale = 2;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        while (bytes.length > limit) {
            Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(bitmap, w / scale, h / scale);
            bytes = compressToPng(scaledBitmap);
            // Each scaled copy is recycled once encoded; the source bitmap is left untouched.
            scaledBitmap.recycle();
            scale++;
        }
        return bytes;
    }

    /**
     * Encodes the bitmap as a lossless PNG; any exception yields an empty array, which
     * compressToLimit treats as fitting.
     */
    private byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        byte[] array;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            array = out.toByteArray();
        } catch (Exception e) {
            array = new byte[0];
        } finally {
            IoUtils.closeQuietly(out);
        }
        return array;
    }

    /**
     * Asks the SDK directly and, unlike checkWeChatInstalled, shows no toast and opens no store
     * page.
     */
    public boolean isInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void checkInstalled(String errorMsg) {
        checkWeChatInstalled();
    }

    /**
     * Passes an intent from WeChat to the SDK and returns the SDK's result; requests are ignored,
     * and responses go to onResponse.
     */
    public boolean handleIntent(Intent intent) {
        return wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                onResponse(baseResp);
            }
        });
    }

    private void onResponse(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                String type = null;

                // A transaction with no recorded scene leaves type null, and the event below is
                // still posted with that null type.
                Integer scene = transactionScenes.get(resp.transaction);
                if (scene != null) {
                    type = (scene == SendMessageToWX.Req.WXSceneSession) ?
                            "weixin_friends" : "weixin_momnets";

                    transactionScenes.remove(resp.transaction);
                }

                // Only send-message responses are handled. Success, send failure, user cancel and
                // auth denial each notify a ShareResultListener and post a ShareResultEvent; any
                // other error code produces neither.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (shareCallback instanceof ShareResultListener) {
                        ((ShareResultListener) shareCallback).onResult(true);
                    }
                    EventBus2.getInstance().post(new ShareResultEvent(type, true));

                } else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED
                        || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                        || resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    if (shareCallback instanceof ShareResultListener) {
                        ((ShareResultListener) shareCallback).onResult(false);
                    }
                    EventBus2.getInstance().post(new ShareResultEvent(type, false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the listener so that later load callbacks and responses notify nobody.
     */
    public void clearCallback() {
        shareCallback = null;
    }
}
